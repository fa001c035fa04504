// Stand-in for the NetEase NIM UIKit: observers of changed user info.
package com.netease.nim.uikit.uinfo;

import java.util.ArrayList;
import java.util.List;

public class UserInfoObservable {

    public interface UserInfoObserver {

        void onUserInfoChanged(List<String> accounts);
    }

    private final List<UserInfoObserver> observers = new ArrayList<UserInfoObserver>();

    public synchronized void registerObserver(UserInfoObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unregisterObserver(UserInfoObserver observer) {
        observers.remove(observer);
    }

    public void notifyObservers(List<String> accounts) {
        List<UserInfoObserver> now;
        synchronized (this) {
            now = new ArrayList<UserInfoObserver>(observers);
        }
        for (UserInfoObserver o : now) {
            o.onUserInfoChanged(accounts);
        }
    }
}
