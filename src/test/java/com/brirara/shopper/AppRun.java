package com.brirara.shopper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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
 * back to the caller; the manifest's launch modes and CLEAR_TOP kept), the main looper and its
 * timers, the HTTP answers that arrive on other threads. Nothing of the app is replaced.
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
            this.intent = intent;
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private final List<Screen> outside = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final List<String> passed = new ArrayList<>();
    private int serviceStartId;

    /** Starts the app from its launcher intent. */
    public static AppRun launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppRun run = new AppRun();
        run.open(launcher, null, -1, launcher);
        return run;
    }

    /** Opens a screen directly (for screens that no route reaches). */
    public static AppRun open(Intent intent) {
        AppRun run = new AppRun();
        run.open(intent, null, -1, intent);
        return run;
    }

    /** Opens the screen of the intent; asked is the intent as the caller sent it (its result goes back by it). */
    private Activity open(Intent intent, Activity caller, int requestCode, Intent asked) {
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
        Screen same = taking(intent, name);
        if (same != null) {
            same.controller.newIntent(intent);
            if (same == stackTop()) {
                same.controller.resume();
            }
            closeFinished(); // the screens above it close, it comes to the front
            return same.controller.get();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.add(new Screen(controller, caller, requestCode, asked));
        shadowOf(Looper.getMainLooper()).idle();
        if (!controller.get().isFinishing()) {
            controller.windowFocusChanged(true);
        }
        passed.add(cls.getSimpleName());
        if (below != null && !below.isFinishing()) {
            stack.get(stack.size() - 2).controller.stop();
            windowStopped(below, true);
        }
        return controller.get();
    }

    /**
     * The open screen that takes the intent in onNewIntent, as Android picks it by the manifest's
     * launch mode and the intent's flags, with the screens above it finished; or null for a new
     * screen (CLEAR_TOP alone finishes the old one too).
     */
    private Screen taking(Intent intent, String name) {
        int mode;
        try {
            mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            mode = ActivityInfo.LAUNCH_MULTIPLE;
        }
        boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean clearTop = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        int i = stack.size() - 1;
        while (clearTop && i >= 0 && !isOpen(stack.get(i), name)) {
            i--;
        }
        if (i < 0 || !isOpen(stack.get(i), name) || !clearTop && !singleTop) {
            return null;
        }
        for (int j = i + 1; j < stack.size(); j++) {
            stack.get(j).controller.get().finish();
        }
        if (mode == ActivityInfo.LAUNCH_MULTIPLE && !singleTop) {
            stack.get(i).controller.get().finish();
            return null;
        }
        return stack.get(i);
    }

    private static boolean isOpen(Screen s, String name) {
        return s.controller.get().getClass().getName().equals(name) && !s.controller.get().isFinishing();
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

    /** Runs what is due on the main looper, then the services and screens it asked for, and closes finished screens. */
    public void pump() {
        shadowOf(Looper.getMainLooper()).idle();
        startRequested();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startRequested() {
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
            open(parcelled(started.intent), top(), started.requestCode, started.intent);
        }
        closeFinished();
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

    /** The visible texts of the screen in front and of the dialogs showing over it. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        if (top() != null) {
            collect(top().getWindow().getDecorView(), out);
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Activity owner = activityOf(d.getContext());
            if (d.isShowing() && (owner == null || owner == top())) {
                collect(d.getWindow().getDecorView(), out);
            }
        }
        return out;
    }

    private static Activity activityOf(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The showing dialog that holds the view with this id. */
    public Dialog dialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        throw new AssertionError("no dialog with view " + id + "; texts " + texts());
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
        logInHere(phone);
    }

    /** Every shown view with this id on the screen in front (a screen and its fragments may reuse an id). */
    public <V extends View> List<V> shown(int id) {
        List<V> out = new ArrayList<>();
        shown(top().getWindow().getDecorView(), id, out);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> void shown(View v, int id, List<V> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id) {
            out.add((V) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                shown(g.getChildAt(i), id, out);
            }
        }
    }

    /** Logs in on the login screen in front (opened by the app) with the SMS code the stand-in sent; waits until it closes. */
    public void logInHere(String phone) {
        waitFor(com.brirara.shopper.activity.LoginActivity.class);
        type(R.id.edt_login_activity_user_phone, phone);
        click(R.id.lin_loginphone_getyanzheng);
        waitUntil("the SMS code for " + phone, () -> Backend.smsCode(phone) != null);
        type(R.id.edt_login_activity_user_verification_code, Backend.smsCode(phone));
        click(R.id.lin_loginphone_sure);
        waitUntil("login", () -> com.brirara.shopper.application.AppLication.isLogin == 1
                && !(top() instanceof com.brirara.shopper.activity.LoginActivity));
        settle();
    }

    /**
     * What a new process of the app starts with in memory: nobody logged in, to the app or to the
     * IM stand-in (the tests of one class share one JVM, so one test's login would stay).
     */
    public static void newProcess() {
        com.brirara.shopper.application.AppLication.userInfoBean = null;
        com.brirara.shopper.application.AppLication.isLogin = 0;
        com.brirara.shopper.application.AppLication.isIMLogin = 0;
        com.netease.nimlib.sdk.NimStandIn.setAccount(null);
    }

    /** Reads what the backend stand-in answers to a GET of the path (with its query), as text. */
    public static String backend(String pathAndQuery) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(HOST + pathAndQuery).openConnection();
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts a form to the backend stand-in at the path (as another phone does) and reads its answer, as text. */
    public static String post(String path, String form) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(HOST + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finger tap on the middle of the view: unlike performClick, a view made unclickable ignores it. */
    public void tap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        pump();
    }

    /** Presses keys on the soft keyboard of the screen in front: digits, and '\b' for delete. */
    public void keys(String typed) {
        for (char c : typed.toCharArray()) {
            int code = c == '\b' ? android.view.KeyEvent.KEYCODE_DEL : android.view.KeyEvent.KEYCODE_0 + (c - '0');
            top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
            top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
        }
        pump();
    }

    /** The first shown view of the class on the screen in front (a list whose id the layout shares with others). */
    public <V extends View> V shown(Class<V> cls) {
        V found = shown(top().getWindow().getDecorView(), cls);
        if (found == null) {
            throw new AssertionError("no shown " + cls.getSimpleName() + " on " + top());
        }
        return found;
    }

    private static <V extends View> V shown(View v, Class<V> cls) {
        if (!v.isShown()) {
            return null;
        }
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = shown(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    /** The first shown text view under root whose text is exactly the text, or null. */
    public static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps a shown text under root as a finger would: the nearest view around it that listens for
     * clicks, or else the row of the list or grid that holds it.
     */
    public void clickTextIn(View root, String text) {
        View found = findText(root, text);
        if (found == null) {
            throw new AssertionError("no text " + text + " in " + textsOf(root));
        }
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
            if (v.isClickable()) { // a tab of a tab strip
                v.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" can't be tapped on " + top());
    }

    /** Taps a text once it shows on the screen in front or on its dialog (see clickTextIn). */
    public void tap(String text) {
        waitUntil("\"" + text + "\" to tap", () -> rootShowing(text) != null);
        clickTextIn(rootShowing(text), text);
    }

    /** The dialog of the screen in front, or else the screen, that shows the text; or null. */
    private View rootShowing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Activity owner = activityOf(d.getContext());
            if (d.isShowing() && (owner == null || owner == top()) && findText(d.getWindow().getDecorView(), text) != null) {
                return d.getWindow().getDecorView();
            }
        }
        View screen = top().getWindow().getDecorView();
        return findText(screen, text) != null ? screen : null;
    }

    /** The visible texts under a view. */
    public static List<String> textsOf(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /** The view with the id inside the list row (a RecyclerView item) that shows the row text. */
    public static <V extends View> V inRow(View root, String rowText, int id) {
        View v = findText(root, rowText);
        if (v == null) {
            throw new AssertionError("no row " + rowText + " in " + textsOf(root));
        }
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** The view of the page a ViewPager of the screen in front shows (its fragment's view). */
    public View currentPage(int pagerId) {
        android.support.v4.view.ViewPager pager = view(pagerId);
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) top()).getSupportFragmentManager().getFragments()) {
            View v = f.getView();
            if (v != null && v.getParent() == pager && f.getUserVisibleHint()) {
                return v;
            }
        }
        throw new AssertionError("no page shown in " + pager);
    }

    /** Taps a view of the popup window shown last. */
    public void clickInPopup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        pump();
    }

    /** Taps a view of the dialog shown last. */
    public void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        pump();
    }

    /** The intent as the started screen gets it: Android passes it through a Parcel, so its extras are copies. */
    private static Intent parcelled(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }


    /** The view with this id that is on screen (tabs and pages may hold views of the same id). */
    public <V extends View> V onScreen(int id) {
        V v = onScreen(top().getWindow().getDecorView(), id);
        if (v == null) {
            throw new AssertionError("no view " + id + " on screen of " + top());
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V onScreen(View v, int id) {
        if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return (V) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = onScreen(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types a word into a search field and presses the keyboard's search key. */
    public void search(int id, String word) {
        EditText e = onScreen(id);
        e.setText(word);
        e.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** Drags a finger from the bottom to the top of the view, as a user pulls a list up for more. */
    public void swipeUp(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float from = v.getHeight() * 0.9f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE,
                    x, from - i * v.getHeight() * 0.15f, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP,
                x, from - v.getHeight() * 0.75f, 0));
        advance(1000);
        settle();
    }

    /**
     * Ends what a test left in this process (the tests of a class share one): the login state as a
     * new process has it, the stand-in back to its seed.
     */
    public static void reset() throws Exception {
        newProcess();
        com.brirara.shopper.application.AppLication.loginFrom = "";
        Backend.reset();
    }

    /** Lets the display draw frames for a while, so that what moves while drawn (a page turning in a ViewPager) comes to rest. */
    public void frames(long millis) {
        View decor = top().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pump();
            decor.draw(canvas);
        }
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

    /** The back action of the screen in front (its onBackPressed), without the key events its onKeyDown may take. */
    public void backPressed() {
        top().onBackPressed();
        settle();
    }

    /** Presses the back key on the screen in front, as a user does (down, then up). */
    public void back() {
        top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        settle();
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

    /** On the Home tab: scrolls its list on, as a user drags it, until the recommended goods show; their grid. */
    public android.widget.GridView homeGoods() {
        waitUntil("the recommended goods", () -> {
            if (top().findViewById(R.id.item_gv) == null) {
                android.widget.ListView list = shown(android.widget.ListView.class);
                list.scrollListBy(list.getHeight() / 2);
                return false;
            }
            return true;
        });
        return view(R.id.item_gv);
    }
}
