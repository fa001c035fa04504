// Stand-in for the NetEase NIM SDK: a member of a team.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import java.io.Serializable;

public class TeamMember implements Serializable {

    private final String account;
    private final TeamMemberType type;
    private String teamNick;

    public TeamMember(String account, TeamMemberType type) {
        this.account = account;
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public TeamMemberType getType() {
        return type;
    }

    public String getTeamNick() {
        return teamNick;
    }

    public void setTeamNick(String teamNick) {
        this.teamNick = teamNick;
    }

    /** Members leave no team in the stand-in, so each one kept is in its team. */
    public boolean isInTeam() {
        return true;
    }
}
