/*
 * Pairs an int picture id with a column name, filled through the two-argument constructor or the
 * setters; toString prints both.
 */
package com.brirara.shopper.bean;

/**
 * 专栏分类
 *
 */
public class ColumnBean {
	private int picId;
	private String columnName;
	public ColumnBean(){
		
	}
	public ColumnBean(int picId,String columnName){
		this.picId=picId;
		this.columnName=columnName;
	}
	public int getPicId() {
		return picId;
	}
	public void setPicId(int picId) {
		this.picId = picId;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	@Override
	public String toString() {
		return "ColumnBean{" +
				"picId=" + picId +
				", columnName='" + columnName + '\'' +
				'}';
	}
}
