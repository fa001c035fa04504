/*
 * Bundles a user-id string, a group string and an array of TypeEvalBean entries, with no checks
 * and no derived values.
 */
package com.brirara.shopper.bean;

import java.util.Arrays;

/**
 *  功能：批量学生评论Bean
 */
public class StuEvalBean {

    private String userIds;
    private String atGroup;
    private TypeEvalBean[] classEvaluation;

    public StuEvalBean() {
    }

    /**
     * Stores the caller's array reference without copying it, so later writes to that array show
     * through getClassEvaluation.
     */
    public StuEvalBean(String userIds, String atGroup, TypeEvalBean[] classEvaluation) {
        this.userIds = userIds;
        this.atGroup = atGroup;
        this.classEvaluation = classEvaluation;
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

    public TypeEvalBean[] getClassEvaluation() {
        return classEvaluation;
    }

    public void setClassEvaluation(TypeEvalBean[] classEvaluation) {
        this.classEvaluation = classEvaluation;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each element, and prints "null" for a null array. Concatenating
        // the array directly would print only its type and hash code.
        return "StuEvalBean{" +
                "userIds='" + userIds + '\'' +
                ", atGroup='" + atGroup + '\'' +
                ", classEvaluation=" + Arrays.toString(classEvaluation) +
                '}';
    }
}
