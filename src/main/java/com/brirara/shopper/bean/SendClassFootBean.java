package com.brirara.shopper.bean;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 班级足迹 (课堂评价)
 */
public class SendClassFootBean implements Serializable {
    private String classId;
    private String orgId;
    private String orgName;
    private String orgGroupId;
    private String userId;
    private String className;
    private String classMainPoints;
    private String classMessage;
    private String classImgList;
    private String createTime;
    private String authorName;
    private String authorHeadImg;
    private String personalizedEvaluation;

    /**
     * 个性评价以 JSON 串上传
     */
    public void setPersonalizedEvaluationStr(ArrayList<AutoStuEvalBean> list) {
        this.personalizedEvaluation = JSON.toJSONString(list);
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgGroupId() {
        return orgGroupId;
    }

    public void setOrgGroupId(String orgGroupId) {
        this.orgGroupId = orgGroupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassMainPoints() {
        return classMainPoints;
    }

    public void setClassMainPoints(String classMainPoints) {
        this.classMainPoints = classMainPoints;
    }

    public String getClassMessage() {
        return classMessage;
    }

    public void setClassMessage(String classMessage) {
        this.classMessage = classMessage;
    }

    public String getClassImgList() {
        return classImgList;
    }

    public void setClassImgList(String classImgList) {
        this.classImgList = classImgList;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorHeadImg() {
        return authorHeadImg;
    }

    public void setAuthorHeadImg(String authorHeadImg) {
        this.authorHeadImg = authorHeadImg;
    }

    public String getPersonalizedEvaluation() {
        return personalizedEvaluation;
    }

    public void setPersonalizedEvaluation(String personalizedEvaluation) {
        this.personalizedEvaluation = personalizedEvaluation;
    }
}
