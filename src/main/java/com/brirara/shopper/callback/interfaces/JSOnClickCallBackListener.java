/*
 * Listener for clicks raised from JavaScript: add sign-up info as a string, open the album with a
 * maximum count, or close the activity.
 */
package com.brirara.shopper.callback.interfaces;

/**
 * JS点击回调接口
 */

public interface JSOnClickCallBackListener {
    void onClickJSAddSignUpInfoCallBackListener(String info);
    void onClickJSOpenAlbumCallBackListener(int maxCount);
    void onClickJSCloseActivityCallBackListener();
}
