// Stand-in for the NetEase NIM UIKit: the answer of a cache fetch, on the main thread.
package com.netease.nim.uikit.cache;

public interface SimpleCallback<T> {

    void onResult(boolean success, T result);
}
