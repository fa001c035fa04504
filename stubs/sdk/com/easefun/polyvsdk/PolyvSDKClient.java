// Stand-in for the Polyv video SDK's client (Polyv's cloud is not rebuilt): tells where the
// extra resources (cover images) of a downloaded video would be, under polyvdownload/ on the
// external storage. Nothing is ever downloaded there by the stand-in.
package com.easefun.polyvsdk;

import android.os.Environment;

import java.io.File;

public class PolyvSDKClient {

    private static PolyvSDKClient instance;

    public static PolyvSDKClient getInstance() {
        if (instance == null) {
            instance = new PolyvSDKClient();
        }
        return instance;
    }

    public File getVideoDownloadExtraResourceDir(String vid) {
        return new File(new File(Environment.getExternalStorageDirectory(), "polyvdownload"), vid);
    }
}
