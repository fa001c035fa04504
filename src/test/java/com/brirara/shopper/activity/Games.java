package com.brirara.shopper.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.backend.Backend;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the game tests share: the Home columns, taps on shown texts, the other players' side. */
public final class Games {

    private Games() {
    }

    /**
     * What a new process of the app starts with in memory (the tests of a class share one JVM):
     * nobody logged in to the app or the IM stand-in, no quiz answers; the stand-in at its seed.
     */
    public static void newProcess() throws Exception {
        AppRun.reset();
        AppLication.receiveStatus = null;
        AppLication.answerResultStaticMap.clear();
        AppLication.answerResultStrMap.clear();
    }

    /** Taps the Home column with this name, as a user taps the icon under the banner. */
    public static void column(AppRun run, String name) {
        GridView grid = run.view(R.id.column_gv);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppRun.textsOf(grid.getChildAt(i)).contains(name)) {
                grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
                run.pump();
                return;
            }
        }
        throw new AssertionError("no Home column " + name);
    }

    /** The screen in front gets the window's focus, as Android tells it once the screen is shown. */
    public static void focus(AppRun run) {
        run.top().getWindow().getDecorView().dispatchWindowFocusChanged(true);
        run.pump();
    }

    /** All shown texts of the screen (and its dialog) joined, for contains checks. */
    public static String screen(AppRun run) {
        return String.join("|", run.texts());
    }

    /** Taps the row of a list that shows the text. */
    public static void tapRow(AppRun run, int listId, String text) {
        android.widget.AbsListView list = run.view(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.textsOf(list.getChildAt(i)).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                run.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " on " + run.top() + ": " + run.texts());
    }

    /** Lets the app's clock and the worker threads (image decoding) run until the condition holds. */
    public static void runUntil(AppRun run, String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + ": " + run.texts());
            }
            run.advance(200);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The texts of the page a ViewPager shows, after letting it draw until a page turn comes to rest. */
    public static String page(AppRun run, int pagerId) {
        View decor = run.top().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888));
        for (int t = 0; t < 20; t++) {
            run.advance(100);
            decor.draw(canvas);
        }
        ViewPager pager = run.view(pagerId);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return String.join("|", AppRun.textsOf(pager.getChildAt(i)));
            }
        }
        throw new AssertionError("no page in view");
    }

    /** A user's gold as the backend stand-in holds it. */
    public static int gold(String userId) {
        return com.alibaba.fastjson.JSON.parseObject(Backend.userJson(userId)).getIntValue("goldBalance");
    }

    /** Another player's phone calling the dice game's server (the same paths the app calls). */
    public static String asOtherPlayer(String path, String form) {
        return AppRun.post("/mall" + path, form); // the games' server, Configer.HTTP_HOST_SHOPCATEGORY
    }

    /** The IM cloud's room notice to this device (901 in or out, 902 begun, 903 sent away, 904 ready). */
    public static void roomNotice(AppRun run, String type) {
        CustomNotification n = new CustomNotification();
        n.setContent("{\"type\":\"" + type + "\"}");
        MsgService.receive(n);
        run.settle();
    }
}
