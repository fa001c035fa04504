// Stand-in for ShareSDK (cn.sharesdk): a share platform (WeChat, Moments, QQ, QZone), got from
// ShareSDK.getPlatform(name). The platforms are not rebuilt: share() accepts the app's
// ShareParams and answers at once through the app's PlatformActionListener as cancelled
// (onCancel). Only a test may set another answer: setTestAnswer(true) makes it answer onComplete.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_SHARE = 9;

    private static boolean answerComplete;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    /** For tests only: true makes the next shares complete instead of being cancelled. */
    public static void setTestAnswer(boolean complete) {
        answerComplete = complete;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (listener == null) {
            return;
        }
        if (answerComplete) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        } else {
            listener.onCancel(this, ACTION_SHARE);
        }
    }

    @Override
    public String toString() {
        return name;
    }

    public static class ShareParams {

        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setUrl(String url) {
        }

        public void setShareType(int shareType) {
        }
    }
}
