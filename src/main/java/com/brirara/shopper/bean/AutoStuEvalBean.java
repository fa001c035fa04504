/*
 * Holds the members chosen for a class evaluation and the labels attached to it. From the members
 * it builds two comma-separated strings: their user IDs and an "@name" mention list. Both strings
 * are built only inside setMemberInfoList, so TeamId must be set first if the mentions should use
 * team names; otherwise each member's nickname is used.
 */
package com.brirara.shopper.bean;

import com.brirara.shopper.service.IMManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生评论Bean
 * */
public class AutoStuEvalBean {
	private List<MemberInfo> memberInfoList;
	private String userIds;
	private String atGroup;
	private ArrayList<StuLabelBean> classEvaluation;
	private String TeamId;
	public List<MemberInfo> getMemberInfoList() {
		return memberInfoList;
	}
	public void setMemberInfoList(List<MemberInfo> memberInfoList) {
		if(memberInfoList!=null){
			this.memberInfoList = memberInfoList;
			StringBuffer userIsSb=new StringBuffer();
			StringBuffer atGroupSb=new StringBuffer();
			for (MemberInfo item: this.memberInfoList) {
				userIsSb.append(item.getUserId()).append(",");
				// With a team set, each mention name comes from IMManager.doGetTeamName for that
				// member's accId.
				if(TeamId!=null){
					String aitName =IMManager.doGetTeamName(TeamId, item.accId);
					atGroupSb.append("@").append(aitName).append(",");
				}else{
					atGroupSb.append("@").append(item.getNickName()).append(",");
				}
			
			}
			// Removes the trailing comma: members with IDs 3 and 8 and nicknames a and b give
			// "3,8" and "@a,@b". An empty list leaves both strings empty.
			if (userIsSb.length() > 0) {
				userIsSb.deleteCharAt(userIsSb.length() - 1);
			}
			if (atGroupSb.length() > 0) {
				atGroupSb.deleteCharAt(atGroupSb.length() - 1);
			}
			setUserIds(userIsSb.toString().trim());
			setAtGroup(atGroupSb.toString().trim());
		}else{
			this.memberInfoList = memberInfoList;
		}
	}
	public String getTeamId() {
		return TeamId;
	}
	public void setTeamId(String teamId) {
		TeamId = teamId;
	}
	public String getUserIds() {
		return userIds;
	}
	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}
	public String getAtGroup() {
		return atGroup;
	}
	public void setAtGroup(String atGroup) {
		this.atGroup = atGroup;
	}
	
	public List<StuLabelBean> getClassEvaluation() {
		return classEvaluation;
	}
	public void setClassEvaluation(ArrayList<StuLabelBean> classEvaluation) {
		this.classEvaluation = classEvaluation;
	}
	
	@Override
	public String toString() {
		return "AutoStuEvalBean{" +
				"memberInfoList=" + memberInfoList +
				", userIds='" + userIds + '\'' +
				", atGroup='" + atGroup + '\'' +
				", classEvaluation=" + classEvaluation +
				'}';
	}
}
