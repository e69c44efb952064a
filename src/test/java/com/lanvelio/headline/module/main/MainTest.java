/*
 * Tests the main screen's bottom tabs. Each tab button shows just its own fragment, and the first
 * back press warns instead of finishing. The UseCar tab hides when no menus are served, and the
 * Mine tab's dot tracks the new-message flag. Settings fetched at start give the Mine tab its
 * share and about links. startApp reaches MainActivity through WelcomeActivity with the first-run
 * flag cleared.
 */
package com.lanvelio.headline.module.main;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.module.find.FindFragment;
import com.lanvelio.headline.module.mine.MineFragment;
import com.lanvelio.headline.module.recommend.RecommendFragment;
import com.lanvelio.headline.module.usecar.UseCarFragment;
import com.lanvelio.headline.utils.SharedPrefsUtil;
import com.lanvelio.headline.utils.Utils;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class MainTest extends AppTest {
    /**
     * tab() counts only fragments of these four classes, so other fragments the activity holds
     * don't break the one-visible check.
     */
    private static final List<?> TABS = Arrays.asList(RecommendFragment.class, FindFragment.class, UseCarFragment.class, MineFragment.class);

    private MainActivity startApp() {
        // With bfirstflag false the welcome screen leads to MainActivity rather than the author
        // picker.
        SharedPrefsUtil.putValue(app, "bfirstflag", false);
        return follow(launch(WelcomeActivity.class, null), MainActivity.class);
    }

    /**
     * Clicks a tab button and drains the main looper so the fragment transaction runs. It then
     * returns the class of the one visible tab fragment; a second visible one fails assertNull,
     * and none gives null.
     */
    private Class<?> tab(MainActivity main, int id) {
        click(main, id);
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && !f.isHidden() && TABS.contains(f.getClass())) {
                assertNull(shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    /** Each tab shows its fragment; a first back press only warns. */
    @Test
    public void tabsSwitchAndFirstBackWarns() {
        MainActivity main = startApp();
        assertEquals(FindFragment.class, tab(main, R.id.tm2_rl_find));
        assertEquals(UseCarFragment.class, tab(main, R.id.tm2_rl_usecar));
        assertEquals(MineFragment.class, tab(main, R.id.tm2_rl_mine));
        assertEquals(RecommendFragment.class, tab(main, R.id.tm2_rl_recommend));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The warning toast shows and the activity keeps running.
        assertEquals("在按一次返回按钮将退出程序!", getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** No UseCar tab when getmenu gives no menus (fresh process). */
    @Test
    public void noMenusNoUseCarTab() throws Exception {
        // Clearing the cached menus forces a fresh getmenu, served here with an empty menus array.
        AppApplication.setMenuBeans(null);
        serveData(d -> d.add("menus", new JsonArray()));
        assertEquals(View.GONE, startApp().findViewById(R.id.tm2_rl_usecar).getVisibility());
    }

    /** The Mine tab's dot follows SharedPrefs_BNewNotice on each Broadcast_NewMsg. */
    @Test
    public void mineDotFollowsNewMessageBroadcast() {
        View dot = launch(MainActivity.class, null).findViewById(R.id.tm2_iv_msg);
        for (boolean hasNew : new boolean[] {true, false}) {
            // Stores the flag and broadcasts it; idling the looper delivers the broadcast before
            // the dot is checked, first for true, then for false.
            Utils.updateSharedPrefsNewMsg(app, hasNew);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(hasNew ? View.VISIBLE : View.GONE, dot.getVisibility());
        }
    }

    /** getset's "fx" and "gy" URLs reach the Mine tab's share and about rows. */
    @Test
    public void settingsReachMineTab() {
        // Clearing the cached settings makes the launch fetch getset again; the wait ensures they
        // arrived before the rows are tapped.
        AppApplication.setSettingBeans(null);
        MainActivity main = launch(MainActivity.class, null);
        waitUntil(() -> AppApplication.getSettingBeans() != null);
        tab(main, R.id.tm2_rl_mine);
        click(main, R.id.fm_ll_share);
        // The share row must raise no toast once the fx URL is present.
        assertNull(getTextOfLatestToast());
        click(main, R.id.fm_ll_aboutus);
        // About opens a page carrying getset's gy URL.
        assertEquals("http://api.newsapp.example/page.php?id=about", nextStarted(main).getStringExtra("url"));
    }
}
