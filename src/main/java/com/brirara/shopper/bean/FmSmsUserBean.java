/*
 * Holds data for several kinds of list entries in one mutable, Serializable object, with user and
 * role details, class details, message fields and agent fields side by side. viewtype is a plain
 * int, and nothing here checks it against the four TYPE_ constants or checks which group of fields
 * is filled for a given value. Apart from toString, every method just stores or returns one field.
 */
package com.brirara.shopper.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and instances serialized before the change will no longer
 * deserialize.
 */
public class FmSmsUserBean implements Serializable {
    /**
     * The four type codes are the consecutive ints 1 through 4, so a viewtype left unset reads as
     * 0, which matches none of them.
     */
    public final static int TYPE_USER=1;
    public final static int TYPE_FOOTPRINT=2;
    public final static int TYPE_SESSION=3;
    public final static int TYPE_SELECTDIALOG=4;

    private int viewtype;
    private String orgid;
    private String userId;
    /**
     * roleId is an int and reads 0 when unset, unlike the String identifiers around it, which read
     * null.
     */
    private int roleId;
    private String username;
    private String userimg;
    private String mobile;
    private String userspecil;
    private String roleName;
    private String accid;
    private String classId;
    /**
     * orgId and orgid are two separate fields that differ only in case, each with its own getter
     * and setter, so setting one leaves the other unchanged.
     */
    private String orgId;
    private String orgGroupId;
    private String className;
    private String classMainPoints;
    private String classMessage;
    private String classImgList;
    private String createTime;

    private String MsgType;
    private String Tid;
    private String Title;
    private String FromId;
    private String From;
    private String Body;
    /**
     * Attach is typed Object, so Java serialization of the whole bean throws
     * NotSerializableException at runtime if it holds a value that is not itself Serializable.
     */
    private Object Attach;
    private String MsgTime;
    /**
     * MsgTimeStamp is a long stored independently of the String MsgTime; setting one does not
     * update the other.
     */
    private long MsgTimeStamp;

    private String agentName;
    private String agentId;
    private String agentUserCount;

    @Override
    public String toString() {
        return "FmSmsUserBean{" +
                "viewtype=" + viewtype +
                ", orggroupid='" + orgid + '\'' +
                ", userId='" + userId + '\'' +
                ", roleId=" + roleId +
                ", username='" + username + '\'' +
                ", userimg='" + userimg + '\'' +
                ", mobile='" + mobile + '\'' +
                ", userspecil='" + userspecil + '\'' +
                ", roleName='" + roleName + '\'' +
                ", accid='" + accid + '\'' +
                ", classId='" + classId + '\'' +
                ", orgId='" + orgId + '\'' +
                ", orgGroupId='" + orgGroupId + '\'' +
                ", className='" + className + '\'' +
                ", classMainPoints='" + classMainPoints + '\'' +
                ", classMessage='" + classMessage + '\'' +
                ", classImgList='" + classImgList + '\'' +
                ", createTime='" + createTime + '\'' +
                ", MsgType='" + MsgType + '\'' +
                ", Tid='" + Tid + '\'' +
                ", Title='" + Title + '\'' +
                ", FromId='" + FromId + '\'' +
                ", From='" + From + '\'' +
                ", Body='" + Body + '\'' +
                ", Attach=" + Attach +
                ", MsgTime='" + MsgTime + '\'' +
                ", MsgTimeStamp=" + MsgTimeStamp +
                ", agentName='" + agentName + '\'' +
                ", agentId='" + agentId + '\'' +
                ", agentUserCount='" + agentUserCount + '\'' +
                '}';
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getOrgid() {
        return orgid;
    }

    /**
     * The value goes into orgid; the separate orgGroupId field is set only by setOrgGroupId.
     */
    public void setOrgid(String orggroupid) {
        this.orgid = orggroupid;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgGroupId() {
        return orgGroupId;
    }

    public void setOrgGroupId(String orgGroupId) {
        this.orgGroupId = orgGroupId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public  String getUserimg() {
        return userimg;
    }

    public void setUserimg( String userimg) {
        this.userimg = userimg;
    }

    public String getUserspecil() {
        return userspecil;
    }

    public void setUserspecil(String userspecil) {
        this.userspecil = userspecil;
    }

    public int getViewtype() {
        return viewtype;
    }

    public void setViewtype(int viewtype) {
        this.viewtype = viewtype;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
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

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getAgentUserCount() {
        return agentUserCount;
    }

    public void setAgentUserCount(String agentUserCount) {
        this.agentUserCount = agentUserCount;
    }

    public String getMsgType() {
        return MsgType;
    }

    public void setMsgType(String MsgType) {
        this.MsgType = MsgType;
    }

    public String getTid() {
        return Tid;
    }

    public void setTid(String Tid) {
        this.Tid = Tid;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getFromId() {
        return FromId;
    }

    public void setFromId(String FromId) {
        this.FromId = FromId;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String From) {
        this.From = From;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String Body) {
        this.Body = Body;
    }

    public Object getAttach() {
        return Attach;
    }

    /**
     * Stores the reference as given, with no copy or type check, so later changes to that object
     * are visible through getAttach.
     */
    public void setAttach(Object Attach) {
        this.Attach = Attach;
    }

    public String getMsgTime() {
        return MsgTime;
    }

    public void setMsgTime(String MsgTime) {
        this.MsgTime = MsgTime;
    }

    public long  getMsgTimeStamp() {
        return MsgTimeStamp;
    }

    public void setMsgTimeStamp( long MsgTimeStamp) {
        this.MsgTimeStamp = MsgTimeStamp;
    }
}
