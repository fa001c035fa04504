// Stand-in for the Polyv video SDK's Video (Polyv's cloud is not rebuilt): the information of a
// video id would come from Polyv's servers, so loadVideo answers at once that none could be
// loaded (onloaded(null)), which the app's code handles by showing no cover image.
package com.easefun.polyvsdk;

public class Video {

    public interface OnVideoLoaded {
        void onloaded(Video video);
    }

    private String firstImage;

    private Video() {
    }

    public static void loadVideo(String vid, OnVideoLoaded listener) {
        listener.onloaded(null);
    }

    public String getFirstImage() {
        return firstImage;
    }
}
