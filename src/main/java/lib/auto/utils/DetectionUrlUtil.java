package lib.auto.utils;

import android.os.Handler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.auto.log.AutoLog;

/**
 * 在子线程中请求一次网页地址，把结果发给 handler：
 * what 0，obj 为状态码（Integer，请求失败为 0）；
 * what 1，obj 为服务器返回的 cookie（String，只在需要 cookie 且有返回时发送）。
 */
public class DetectionUrlUtil {

    public static final int MSG_WHAT_CODE = 0;
    public static final int MSG_WHAT_COOKIE = 1;

    private String htmlUrl;
    private Handler handler;
    private int timeOut;

    /**
     * @param htmlUrl 网页地址
     * @param handler 接收结果
     * @param timeOut 连接、读取超时（毫秒）
     */
    public DetectionUrlUtil(String htmlUrl, Handler handler, int timeOut) {
        this.htmlUrl = htmlUrl;
        this.handler = handler;
        this.timeOut = timeOut;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    /**
     * @param headers     请求头，可为 null
     * @param isGetCookie 是否取回 cookie
     */
    public void detectionUrl(final HashMap<String, String> headers, final boolean isGetCookie) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                String cookie = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(htmlUrl).openConnection();
                    conn.setConnectTimeout(timeOut);
                    conn.setReadTimeout(timeOut);
                    conn.setUseCaches(false);
                    if (headers != null) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            conn.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    status = conn.getResponseCode();
                    if (isGetCookie) {
                        StringBuilder sb = new StringBuilder();
                        for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                            if ("Set-Cookie".equalsIgnoreCase(entry.getKey())) {
                                for (String item : entry.getValue()) {
                                    if (sb.length() > 0) {
                                        sb.append("; ");
                                    }
                                    sb.append(item);
                                }
                            }
                        }
                        if (sb.length() > 0) {
                            cookie = sb.toString();
                        }
                    }
                } catch (IOException e) {
                    AutoLog.e("DetectionUrlUtil", htmlUrl + " : " + e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                handler.obtainMessage(MSG_WHAT_CODE, status).sendToTarget();
                if (cookie != null) {
                    handler.obtainMessage(MSG_WHAT_COOKIE, cookie).sendToTarget();
                }
            }
        }).start();
    }
}
