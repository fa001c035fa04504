/*
 * Notified when an image is clicked, with its position, URL and full list.
 */
package com.brirara.shopper.callback;

import java.util.List;

/**
 * 接口，监听图片点击
 */

public interface NineGridClickCallBack {
    void onClickImage(int postion, String url, List<String> urlList);
}
