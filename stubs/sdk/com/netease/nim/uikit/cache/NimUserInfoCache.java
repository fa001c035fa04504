// Stand-in for the NetEase NIM UIKit: the IM users the app has seen (logged in, met in messages
// and teams). With no IM cloud, a "remote" fetch knows no more than those; an unknown account
// is answered with code 404.
package com.netease.nim.uikit.cache;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class NimUserInfoCache {

    private static final NimUserInfoCache instance = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    public NimUserInfo getUserInfo(String account) {
        return NimStandIn.getUser(account);
    }

    public boolean hasUser(String account) {
        return getUserInfo(account) != null;
    }

    /** The user's name, or the account when no name is known. */
    public String getUserName(String account) {
        NimUserInfo user = getUserInfo(account);
        return user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : account;
    }

    public void getUserInfoFromRemote(final String account, final RequestCallback<NimUserInfo> callback) {
        NimStandIn.post(new Runnable() {
            @Override
            public void run() {
                NimUserInfo user = getUserInfo(account);
                if (callback == null) {
                    return;
                }
                if (user != null) {
                    callback.onSuccess(user);
                } else {
                    callback.onFailed(404);
                }
            }
        });
    }
}
