/*
 * Pairs a user ID with a mark string; the @Id annotation makes indexId the key when the kjframe
 * database stores it as a row.
 */
package com.brirara.shopper.bean;

import org.kymjs.kjframe.database.annotate.Id;

public class AddMarkBean {
	
	@Id()
	public int indexId;
	public String UserId;
	public String strMark;
	public int getIndexId() {
		return indexId;
	}
	public void setIndexId(int indexId) {
		this.indexId = indexId;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getStrMark() {
		return strMark;
	}
	public void setStrMark(String strMark) {
		this.strMark = strMark;
	}

}
