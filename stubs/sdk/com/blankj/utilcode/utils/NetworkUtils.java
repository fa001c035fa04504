// Replacement for utilcode 1.x (com.blankj.utilcode.utils), written from the app's calls.
// isAvailableByPing asks whether the network can be used. Instead of pinging an outside address
// (no run of this app calls one), it asks the system's ConnectivityManager, through the context
// given to Utils.init, whether the active network is connected.
package com.blankj.utilcode.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isAvailableByPing() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
