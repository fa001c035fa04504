// Stand-in for the app's backend (test class path, runnable alone): one request with its
// parameters, read alike from the query, a url-encoded form or a multipart form.
package com.brirara.shopper.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Req {

    final String path;
    final Map<String, String> p = new HashMap<>();
    /** Uploaded files by field name: file name and bytes. */
    final Map<String, String> fileNames = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    Req(String path, String query, String contentType, InputStream body) throws IOException {
        this.path = path;
        form(query);
        byte[] data = body.readAllBytes();
        if (contentType == null || data.length == 0) {
            return;
        }
        if (contentType.startsWith("multipart/form-data")) {
            multipart(data, contentType.substring(contentType.indexOf("boundary=") + 9));
        } else {
            form(new String(data, StandardCharsets.UTF_8));
        }
    }

    private void form(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] data, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(data, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int next = indexOf(data, sep, start);
            if (next < 0 || start >= data.length) {
                break;
            }
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            ByteArrayOutputStream part = new ByteArrayOutputStream();
            part.write(data, headEnd + 4, next - 2 - (headEnd + 4));
            if (fileName != null) {
                fileNames.put(name, fileName);
                files.put(name, part.toByteArray());
            } else {
                p.put(name, part.toString(StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(key + "=\"");
        return i < 0 ? null : head.substring(i + key.length() + 2, head.indexOf('"', i + key.length() + 2));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The parameter, null when absent, empty or the text "null". */
    String s(String key) {
        String v = p.get(key);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    String s(String key, String def) {
        String v = s(key);
        return v == null ? def : v;
    }

    int i(String key, int def) {
        try {
            String v = s(key);
            return v == null ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
