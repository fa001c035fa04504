package com.brirara.shopper;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brirara.shopper.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the backend stand-in, then the app from its launcher as a user's first start goes
 * (splash, the guide pages turned one by one, the button on the last one) to the main screen.
 * Prints the texts of each screen and saves its screenshot in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() {
        AppRun run = AppRun.launch();
        show(run, "start-1-splash");
        run.advance(2500);
        View pages = run.view(R.id.app_boot_mv);
        for (int page = 2; page <= 4; page++) {
            run.swipeLeft(pages);
        }
        show(run, "start-2-guide");
        run.click(R.id.jump_main_btn);
        run.waitFor(MainActivity.class);
        run.settle();
        show(run, "start-3-main");
        assertTrue(run.passed().contains("MainActivity"));
    }

    private static void show(AppRun run, String name) {
        System.out.println("[" + run.top().getClass().getSimpleName() + "] " + run.texts()
                + "\n  screenshot: " + run.screenshot(name));
    }
}
