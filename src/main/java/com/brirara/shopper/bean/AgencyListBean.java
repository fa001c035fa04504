package com.brirara.shopper.bean;

/**
 * 机构
 */
public class AgencyListBean {
    private String agentId;
    private String agentName;
    private int agentUserCount;

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public int getAgentUserCount() {
        return agentUserCount;
    }

    public void setAgentUserCount(int agentUserCount) {
        this.agentUserCount = agentUserCount;
    }
}
