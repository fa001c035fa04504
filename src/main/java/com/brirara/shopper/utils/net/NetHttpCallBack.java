/*
 * Extends HttpCallBack with one noNet hook for subclasses to implement.
 */
package com.brirara.shopper.utils.net;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 没有网络的时候执行
 */

public abstract class NetHttpCallBack extends HttpCallBack {

    public abstract void noNet();

}
