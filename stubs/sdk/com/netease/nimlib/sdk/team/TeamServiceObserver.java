// Stand-in for the NetEase NIM SDK: observers of changed teams and changed team members.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public class TeamServiceObserver {

    final NimStandIn.Observers<List<Team>> teamUpdate = new NimStandIn.Observers<List<Team>>();
    final NimStandIn.Observers<List<TeamMember>> memberUpdate = new NimStandIn.Observers<List<TeamMember>>();

    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        teamUpdate.register(observer, register);
    }

    public void observeMemberUpdate(Observer<List<TeamMember>> observer, boolean register) {
        memberUpdate.register(observer, register);
    }
}
