package com.brirara.shopper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirara.shopper.backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in its host as Android would: the backend stand-in on this machine, the launcher
 * activity from the launcher intent, every activity and service the app starts (results handed
 * back to the caller), the main looper and its timers, the HTTP answers that arrive on other
 * threads. Nothing of the app is replaced.
 */
public final class AppRun {

    /** The backend stand-in's base URL; Configer's one setting points at it. */
    public static final String HOST;

    static {
        try {
            HOST = Backend.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;
        final Intent intent;

        Screen(ActivityController<? extends Activity> controller, Activity caller, int requestCode, Intent intent) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final List<String> passed = new ArrayList<>();
    private final List<Screen> outside = new ArrayList<>();
    private int serviceStartId;

    /** Starts the app from its launcher intent. */
    public static AppRun launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppRun run = new AppRun();
        run.open(launcher, null, -1);
        return run;
    }

    /** Opens a screen directly (for screens that no route reaches). */
    public static AppRun open(Intent intent) {
        AppRun run = new AppRun();
        run.open(intent, null, -1);
        return run;
    }

    private Activity open(Intent intent, Activity caller, int requestCode) {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + name, e);
        }
        Activity below = top();
        if (below != null) {
            stackTop().controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.add(new Screen(controller, caller, requestCode, intent));
        passed.add(cls.getSimpleName());
        if (below != null && !below.isFinishing()) {
            stack.get(stack.size() - 2).controller.stop();
            windowStopped(below, true);
        }
        return controller.get();
    }

    private Screen stackTop() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The screen in front. */
    public Activity top() {
        Screen s = stackTop();
        return s == null ? null : s.controller.get();
    }

    /** The simple names of every screen opened so far, in order. */
    public List<String> passed() {
        return passed;
    }

    /** Runs what is due on the main looper, the started services and screens, and closes finished screens. */
    public void pump() {
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            runService(service);
        }
        while ((service = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = services.remove(service.getComponent().getClassName());
            if (c != null) {
                c.destroy();
            }
        }
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            if (started.intent.getComponent() == null) {
                outside.add(new Screen(null, top(), started.requestCode, started.intent));
                continue; // outside the app: dialer, browser, camera (answerOutside plays them)
            }
            open(started.intent, top(), started.requestCode);
        }
        closeFinished();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void runService(Intent intent) {
        String name = intent.getComponent().getClassName();
        try {
            Class<?> cls = Class.forName(name);
            if (IntentService.class.isAssignableFrom(cls)) {
                Robolectric.buildIntentService(cls.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
                return;
            }
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) {
                c = Robolectric.buildService(cls.asSubclass(Service.class), intent).create();
                services.put(name, c);
            }
            c.withIntent(intent).startCommand(0, ++serviceStartId);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no service " + name, e);
        }
    }

    private void closeFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            Activity a = s.controller.get();
            if (!a.isFinishing() || a.isDestroyed()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            s.controller.pause().stop().destroy();
            if (s.caller != null && s.requestCode >= 0 && !s.caller.isDestroyed()) {
                ShadowActivity shadow = shadowOf(a);
                // to the activity or to the fragment (support or framework) that asked
                shadowOf(s.caller).receiveResult(s.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            Screen now = stackTop();
            if (wasTop && now != null && !now.controller.get().isFinishing()) {
                now.controller.restart().resume();
                windowStopped(now.controller.get(), false);
            }
        }
    }

    /** Pumps until the condition holds, waiting in real time for answers from other threads. */
    public void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            pump();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; on " + top() + ", texts " + texts());
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until a screen of the given class is in front. */
    public <T extends Activity> T waitFor(final Class<T> cls) {
        waitUntil(cls.getSimpleName(), () -> cls.isInstance(top()));
        return cls.cast(top());
    }

    /** Lets the app's clock run on (timers, countdowns), pumping in small steps. */
    public void advance(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pump();
        }
    }

    /** Lets pending answers from the backend land. */
    public void settle() {
        for (int i = 0; i < 20; i++) {
            pump();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public <V extends View> V view(int id) {
        V v = top().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + id + " on " + top());
        }
        return v;
    }

    public void click(int id) {
        view(id).performClick();
        pump();
    }

    /** Drags a finger from right to left across the view, as a user turns a page. */
    public void swipeLeft(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        float from = v.getWidth() * 0.9f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE,
                    from - i * v.getWidth() * 0.15f, y, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP,
                from - v.getWidth() * 0.75f, y, 0));
        advance(1000);
    }

    public void type(int id, String text) {
        EditText e = view(id);
        e.setText(text);
    }

    /** The visible texts of the screen in front (and of the dialog over it). */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        if (top() != null) {
            collect(top().getWindow().getDecorView(), out);
        }
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Saves a PNG of the screen in front to target/screens/NAME.png (needs native graphics). */
    public File screenshot(String name) {
        View decor = top().getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1);
        int h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** A first start as a user goes: splash, the guide pages, the button on the last one, the main screen. */
    public static AppRun toMain() {
        AppRun run = launch();
        run.advance(2500);
        View pages = run.view(R.id.app_boot_mv);
        for (int page = 2; page <= 4; page++) {
            run.swipeLeft(pages);
        }
        run.click(R.id.jump_main_btn);
        run.waitFor(com.brirara.shopper.activity.MainActivity.class);
        run.settle();
        return run;
    }

    /** Clicks a tab of the main screen: 0 Home, 1 Chat, 2 Find, 3 Me. */
    public void tab(int index) {
        top().getWindow().getDecorView().findViewWithTag("itemTag" + index).performClick();
        settle();
    }

    /**
     * Logs in from the main screen as a user does: the Me tab's login button, the phone number,
     * "get code", the code the backend stand-in sent, "login"; back on the main screen.
     */
    public void login(String phone) {
        tab(3);
        click(R.id.bt_nolog);
        waitFor(com.brirara.shopper.activity.LoginActivity.class);
        type(R.id.edt_login_activity_user_phone, phone);
        click(R.id.lin_loginphone_getyanzheng);
        waitUntil("the SMS code for " + phone, () -> Backend.smsCode(phone) != null);
        type(R.id.edt_login_activity_user_verification_code, Backend.smsCode(phone));
        click(R.id.lin_loginphone_sure);
        waitUntil("login", () -> com.brirara.shopper.application.AppLication.isLogin == 1
                && top() instanceof com.brirara.shopper.activity.MainActivity);
        settle();
    }

    /**
     * Plays the app outside this one (gallery, camera, file picker) that the app last asked for a
     * result: its answer goes back to the screen that asked, as Android hands it back.
     */
    public void answerOutside(int resultCode, Intent data) {
        Screen asked = outside.remove(outside.size() - 1);
        shadowOf(asked.caller).receiveResult(asked.intent, resultCode, data);
        pump();
    }

    /** Presses the back key on the screen in front, as a user does (down, then up). */
    public void back() {
        top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        settle();
    }

    /**
     * Taps the text shown on the screen in front, once it is shown: the nearest view around it
     * that listens for clicks, or else the list row that holds it (as a tap on a list row goes).
     */
    public void tap(String text) {
        waitUntil("\"" + text + "\" to tap", () -> find(top().getWindow().getDecorView(), text) != null);
        View found = find(top().getWindow().getDecorView(), text);
        for (View v = found; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                settle();
                return;
            }
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" can't be tapped on " + top());
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = find(g.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /**
     * A stopped screen's window is not laid out, as Android does it when the activity stops
     * (Robolectric's stop() calls only onStop).
     */
    private static void windowStopped(Activity activity, boolean stopped) {
        try {
            Object root = View.class.getMethod("getViewRootImpl").invoke(activity.getWindow().getDecorView());
            if (root != null) {
                java.lang.reflect.Method set = root.getClass().getDeclaredMethod("setWindowStopped", boolean.class);
                set.setAccessible(true);
                set.invoke(root, stopped);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the screen in front (or its dialog) shows all these texts. */
    public void waitForTexts(String... shown) {
        final List<String> wanted = java.util.Arrays.asList(shown);
        waitUntil("texts " + wanted, () -> texts().containsAll(wanted));
    }
}
