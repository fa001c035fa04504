// Stand-in for the NetEase NIM UIKit: the teams and team members the NIM SDK stand-in knows,
// and observers of their changes (relayed from TeamServiceObserver, on the main thread).
package com.netease.nim.uikit.cache;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

public class TeamDataCache {

    public interface TeamDataChangedObserver {

        void onUpdateTeams(List<Team> teams);

        void onRemoveTeam(Team team);
    }

    public interface TeamMemberDataChangedObserver {

        void onUpdateTeamMember(List<TeamMember> members);

        void onRemoveTeamMember(TeamMember member);
    }

    private static TeamDataCache instance;

    private final List<TeamDataChangedObserver> teamObservers = new ArrayList<TeamDataChangedObserver>();
    private final List<TeamMemberDataChangedObserver> memberObservers = new ArrayList<TeamMemberDataChangedObserver>();

    public static synchronized TeamDataCache getInstance() {
        if (instance == null) {
            instance = new TeamDataCache();
        }
        return instance;
    }

    private TeamDataCache() {
        TeamServiceObserver observer = NIMClient.getService(TeamServiceObserver.class);
        observer.observeTeamUpdate(new Observer<List<Team>>() {
            @Override
            public void onEvent(List<Team> teams) {
                List<TeamDataChangedObserver> now;
                synchronized (teamObservers) {
                    now = new ArrayList<TeamDataChangedObserver>(teamObservers);
                }
                for (TeamDataChangedObserver o : now) {
                    o.onUpdateTeams(teams);
                }
            }
        }, true);
        observer.observeMemberUpdate(new Observer<List<TeamMember>>() {
            @Override
            public void onEvent(List<TeamMember> members) {
                List<TeamMemberDataChangedObserver> now;
                synchronized (memberObservers) {
                    now = new ArrayList<TeamMemberDataChangedObserver>(memberObservers);
                }
                for (TeamMemberDataChangedObserver o : now) {
                    o.onUpdateTeamMember(members);
                }
            }
        }, true);
    }

    public void fetchTeamMemberList(final String teamId, final SimpleCallback<List<TeamMember>> callback) {
        NimStandIn.post(new Runnable() {
            @Override
            public void run() {
                List<TeamMember> members = service().queryMemberListBlock(teamId);
                callback.onResult(members != null, members);
            }
        });
    }

    public void fetchTeamById(final String teamId, final SimpleCallback<Team> callback) {
        NimStandIn.post(new Runnable() {
            @Override
            public void run() {
                Team team = getTeamById(teamId);
                if (team == null && NimStandIn.getAccount() != null) {
                    // the app asks only for the teams its backend made it a member of
                    team = service().joined(teamId, NimStandIn.getAccount());
                }
                callback.onResult(team != null, team);
            }
        });
    }

    public Team getTeamById(String teamId) {
        return service().queryTeamBlock(teamId);
    }

    /** The team's name, or its id when it has none. */
    public String getTeamName(String teamId) {
        Team team = getTeamById(teamId);
        return team != null && !TextUtils.isEmpty(team.getName()) ? team.getName() : teamId;
    }

    /** The member's nick in the team, null when not set. */
    public String getIMTeamNickDisplayName(String teamId, String account) {
        TeamMember m = service().queryTeamMemberBlock(teamId, account);
        return m == null ? null : m.getTeamNick();
    }

    /** The name the member goes by in the team: the team nick, null when not set (the app falls back on its own names). */
    public String getIMTeamMemberDisplayName(String teamId, String account) {
        return getIMTeamNickDisplayName(teamId, account);
    }

    public void registerTeamDataChangedObserver(TeamDataChangedObserver o) {
        synchronized (teamObservers) {
            if (!teamObservers.contains(o)) {
                teamObservers.add(o);
            }
        }
    }

    public void unregisterTeamDataChangedObserver(TeamDataChangedObserver o) {
        synchronized (teamObservers) {
            teamObservers.remove(o);
        }
    }

    public void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver o) {
        synchronized (memberObservers) {
            if (!memberObservers.contains(o)) {
                memberObservers.add(o);
            }
        }
    }

    public void unregisterTeamMemberDataChangedObserver(TeamMemberDataChangedObserver o) {
        synchronized (memberObservers) {
            memberObservers.remove(o);
        }
    }

    private static TeamService service() {
        return NIMClient.getService(TeamService.class);
    }
}
