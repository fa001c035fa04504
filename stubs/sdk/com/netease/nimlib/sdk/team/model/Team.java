// Stand-in for the NetEase NIM SDK: a team. One object per team id: TeamService changes it in
// place, so a Team the app holds shows the current state.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public class Team implements Serializable {

    private final String id;
    private String name;
    private String extension;
    private boolean mute;

    public Team(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /** true when this account gets no notification of the team's messages */
    public boolean mute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
