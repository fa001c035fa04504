// Stand-in for the NetEase NIM SDK: per-friend message notification (mute) settings, kept in memory.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimStandIn;

import java.util.HashSet;
import java.util.Set;

public class FriendService {

    private final Set<String> muted = new HashSet<String>();

    public synchronized boolean isNeedMessageNotify(String account) {
        return !muted.contains(account);
    }

    public synchronized InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        if (notify) {
            muted.remove(account);
        } else {
            muted.add(account);
        }
        return NimStandIn.Future.succeeded(null);
    }
}
