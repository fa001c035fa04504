/*
 * Holds a type name, an int count and a comment string as a small mutable value, with a toString
 * that shows all three.
 */
package com.brirara.shopper.bean;

public class TypeEvalBean {
	
	private String typeName;
	private int redHeartNum;
	private String rhnComment;
	
	/**
	 * Leaves redHeartNum at 0 and both strings null, so toString then shows typeName='null'.
	 */
	public TypeEvalBean() {
		super();
	}
	
	public TypeEvalBean(String typeName, int redHeartNum, String rhnComment) {
		super();
		this.typeName = typeName;
		this.redHeartNum = redHeartNum;
		this.rhnComment = rhnComment;
	}

	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public int getRedHeartNum() {
		return redHeartNum;
	}
	public void setRedHeartNum(int redHeartNum) {
		this.redHeartNum = redHeartNum;
	}
	public String getRhnComment() {
		return rhnComment;
	}
	public void setRhnComment(String rhnComment) {
		this.rhnComment = rhnComment;
	}

	@Override
	public String toString() {
		return "TypeEvalBean{typeName='" + typeName + "', redHeartNum="
				+ redHeartNum + ", rhnComment='" + rhnComment + "'}";
	}
	
}
