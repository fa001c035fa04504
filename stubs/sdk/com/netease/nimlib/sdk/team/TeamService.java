// Stand-in for the NetEase NIM SDK: teams, kept in memory. The app makes its teams through its
// own backend, so a team becomes known here when the logged-in account acts on it (updateTeam,
// muteTeam, updateMyTeamNick, applyJoinTeam) or fetches it (TeamDataCache.fetchTeamById); that
// account is then one of its members. Changes are told to the TeamServiceObserver observers, and
// updateTeam also brings the team's members an UpdateTeam notification message, as the IM cloud
// does; a join is told to the app's backend. Without a logged-in account every request fails with code 1000; applying to a team one
// is already in fails with code 809.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class TeamService {

    /**
     * Network side: hears of each join (team id, account), as the IM cloud tells the app's backend
     * (the backend stand-in sets it; null when none runs in-process).
     */
    public static BiConsumer<String, String> joins;

    private final Map<String, Team> teams = new HashMap<String, Team>();
    private final Map<String, List<TeamMember>> members = new HashMap<String, List<TeamMember>>();

    public InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value) {
        String account = NimStandIn.getAccount();
        if (account == null) {
            return NimStandIn.Future.failed(1000);
        }
        Team team = joined(teamId, account);
        if (field == TeamFieldEnum.Name) {
            team.setName(value == null ? null : value.toString());
        } else if (field == TeamFieldEnum.Extension) {
            team.setExtension(value == null ? null : value.toString());
        }
        observe().teamUpdate.fire(NimStandIn.listOf(team));
        Map<TeamFieldEnum, Object> fields = new HashMap<TeamFieldEnum, Object>();
        fields.put(field, value);
        MsgService.receive(account, new IMMessage(teamId, SessionTypeEnum.Team, MsgTypeEnum.notification, null, new UpdateTeamAttachment(fields)));
        return NimStandIn.Future.succeeded(null);
    }

    /** The logged-in account joins the team at once. */
    public InvocationFuture<Team> applyJoinTeam(String teamId, String postscript) {
        String account = NimStandIn.getAccount();
        if (account == null) {
            return NimStandIn.Future.failed(1000);
        }
        if (queryTeamMemberBlock(teamId, account) != null) {
            return NimStandIn.Future.failed(809);
        }
        if (joins != null) {
            joins.accept(teamId, account);
        }
        Team team = joined(teamId, account);
        observe().teamUpdate.fire(NimStandIn.listOf(team));
        return NimStandIn.Future.succeeded(team);
    }

    public InvocationFuture<Void> muteTeam(String teamId, boolean mute) {
        String account = NimStandIn.getAccount();
        if (account == null) {
            return NimStandIn.Future.failed(1000);
        }
        Team team = joined(teamId, account);
        team.setMute(mute);
        observe().teamUpdate.fire(NimStandIn.listOf(team));
        return NimStandIn.Future.succeeded(null);
    }

    public InvocationFuture<Void> updateMyTeamNick(String teamId, String nick) {
        String account = NimStandIn.getAccount();
        if (account == null) {
            return NimStandIn.Future.failed(1000);
        }
        joined(teamId, account);
        TeamMember me = queryTeamMemberBlock(teamId, account);
        me.setTeamNick(nick);
        observe().memberUpdate.fire(NimStandIn.listOf(me));
        return NimStandIn.Future.succeeded(null);
    }

    /**
     * Network side: a team as the IM cloud holds it, which the app's backend keeps there (the
     * backend stand-in calls this; it tells no observer): its name, its owner, its members (account
     * to team nick; a nick set here stays) and its extension, unless one was set here.
     */
    public synchronized void cloud(String teamId, String name, String extension, String owner, Map<String, String> nicks) {
        Team team = teams.get(teamId);
        if (team == null) {
            team = new Team(teamId);
            teams.put(teamId, team);
        }
        team.setName(name);
        if (team.getExtension() == null) {
            team.setExtension(extension);
        }
        List<TeamMember> list = new ArrayList<TeamMember>();
        for (Map.Entry<String, String> e : nicks.entrySet()) {
            TeamMember was = queryTeamMemberBlock(teamId, e.getKey());
            TeamMember m = new TeamMember(e.getKey(), e.getKey().equals(owner) ? TeamMemberType.Owner : TeamMemberType.Normal);
            m.setTeamNick(was != null && was.getTeamNick() != null ? was.getTeamNick() : e.getValue());
            list.add(m);
        }
        members.put(teamId, list);
    }

    /** The team known under this id, or null. */
    public synchronized Team queryTeamBlock(String teamId) {
        return teams.get(teamId);
    }

    /** The members of a known team, or null. */
    public synchronized List<TeamMember> queryMemberListBlock(String teamId) {
        List<TeamMember> list = members.get(teamId);
        return list == null ? null : new ArrayList<TeamMember>(list);
    }

    /** The member of a known team with this account, or null. */
    public synchronized TeamMember queryTeamMemberBlock(String teamId, String account) {
        List<TeamMember> list = members.get(teamId);
        if (list != null) {
            for (TeamMember m : list) {
                if (m.getAccount().equals(account)) {
                    return m;
                }
            }
        }
        return null;
    }

    /** The team, made known if it was not, with the account among its members (stand-in core, not SDK API). */
    public Team joined(String teamId, String account) {
        Team team;
        TeamMember added = null;
        synchronized (this) {
            team = teams.get(teamId);
            if (team == null) {
                team = new Team(teamId);
                teams.put(teamId, team);
                members.put(teamId, new ArrayList<TeamMember>());
            }
            if (queryTeamMemberBlock(teamId, account) == null) {
                added = new TeamMember(account, TeamMemberType.Normal);
                members.get(teamId).add(added);
            }
        }
        if (added != null) {
            observe().memberUpdate.fire(NimStandIn.listOf(added));
        }
        return team;
    }

    private static TeamServiceObserver observe() {
        return NIMClient.getService(TeamServiceObserver.class);
    }
}
