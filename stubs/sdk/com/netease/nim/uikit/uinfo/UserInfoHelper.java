// Stand-in for the NetEase NIM UIKit: registers the app's user info observers. They hear, on the
// main thread, of the accounts the NIM SDK stand-in meets for the first time.
package com.netease.nim.uikit.uinfo;

import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.Observer;

import java.util.List;

public class UserInfoHelper {

    private static UserInfoObservable observable;

    public static void registerObserver(UserInfoObservable.UserInfoObserver observer) {
        observable().registerObserver(observer);
    }

    public static void unregisterObserver(UserInfoObservable.UserInfoObserver observer) {
        observable().unregisterObserver(observer);
    }

    private static synchronized UserInfoObservable observable() {
        if (observable == null) {
            observable = new UserInfoObservable();
            NimStandIn.userObservers.register(new Observer<List<String>>() {
                @Override
                public void onEvent(List<String> accounts) {
                    observable.notifyObservers(accounts);
                }
            }, true);
        }
        return observable;
    }
}
