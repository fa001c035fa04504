// Stand-in for the NetEase NIM UIKit: the kit's avatar image cache.
package com.netease.nim.uikit;

public class ImageLoaderKit {

    /**
     * The kit loads the avatars of the users it knows ahead of time. The stand-in's users have
     * no avatars (the app keeps them in its own backend), so there is nothing to load.
     */
    public void buildImageCache() {
    }
}
