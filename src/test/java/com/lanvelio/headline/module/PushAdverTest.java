/*
 * Checks what the back key does on the pushed ad page once the first run is over. A page opened
 * from outside the app leads on to the main screen, and one opened with the in-app flag just
 * closes.
 */
package com.lanvelio.headline.module;

import android.content.Intent;
import android.view.KeyEvent;

import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.module.main.MainActivity;
import com.lanvelio.headline.utils.SharedPrefsUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushAdverTest extends AppTest {

    /**
     * Launches the page with a fixed URL and the given "boolean" extra, sends a back key-down and
     * requires the page to finish in either case; the caller then checks what, if anything, was
     * started.
     */
    private PushAdverActivity pressBack(boolean inApp) {
        Intent intent = new Intent(app, PushAdverActivity.class).putExtra("url", "http://api.newsapp.example/page.php?id=about")
                .putExtra("boolean", inApp);
        PushAdverActivity page = launch(PushAdverActivity.class, intent);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        return page;
    }

    /** After the first run: back opens the main screen, or only closes the page when opened from inside the app. */
    @Test
    public void backAfterFirstRun() {
        // With bfirstflag false the later-run path is tested; StartTest shows a first run leading
        // on to the author picker instead.
        SharedPrefsUtil.putValue(app, "bfirstflag", false);
        assertEquals(MainActivity.class.getName(), nextStarted(pressBack(false)).getComponent().getClassName());
        assertNull(shadowOf(pressBack(true)).getNextStartedActivity());
    }
}
