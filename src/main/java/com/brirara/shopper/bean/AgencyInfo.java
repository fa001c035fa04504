/*
 * Holds one agent entry for a list: a user ID, an account ID, the agent's name and ID, an avatar
 * and the pinyin initial used to group the list. The same values can be read through the public
 * fields or through the getters and setters.
 */
package com.brirara.shopper.bean;

/**
 * 代理人列表Bean
 * */
public class AgencyInfo {
	public String UserId;
	public String AccId;
	public String agentUserName;
	public String agentUserId;
	public String Avatar;
	public String sortLetters;  //显示数据拼音的首字母
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getAccId() {
		return AccId;
	}
	public void setAccId(String accId) {
		AccId = accId;
	}
	public String getAgentUserName() {
		return agentUserName;
	}
	public void setAgentUserName(String agentUserName) {
		this.agentUserName = agentUserName;
	}
	public String getAgentUserId() {
		return agentUserId;
	}
	public void setAgentUserId(String agentUserId) {
		this.agentUserId = agentUserId;
	}
	public String getAvatar() {
		return Avatar;
	}
	public void setAvatar(String avatar) {
		Avatar = avatar;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	
	
}
