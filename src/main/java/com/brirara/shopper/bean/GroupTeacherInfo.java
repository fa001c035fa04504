package com.brirara.shopper.bean;

/**
 * 群扩展字段里的老师/机构信息 (存成 JSON)
 */
public class GroupTeacherInfo {
    private String teacherIds;
    private String managerId;
    private String founderId;
    private String orgId;
    private String orgName;
    private String isOrgUser;

    public String getTeacherIds() {
        return teacherIds;
    }

    public void setTeacherIds(String teacherIds) {
        this.teacherIds = teacherIds;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getFounderId() {
        return founderId;
    }

    public void setFounderId(String founderId) {
        this.founderId = founderId;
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

    public String getIsOrgUser() {
        return isOrgUser;
    }

    public void setIsOrgUser(String isOrgUser) {
        this.isOrgUser = isOrgUser;
    }
}
