// Stand-in for the NetEase NIM SDK: a message's file. The url is set when the file has been
// "uploaded" on sending; with no cloud storage it is the file's own file:// address.
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.sdk.NimStandIn;

import java.io.File;

public class FileAttachment implements MsgAttachment {

    private final String path;
    private String url;

    public FileAttachment(File file) {
        this.path = file.getPath();
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Where the thumbnail of this file is kept. */
    public String getThumbPathForSave() {
        File dir = NimStandIn.getContext() != null ? new File(NimStandIn.getContext().getCacheDir(), "nim/thumb") : new File(path).getAbsoluteFile().getParentFile();
        return new File(dir, new File(path).getName() + ".jpg").getPath();
    }

    /** The thumbnail's path once it exists, else null. */
    public String getThumbPath() {
        String thumb = getThumbPathForSave();
        return new File(thumb).exists() ? thumb : null;
    }

    /** Never serialised: MsgService.receive turns only custom attachments into JSON. */
    @Override
    public String toJson(boolean send) {
        return "{}";
    }
}
