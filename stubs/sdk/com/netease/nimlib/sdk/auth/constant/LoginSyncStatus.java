// Stand-in for the NetEase NIM SDK: the data sync state after a login.
package com.netease.nimlib.sdk.auth.constant;

public enum LoginSyncStatus {
    BEGIN_SYNC,
    SYNC_COMPLETED
}
