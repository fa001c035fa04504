// Stand-in for the NetEase NIM SDK: gives the user behind an account.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public interface UserInfoProvider {

    NimUserInfo getUserInfo(String account);
}
