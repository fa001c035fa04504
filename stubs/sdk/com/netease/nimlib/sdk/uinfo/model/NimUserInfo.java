// Stand-in for the NetEase NIM SDK: an IM user. With no IM cloud only the account is known
// (name and avatar live in the app's own backend), so name and avatar are null unless the
// backend stand-in told them (NimStandIn.cloudUser).
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public class NimUserInfo implements Serializable {

    private final String account;
    private String name;
    private String avatar;

    public NimUserInfo(String account) {
        this.account = account;
    }

    public NimUserInfo(String account, String name, String avatar) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
