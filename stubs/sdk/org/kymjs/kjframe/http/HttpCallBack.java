// Replacement for the KJFrame library, written from the app's calls: the callback of a KJHttp
// request. onPreStart() runs when the request is submitted; then, on the main thread, either
// onSuccess(..) or onFailure(..), and then onFinish(). A download also reports onLoading(..).
package org.kymjs.kjframe.http;

import java.nio.charset.Charset;

public abstract class HttpCallBack {

    public void onPreStart() {
    }

    /**
     * The response body; by default it is read as UTF-8 text and passed to onSuccess(String).
     */
    public void onSuccess(byte[] t) {
        onSuccess(new String(t, Charset.forName("UTF-8")));
    }

    public void onSuccess(String t) {
    }

    /**
     * Progress of a download: count is the whole length (-1 when unknown), current the bytes so
     * far.
     */
    public void onLoading(long count, long current) {
    }

    /**
     * errorNo is the HTTP status, or -1 when no answer came; strMsg starts with "NoConnection"
     * when the server could not be reached.
     */
    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
