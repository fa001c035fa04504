// Replacement for the KJFrame library, written from the app's calls: HTTP GET and POST over
// HttpURLConnection on a background thread. onPreStart() runs at once; the answer (onSuccess or
// onFailure, then onFinish) is posted to the main thread. No cache is kept.
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class KJHttp {
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "KJHttp");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final HttpConfig config;

    public KJHttp() {
        this(new HttpConfig());
    }

    public KJHttp(HttpConfig config) {
        this.config = config;
    }

    /** Nothing is cached, so there is nothing to clear. */
    public void cleanCache() {
    }

    /** GET with the params in the query string. */
    public void get(String url, HttpParams params, HttpCallBack callback) {
        get(url, params, false, callback);
    }

    /** useCache is accepted for the callers' sake; every request goes to the server. */
    public void get(String url, HttpParams params, boolean useCache, HttpCallBack callback) {
        String query = params == null ? "" : encode(params.getUrlParams());
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        request("GET", url, params, callback, null);
    }

    /** POST of the params as a form, multipart when a File was put. */
    public void post(String url, HttpParams params, HttpCallBack callback) {
        post(url, params, false, callback);
    }

    public void post(String url, HttpParams params, boolean useCache, HttpCallBack callback) {
        request("POST", url, params, callback, null);
    }

    /**
     * GET of url into the file storeFilePath, with onLoading(..) while it comes; onSuccess gets
     * the bytes of the file.
     */
    public void download(String storeFilePath, String url, HttpCallBack callback) {
        request("GET", url, null, callback, new File(storeFilePath));
    }

    private void request(final String method, final String url, final HttpParams params,
            HttpCallBack given, final File storeFile) {
        // A request made with no callback still goes out; its answer is dropped.
        final HttpCallBack callback = given != null ? given : new HttpCallBack() {
        };
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        callback.onPreStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final byte[] body = perform(method, url, params, mainHandler, callback,
                            storeFile);
                    deliver(mainHandler, new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body);
                        }
                    }, callback);
                } catch (HttpStatusException e) {
                    deliverFailure(mainHandler, callback, e.status,
                            "server error " + e.status + ": " + e.body);
                } catch (ConnectException | UnknownHostException | NoRouteToHostException
                        | SocketTimeoutException e) {
                    deliverFailure(mainHandler, callback, -1, "NoConnection: " + e);
                } catch (IOException e) {
                    deliverFailure(mainHandler, callback, -1, e.toString());
                }
            }
        });
    }

    private byte[] perform(String method, String url, HttpParams params, Handler mainHandler,
            HttpCallBack callback, File storeFile) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(config.timeOut);
            conn.setReadTimeout(config.timeOut);
            conn.setUseCaches(false);
            if ("GET".equals(method)) {
                conn.setRequestMethod("GET");
            } else {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                writeBody(conn, params);
            }
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                InputStream err = conn.getErrorStream();
                throw new HttpStatusException(status,
                        err == null ? "" : new String(readAll(err, null, -1, null, null), "UTF-8"));
            }
            final long length = conn.getContentLength();
            InputStream in = conn.getInputStream();
            if (storeFile == null) {
                return readAll(in, null, length, null, null);
            }
            File dir = storeFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            OutputStream out = new FileOutputStream(storeFile);
            try {
                return readAll(in, out, length, mainHandler, callback);
            } finally {
                out.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private void writeBody(HttpURLConnection conn, HttpParams params)
            throws IOException {
        byte[] body;
        if (params != null && !params.getFileParams().isEmpty()) {
            String boundary = "----KJHttp" + System.currentTimeMillis();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            body = multipart(boundary, params);
        } else {
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            body = (params == null ? "" : encode(params.getUrlParams())).getBytes("UTF-8");
        }
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    private static byte[] multipart(String boundary, HttpParams params) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                    + entry.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
            out.write(valueOf(entry.getValue()).getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> entry : params.getFileParams().entrySet()) {
            File file = entry.getValue();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                    + entry.getKey() + "\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                readAll(in, out, -1, null, null);
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.flush();
        return bytes.toByteArray();
    }

    /**
     * Reads in to its end. With out set, the bytes are also written there; with callback set,
     * onLoading is posted to the main thread whenever the percentage grows.
     */
    private static byte[] readAll(InputStream in, OutputStream out, final long count,
            Handler mainHandler, final HttpCallBack callback) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        long current = 0;
        long lastPercent = -1;
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
            if (out != null) {
                out.write(buffer, 0, n);
            }
            current += n;
            long percent = count > 0 ? current * 100 / count : current;
            if (callback != null && percent != lastPercent) {
                lastPercent = percent;
                final long loaded = current;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoading(count, loaded);
                    }
                });
            }
        }
        in.close();
        return bytes.toByteArray();
    }

    private static String encode(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    private static void deliverFailure(Handler mainHandler, final HttpCallBack callback,
            final int errorNo, final String strMsg) {
        deliver(mainHandler, new Runnable() {
            @Override
            public void run() {
                callback.onFailure(errorNo, strMsg);
            }
        }, callback);
    }

    /** Runs result and then onFinish() on the main thread. */
    private static void deliver(Handler mainHandler, final Runnable result,
            final HttpCallBack callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                result.run();
                callback.onFinish();
            }
        });
    }

    private static class HttpStatusException extends IOException {
        final int status;
        final String body;

        HttpStatusException(int status, String body) {
            super("HTTP " + status);
            this.status = status;
            this.body = body;
        }
    }
}
