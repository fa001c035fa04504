// Stand-in for the NetEase NIM UIKit: builds the kit's data caches after login.
package com.netease.nim.uikit.cache;

public class DataCacheManager {

    /** The caches read the SDK stand-in's data directly; building them starts the team cache listening to changes. */
    public static void buildDataCacheAsync() {
        TeamDataCache.getInstance();
    }
}
