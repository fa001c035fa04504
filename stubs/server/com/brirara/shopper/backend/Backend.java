// Stand-in for the app's backend (shop, orders, payment by balance or gold, addresses, coupons,
// accounts and SMS codes, gold and games, school, chat-group service, news, ads, version check),
// which can't be had here. It answers every path of KJHttpUtil's path table and of the direct
// KJHttp calls, in the shapes their callbacks parse, from in-memory state seeded by seed.json.
// In-process for tests: Backend.start(); alone: main(port), default 8080.
package com.brirara.shopper.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class Backend {

    /** One endpoint: the answer is a JSON object/array, a String, an Html page or a Raw body. */
    interface Api {
        Object on(Req r) throws Exception;
    }

    record Html(String title, String body) {
    }

    record Raw(String type, byte[] body) {
    }

    private static final Map<String, Api> ROUTES = new HashMap<>();
    private static final Map<String, byte[]> IMAGES = new HashMap<>();
    /** Pages the app opens in its WebViews (Configer's H5 hosts and the links in the seed). */
    private static final String[] H5 = {"/app/agreement/", "/app/goldAccount/", "/app/user/toRedpackRecordsPage",
            "/app/account/jumpapply", "/app/account/detail", "/api/agreement/", "/api/user/userCashDetailList",
            "/api/jumpPaper", "/api/agentMap", "/signup/", "/mall/agreement/", "/mall/autoplay/", "/mall/answer/share",
            "/wx/api/", "/wxshare/", "/refresh/", "/share/", "/ffl/", "/h5/", "/NProduct/", "/Product/"};
    /** The default avatars the app sets or falls back to (Configer.HTTP_HOST_FILE plus these), served as one placeholder. */
    private static final List<String> AVATARS = List.of("M00/04/8F/PMP7Xlh27rSAIASoAAAHO-ArvGk527.png", "avatar/default.png",
            "default/avatar.png", "M00/04/8F/default_avatar.png", "default/M00/04/8F/default_head.png",
            "group/M00/04/8F/PMP7Xlh27rSAIASoAAAHO-ArvGk527.png");
    private static HttpServer server;
    private static String baseUrl;

    static {
        UserApi.routes(ROUTES);
        ShopApi.routes(ROUTES);
        OrderApi.routes(ROUTES);
        EvaluationApi.routes(ROUTES);
        GameApi.routes(ROUTES);
        SchoolApi.routes(ROUTES);
        ImApi.routes(ROUTES);
        NewsApi.routes(ROUTES);
        AppApi.routes(ROUTES);
    }

    private Backend() {
    }

    /** Starts in-process on 127.0.0.1 at a free port (once; its threads don't keep the JVM alive), sets shopper.host to it and returns it. */
    public static synchronized String start() throws IOException {
        return start(0, true);
    }

    private static synchronized String start(int port, boolean daemon) throws IOException {
        if (server != null) {
            return baseUrl;
        }
        HttpServer created = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String url = "http://127.0.0.1:" + created.getAddress().getPort();
        try {
            Db.load(url);
        } catch (IOException e) {
            created.stop(0);
            throw e;
        }
        server = created;
        baseUrl = url;
        server.createContext("/", Backend::exchange);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        if (daemon) {
            // The dispatcher thread takes the daemon flag of the thread that starts it.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else {
            server.start();
        }
        System.setProperty("shopper.host", baseUrl);
        return baseUrl;
    }

    /** Puts the state back to the seed (users, orders, teams... as at start). */
    public static synchronized void reset() throws IOException {
        synchronized (Db.class) {
            Db.load(baseUrl);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Backend stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, false));
        System.out.println("Start the app with -Dshopper.host=" + baseUrl);
    }

    // ---------------------------------------------------------------- accessors for tests

    /** The last SMS or voice code made for a phone number, or null. */
    public static String smsCode(String phone) {
        synchronized (Db.class) {
            return Db.codes.get(phone);
        }
    }

    /** How many finished shares the app has reported for a user (/app/share/report). */
    public static int shareCount(String userId) {
        synchronized (Db.class) {
            JSONObject u = Db.user(userId);
            return u == null ? 0 : u.getIntValue("_shares");
        }
    }

    /** The version the version check answers (the app's own, 3.2.5 / 46, until set). */
    public static void setVersion(String versionName, int versionCode, String upFlag) {
        synchronized (Db.class) {
            Db.root.put("version", Reply.obj("versionName", versionName, "versionCode", versionCode, "upFlag", upFlag));
        }
    }

    /** Sets a user's sign-in record as if the user had signed in on the given number of days in a row up to yesterday. */
    public static void signedUpToYesterday(String userId, int days) {
        synchronized (Db.class) {
            Db.user(userId).put("_sign", Reply.obj("n", days, "last", Db.day(-1), "egg", "", "amount", 0));
        }
    }

    /** Ships a paid order (logistics number, status "shipped"); returns false if there is no such paid order. */
    public static boolean deliver(String orderNumber) {
        synchronized (Db.class) {
            return OrderApi.ship(orderNumber);
        }
    }

    /** A stored user as the app would read it (fields of UserInfoBean), or null. */
    public static String userJson(String userId) {
        synchronized (Db.class) {
            JSONObject u = Db.user(userId);
            return u == null ? null : Db.view(u).toJSONString();
        }
    }

    /**
     * The first stored object of a kind ("orders", "coupons", "evaluations", "recharges"...) whose
     * key holds the value, without the stand-in's own keys, or null. New orders come first.
     */
    public static String stored(String kind, String key, Object value) {
        synchronized (Db.class) {
            JSONObject o = Db.find(kind, key, value);
            return o == null ? null : Db.strip(o).toJSONString();
        }
    }

    /** How often the app reported an ad clicked: a home ad by its token, a Find-feed ad by its link. */
    public static int adClicks(String tokenOrLink) {
        synchronized (Db.class) {
            JSONObject ad = Db.find("ads", "token", tokenOrLink);
            return ad != null ? ad.getIntValue("_clicks") : Db.root.getJSONObject("newsAdClicks").getIntValue(tokenOrLink);
        }
    }

    /** Publishes an article with one picture in a news channel, as the editors would; returns its ContentId. */
    public static String publishNews(int channelId, String title) {
        synchronized (Db.class) {
            String id = "n" + (3000 + Db.next("news"));
            Db.list("news").add(Reply.obj("ContentId", id, "ChannelId", channelId, "Title", title, "AddTime", Db.day(0) + "T08:00:00",
                    "Author", "好班编辑部", "ContentType", 1, "Top", 0, "LinkUrl", url("/h5/news/" + id), "BrowseCount", 0,
                    "ContentCommentCount", 0, "Img", List.of(Reply.obj("url", url("/img/news_" + id + ".png"))),
                    "AuthorInfo", Reply.obj("UserID", "a1", "UserName", "好班编辑部", "AddTime", Db.day(-300), "UserProjectID", "1"),
                    "Body", title));
            return id;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Req r = new Req(path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
            Object answer;
            synchronized (Db.class) {
                answer = answer(r);
            }
            if (answer == null) {
                status = 404;
                answer = Reply.obj("message", "no such path: " + path);
            }
            if (answer instanceof Raw raw) {
                type = raw.type();
                body = raw.body();
            } else if (answer instanceof Html html) {
                type = "text/html; charset=utf-8";
                body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html.title() + "</title></head><body><h1>"
                        + html.title() + "</h1>" + html.body() + "</body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                body = (answer instanceof String s ? s : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Object answer(Req r) throws Exception {
        Api api = ROUTES.get(r.path);
        if (api != null) {
            return api.on(r);
        }
        if (r.path.startsWith("/img/") && r.path.endsWith(".png")) {
            return new Raw("image/png", image(r.path.substring(5, r.path.length() - 4)));
        }
        if (r.path.startsWith("/files/")) {
            byte[] file = AVATARS.contains(r.path.substring(7)) ? image("avatar") : Db.uploads.get(r.path.substring(7));
            return file == null ? null : new Raw(r.path.endsWith(".png") ? "image/png" : "image/jpeg", file);
        }
        if (r.path.equals("/app/version/apk")) {
            return new Raw("application/vnd.android.package-archive", apk());
        }
        for (String prefix : H5) {
            if (r.path.startsWith(prefix)) {
                return Pages.page(r);
            }
        }
        return null;
    }

    /** A small square PNG in a colour taken from its name (product, user, ad images). */
    private static byte[] image(String name) throws IOException {
        byte[] png = IMAGES.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.55f, 0.9f)));
            g.fillRect(0, 0, 96, 96);
            g.setColor(Color.WHITE);
            g.fillOval(28, 28, 40, 40);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            IMAGES.put(name, png);
        }
        return png;
    }

    /** The package the update dialog downloads: an archive naming the version on offer. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(Db.root.getJSONObject("version").toJSONString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    static String url(String path) {
        return baseUrl + path;
    }

    static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
