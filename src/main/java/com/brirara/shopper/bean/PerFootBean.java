/*
 * Carries one evaluation record: creation time, rating, text, organisation and group names, a
 * class id and images. The only logic is in setClassImgList, which stores the raw comma-separated
 * image string and also fills picList with its pieces. As a result, picList matches classImgList
 * only when the string setter ran last.
 */
package com.brirara.shopper.bean;

import java.util.ArrayList;

public class PerFootBean {
    private String createTime;
    private String blueEvaluation;
    private String evaluationContent;
    private String orgName;
    private String orgGroupName;
    private String classId;

    private String classImgList;
    private ArrayList<String>picList;
    private String simpleImgUrl;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBlueEvaluation() {
        return blueEvaluation;
    }

    public void setBlueEvaluation(String blueEvaluation) {
        this.blueEvaluation = blueEvaluation;
    }

    public String getEvaluationContent() {
        return evaluationContent;
    }

    public void setEvaluationContent(String evaluationContent) {
        this.evaluationContent = evaluationContent;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgGroupName() {
        return orgGroupName;
    }

    public void setOrgGroupName(String orgGroupName) {
        this.orgGroupName = orgGroupName;
    }

    public String getClassImgList() {
        return classImgList;
    }

    public String getSimpleImgUrl() {
        return simpleImgUrl;
    }

    public void setSimpleImgUrl(String simpleImgUrl) {
        this.simpleImgUrl = simpleImgUrl;
    }

    /**
     * When the string is non-null and non-empty, picList is replaced by a new list of its
     * comma-separated parts, e.g. "a.jpg,b.jpg" gives [a.jpg, b.jpg]. A null or empty string still
     * updates classImgList but leaves any earlier picList in place.
     */
    public void setClassImgList(String classImgList) {
        this.classImgList = classImgList;
        if (classImgList!=null&&classImgList.length()>0){
            // String.split drops trailing empty pieces but keeps leading and inner ones, so
            // "a,,b," yields [a, "", b]. No trimming is done around commas.
            String[] imgs = classImgList.split(",");
            ArrayList<String>strs=new ArrayList<>();
            for (String item:imgs) {
                strs.add(item);
            }
            setPicList(strs);
        }
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    /**
     * Calling this after setClassImgList replaces the derived list without touching classImgList,
     * so the two may then disagree.
     */
    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    public String toString() {
        return "PerFootBean{" +
                "createTime='" + createTime + '\'' +
                ", blueEvaluation='" + blueEvaluation + '\'' +
                ", evaluationContent='" + evaluationContent + '\'' +
                ", orgName='" + orgName + '\'' +
                ", orgGroupName='" + orgGroupName + '\'' +
                ", classId='" + classId + '\'' +
                ", classImgList='" + classImgList + '\'' +
                ", picList=" + picList +
                ", simpleImgUrl='" + simpleImgUrl + '\'' +
                '}';
    }
}
