/*
 * Holds what is displayed for an evaluation: the "@" mention string and a list of comment beans.
 * Both can be filled through the two-argument constructor or through the setters.
 */
package com.brirara.shopper.bean;

import java.util.ArrayList;

/**
 * 学生评论 显示Bean
 * */
public class AutoStuEvalShowBean {
	private String atGroup;
	private ArrayList<CommentBean> classEvaluation;
	public AutoStuEvalShowBean() {
		super();
	}
	/**
	 * Keeps a reference to the given list itself, so later changes to that list show up here.
	 */
	public AutoStuEvalShowBean(String atGroup,
			ArrayList<CommentBean> classEvaluation) {
		super();
		this.atGroup = atGroup;
		this.classEvaluation = classEvaluation;
	}
	public String getAtGroup() {
		return atGroup;
	}
	public void setAtGroup(String atGroup) {
		this.atGroup = atGroup;
	}
	public ArrayList<CommentBean> getClassEvaluation() {
		return classEvaluation;
	}
	public void setClassEvaluation(ArrayList<CommentBean> classEvaluation) {
		this.classEvaluation = classEvaluation;
	}
	
	@Override
	public String toString() {
		return "AutoStuEvalShowBean{" +
				"atGroup='" + atGroup + '\'' +
				", classEvaluation=" + classEvaluation +
				'}';
	}
}
