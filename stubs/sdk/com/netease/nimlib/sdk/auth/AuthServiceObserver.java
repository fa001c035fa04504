// Stand-in for the NetEase NIM SDK: observers of the online status and of the sync after login.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

public class AuthServiceObserver {

    final NimStandIn.Observers<StatusCode> onlineStatus = new NimStandIn.Observers<StatusCode>();
    final NimStandIn.Observers<LoginSyncStatus> loginSyncStatus = new NimStandIn.Observers<LoginSyncStatus>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        onlineStatus.register(observer, register);
    }

    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        loginSyncStatus.register(observer, register);
    }
}
