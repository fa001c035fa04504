/*
 * Holds one comment record as three plain fields (a type label, a count and a comment text). It
 * has a no-argument constructor, an all-fields constructor, paired getters and setters, and a
 * debug string. Nothing is validated, so null strings and any int value are kept as given.
 */
package com.brirara.shopper.bean;

/**
 * 评论的实体类
 */
public class CommentBean {

    /**
     * typeName : 1级评论
     * redHeartNum : 1
     * rhnComment : 很赞哦！
     */

    private String typeName;
    private int redHeartNum;
    private String rhnComment;

    /**
     * Leaves typeName and rhnComment null and redHeartNum 0 until the setters are called.
     */
    public CommentBean(){

    }

    public CommentBean(String typeName, int redHeartNum, String rhnComment) {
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
        // redHeartNum is printed inside single quotes like the two text fields, e.g.
        // redHeartNum='1'.
        return "CommentBean{" +
                "typeName='" + typeName + '\'' +
                ", redHeartNum='" + redHeartNum + '\'' +
                ", rhnComment='" + rhnComment + '\'' +
                '}';
    }
}
