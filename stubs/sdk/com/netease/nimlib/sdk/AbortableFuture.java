// Stand-in for the NetEase NIM SDK: the pending result of a request that could be aborted (login).
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
}
