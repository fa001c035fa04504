// Stand-in for the NetEase NIM SDK: login and logout. With no IM cloud to check the token, a
// login of a non-empty account succeeds (the app got account and token from its own backend):
// the account becomes the logged-in one and the online-status observers hear LOGINED. An empty
// account fails with code 302, as a wrong account would. logout() ends the session and the
// online-status observers hear UNLOGIN.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

public class AuthService {

    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        final NimStandIn.Future<LoginInfo> future = new NimStandIn.Future<LoginInfo>();
        NimStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (info == null || TextUtils.isEmpty(info.getAccount())) {
                    future.fail(302);
                    return;
                }
                NimStandIn.setAccount(info.getAccount());
                NimStandIn.seeUsers(info.getAccount());
                AuthServiceObserver observer = NIMClient.getService(AuthServiceObserver.class);
                observer.onlineStatus.fire(StatusCode.LOGINED);
                observer.loginSyncStatus.fire(LoginSyncStatus.BEGIN_SYNC);
                observer.loginSyncStatus.fire(LoginSyncStatus.SYNC_COMPLETED);
                future.succeed(info);
            }
        });
        return future;
    }

    public void logout() {
        NimStandIn.setAccount(null);
        NIMClient.getService(AuthServiceObserver.class).onlineStatus.fire(StatusCode.UNLOGIN);
    }
}
