// Stand-in for the NetEase NIM SDK: a message's video; duration in milliseconds.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class VideoAttachment extends FileAttachment {

    private final long duration;
    private final int width;
    private final int height;

    public VideoAttachment(File file, long duration, int width, int height) {
        super(file);
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    protected void fill(JSONObject json) throws JSONException {
        json.put("dur", duration);
        json.put("w", width);
        json.put("h", height);
    }
}
