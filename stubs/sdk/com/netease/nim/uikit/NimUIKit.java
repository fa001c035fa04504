// Stand-in for the NetEase NIM UIKit: the kit's entry point, on top of the NIM SDK stand-in.
package com.netease.nim.uikit;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class NimUIKit {

    private static final ImageLoaderKit imageLoaderKit = new ImageLoaderKit();

    private static final UserInfoProvider userInfoProvider = new UserInfoProvider() {
        @Override
        public NimUserInfo getUserInfo(String account) {
            return NimUserInfoCache.getInstance().getUserInfo(account);
        }
    };

    /** The logged-in account. */
    public static String getAccount() {
        return NimStandIn.getAccount();
    }

    public static ImageLoaderKit getImageLoaderKit() {
        return imageLoaderKit;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }
}
