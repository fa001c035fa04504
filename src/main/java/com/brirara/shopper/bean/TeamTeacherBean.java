package com.brirara.shopper.bean;

import java.io.Serializable;
import org.kymjs.kjframe.database.annotate.Id;

/**
 * 群的机构/老师信息, 按 userId 和 teamId 存在本地数据库
 */
public class TeamTeacherBean implements Serializable {
    @Id
    public int indexId;
    public String userId;
    public String teamId;
    public String teacherIds;
    public String managerId;
    public String founderId;
    public String orgId;
    public String orgName;
    public String isOrgUser;

    public int getIndexId() {
        return indexId;
    }

    public void setIndexId(int indexId) {
        this.indexId = indexId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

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
