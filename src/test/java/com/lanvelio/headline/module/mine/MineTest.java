/*
 * Checks MainActivity's Mine tab. It covers the header for a guest and then for a logged-in user,
 * and the new-message mark. It also checks that login-only rows open LoginActivity for a guest and
 * their own screen after login. The last test checks that share and about us only toast while the
 * settings URLs are missing. mineTab clicks the tab and waits until its header view exists.
 */
package com.lanvelio.headline.module.mine;

import android.content.Intent;
import android.view.View;

import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.module.main.LoginActivity;
import com.lanvelio.headline.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTest {

    /** Logged out, then logged in, the user in the header and the new-message mark. */
    @Test
    public void mineTabShowsUserAndRows() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for the setting beans lets the startup settings request finish before the tab is
        // opened.
        waitUntil(() -> AppApplication.getSettingBeans() != null);
        MainActivity main = mineTab(c.get());
        assertEquals(main.getString(R.string.txt_unlogin), text(main.findViewById(R.id.fm_tv_username)));

        loginUser();
        // Pause and resume make the header reread the user that loginUser just stored.
        c.pause().resume();
        assertEquals("测试用户", text(main.findViewById(R.id.fm_tv_username)));
        assertEquals("热爱汽车的资讯读者", text(main.findViewById(R.id.fm_tv_sign)));
        View mark = main.findViewById(R.id.fm_tv_newmsg);
        // The mark appears once the notice count comes back for the logged-in user; opening the
        // message list must clear it again.
        waitUntil(() -> mark.getVisibility() == View.VISIBLE);
        waitForNetwork();   // the feed reloaded for the user asks for the notice count too
        click(main, R.id.fm_ll_newslist);
        follow(main, NewsListActivity.class);
        waitUntil(() -> mark.getVisibility() == View.GONE);
    }

    /** Every row but share and about us opens LoginActivity when logged out and its own screen when logged in. */
    @Test
    public void rowsNeedLogin() {
        // rows and screens are parallel arrays: rows[i] must open screens[i] once logged in.
        int[] rows = {R.id.fm_ll_baseinfo, R.id.fm_tv_order, R.id.fm_tv_collection, R.id.fm_tv_followposter,
                R.id.fm_ll_carbrand, R.id.fm_ll_comment, R.id.fm_ll_newslist, R.id.fm_ll_brokethenews, R.id.fm_ll_setting};
        Class<?>[] screens = {UserInfoUpdateActivity.class, CarbrandActivity.class, CollectionActivity.class,
                UserCommitActivity.class, CarbrandActivity.class, UserCommitActivity.class, NewsListActivity.class,
                BrokeTheNewsActivity.class, SettingActivity.class};
        MainActivity main = mineTab(launch(MainActivity.class, null));
        for (int row : rows) {
            click(main, row);
            opened(main, LoginActivity.class);
        }
        loginUser();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            Intent next = opened(main, screens[i]);
            // fm_tv_order at index 1 opens CarbrandActivity with type 0, and fm_ll_carbrand opens
            // it with type 1. A missing extra would read as -1 and fail.
            if (screens[i] == CarbrandActivity.class) assertEquals(i == 1 ? 0 : 1, next.getIntExtra("type", -1));
        }
    }

    /** Before getset has given the "fx" and "gy" URLs, share and about us only say they are coming. */
    @Test
    public void shareAndAboutWithoutUrls() {
        // With the server stopped and the cached settings cleared, no fx or gy URL can arrive.
        server.stop();
        AppApplication.setSettingBeans(null);
        MainActivity main = mineTab(launch(MainActivity.class, null));
        click(main, R.id.fm_ll_share);
        assertEquals("别急，我们很快与您见面～～", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(main, R.id.fm_ll_aboutus);
        assertEquals("别急，我们很快与您见面～～", ShadowToast.getTextOfLatestToast());
        // Neither tap may have started any activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private MainActivity mineTab(MainActivity main) {
        click(main, R.id.tm2_rl_mine);
        waitUntil(() -> main.findViewById(R.id.fm_tv_username) != null);
        return main;
    }
}
