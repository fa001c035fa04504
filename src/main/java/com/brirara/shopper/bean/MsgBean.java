/*
 * Holds one transaction entry (id, type, role, count, content, user and account ids) as public
 * fields with accessors, with indexId marked @Id as the database key.
 */
package com.brirara.shopper.bean;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

public class MsgBean implements Serializable {


	@Id
	public int indexId;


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
		this.UserId = userId;
	}

	/**
	 * 事务Id
	 */
	public String TId;
	/**
	 * 事务类型
	 */
	public int Type;
	public String UserId;

	/**
	 * StrType and StrRole are separate fields from the int Type and Role; nothing in this class
	 * keeps the two forms in step.
	 */
	public String StrType;

	public String StrRole;

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	/**
	 * Role and Num are declared further down; Java fields are visible to every method whatever
	 * their position, so this order has no effect.
	 */
	public int getRole() {
		return Role;
	}



	public void setRole(int role) {
		Role = role;
	}

	public int getNum() {
		return Num;
	}
	public void setNum(int num) {
		Num = num;
	}

	public String getStrType() {
		return StrType;
	}

	public void setStrType(String strType) {
		StrType = strType;
	}

	public String getStrRole() {
		return StrRole;
	}

	public void setStrRole(String strRole) {
		StrRole = strRole;
	}

	/**
	 * 事务角色
	 */
	public int Role;
	/**
	 * 事务所有数量
	 */
	public int Num;


	/**
	 * 事务内容
	 */
	public String Content;
	public String AccId;

	public String getAccId() {
		return AccId;
	}

	public void setAccId(String accId) {
		AccId = accId;
	}

	public String getTId() {
		return TId;
	}

	public void setTId(String TId) {
		this.TId = TId;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}

}
