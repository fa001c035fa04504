/*
 * Holds a score as a string, read and written through one getter/setter pair.
 */
package com.brirara.shopper.bean;

public class AnswerUpDateBean {

	private String score;
	private int value;
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

}
