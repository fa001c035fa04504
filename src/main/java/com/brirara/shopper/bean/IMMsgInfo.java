/*
 * Holds one chat message record for the local database, tied to a chat by ChatId, with the IMUUID,
 * UserId, NikeName and Date strings stored as given.
 */
package com.brirara.shopper.bean;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

public class IMMsgInfo implements Serializable {
	public int getIndexId() {
		return IndexId;
	}

	public void setIndexId(int indexId) {
		IndexId = indexId;
	}

	@Id
	public int IndexId;
	
	public String getChatId() {
		return ChatId;
	}

	public void setChatId(String chatId) {
		ChatId = chatId;
	}

	public String getIMUUID() {
		return IMUUID;
	}

	public void setIMUUID(String iMUUID) {
		IMUUID = iMUUID;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getNikeName() {
		return NikeName;
	}

	public void setNikeName(String nikeName) {
		NikeName = nikeName;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String ChatId;
	public String IMUUID;
	public String UserId;
	public String NikeName;
	public String Date;
	
	

}
