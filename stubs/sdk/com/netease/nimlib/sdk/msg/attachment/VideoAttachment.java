// Stand-in for the NetEase NIM SDK: a message's video; duration in milliseconds.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class VideoAttachment extends FileAttachment {

    private final long duration;

    public VideoAttachment(File file, long duration, int width, int height) {
        super(file);
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
