package com.brirara.shopper.utils.log.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirara.shopper.application.AppLication;

/**
 * 保存云信登录帐号和 token
 */
public class Preferences {

    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        getSharedPreferences().edit().putString(KEY_USER_ACCOUNT, account).commit();
    }

    public static void saveUserToken(String token) {
        getSharedPreferences().edit().putString(KEY_USER_TOKEN, token).commit();
    }

    static SharedPreferences getSharedPreferences() {
        return AppLication.context.getSharedPreferences("nim_login", Context.MODE_PRIVATE);
    }
}
