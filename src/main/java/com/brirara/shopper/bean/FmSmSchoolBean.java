/*
 * Carries five text values about an organization group; each getter returns exactly what the
 * matching setter stored, or null if that setter never ran.
 */
package com.brirara.shopper.bean;

public class FmSmSchoolBean {
    private String orgGroupName;
    private String orgGroupId;
    /**
     * The member count is kept as a String rather than a number, so callers must parse it before
     * doing arithmetic and handle null or non-numeric text themselves.
     */
    private String orgGroupMemberCount;
    private String orgGroupAdminName;
    private String orgGroupAdminMobile;

    public String getOrgGroupName() {
        return orgGroupName;
    }

    public void setOrgGroupName(String orgGroupName) {
        this.orgGroupName = orgGroupName;
    }

    public String getOrgGroupId() {
        return orgGroupId;
    }

    public void setOrgGroupId(String orgGroupId) {
        this.orgGroupId = orgGroupId;
    }

    public String getOrgGroupMemberCount() {
        return orgGroupMemberCount;
    }

    public void setOrgGroupMemberCount(String orgGroupMemberCount) {
        this.orgGroupMemberCount = orgGroupMemberCount;
    }

    public String getOrgGroupAdminName() {
        return orgGroupAdminName;
    }

    public void setOrgGroupAdminName(String orgGroupAdminName) {
        this.orgGroupAdminName = orgGroupAdminName;
    }

    public String getOrgGroupAdminMobile() {
        return orgGroupAdminMobile;
    }

    public void setOrgGroupAdminMobile(String orgGroupAdminMobile) {
        this.orgGroupAdminMobile = orgGroupAdminMobile;
    }
}
