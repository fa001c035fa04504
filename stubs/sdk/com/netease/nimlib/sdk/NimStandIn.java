// Stand-in for the NetEase NIM SDK: the in-process core that the other stand-in classes share.
// There is no IM cloud here. The logged-in account, the users seen so far, observer lists and
// request results live in memory, and every callback and observer event is posted to the main
// thread, as the real SDK delivers them. Not part of the SDK's API: only the stand-in uses it.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NimStandIn {

    static Context context;
    private static String account;
    private static Handler handler;
    private static final Map<String, NimUserInfo> users = new LinkedHashMap<String, NimUserInfo>();

    /** Hears of accounts seen for the first time; the UIKit stand-in relays them to its observers. */
    public static final Observers<List<String>> userObservers = new Observers<List<String>>();

    private NimStandIn() {
    }

    public static Context getContext() {
        return context;
    }

    /** The logged-in account, null while no one is logged in. */
    public static synchronized String getAccount() {
        return account;
    }

    public static synchronized void setAccount(String value) {
        account = value;
    }

    public static synchronized void post(Runnable runnable) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }

    /** The user the stand-in has seen under this account, or null. */
    public static synchronized NimUserInfo getUser(String account) {
        return users.get(account);
    }

    /** Records accounts met in logins, messages and teams; new ones are told to the user observers. */
    public static void seeUsers(String... accounts) {
        List<String> added = new ArrayList<String>();
        synchronized (NimStandIn.class) {
            for (String a : accounts) {
                if (a != null && !users.containsKey(a)) {
                    users.put(a, new NimUserInfo(a));
                    added.add(a);
                }
            }
        }
        if (!added.isEmpty()) {
            userObservers.fire(added);
        }
    }

    /**
     * Network side: the profile the IM cloud holds for an account, which the app's backend keeps
     * there (the backend stand-in calls this; it tells no observer).
     */
    public static synchronized void cloudUser(String account, String name, String avatar) {
        users.put(account, new NimUserInfo(account, name, avatar));
    }

    /** Observers registered with register=true; each event is posted to the main thread. */
    public static final class Observers<T> {

        private final List<Observer<T>> list = new ArrayList<Observer<T>>();

        public synchronized void register(Observer<T> observer, boolean register) {
            if (!register) {
                list.remove(observer);
            } else if (observer != null && !list.contains(observer)) {
                list.add(observer);
            }
        }

        private synchronized boolean has(Observer<T> observer) {
            return list.contains(observer);
        }

        public void fire(final T event) {
            List<Observer<T>> now;
            synchronized (this) {
                now = new ArrayList<Observer<T>>(list);
            }
            for (final Observer<T> observer : now) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // one that was unregistered in the meantime hears nothing
                        if (has(observer)) {
                            observer.onEvent(event);
                        }
                    }
                });
            }
        }
    }

    /** The result of a request: once it is complete, the callback set on it runs on the main thread. */
    public static final class Future<T> implements AbortableFuture<T> {

        private RequestCallback<T> callback;
        private boolean done;
        private boolean success;
        private T result;
        private int code;

        public static <T> Future<T> succeeded(T result) {
            Future<T> future = new Future<T>();
            future.succeed(result);
            return future;
        }

        public static <T> Future<T> failed(int code) {
            Future<T> future = new Future<T>();
            future.fail(code);
            return future;
        }

        public void succeed(T value) {
            complete(true, value, 200);
        }

        public void fail(int value) {
            complete(false, null, value);
        }

        private synchronized void complete(boolean ok, T value, int resultCode) {
            done = true;
            success = ok;
            result = value;
            code = resultCode;
            deliver();
        }

        @Override
        public synchronized void setCallback(RequestCallback<T> value) {
            callback = value;
            deliver();
        }

        private void deliver() {
            if (!done || callback == null) {
                return;
            }
            final RequestCallback<T> target = callback;
            final boolean ok = success;
            final T value = result;
            final int resultCode = code;
            callback = null;
            post(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        target.onSuccess(value);
                    } else {
                        target.onFailed(resultCode);
                    }
                }
            });
        }
    }

    /** A one-element list the observers may keep. */
    public static <T> List<T> listOf(T item) {
        return new ArrayList<T>(Collections.singletonList(item));
    }
}
