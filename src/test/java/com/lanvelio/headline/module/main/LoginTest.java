/*
 * Tests logging in against the local test server. One test does a full login from the Mine tab
 * that stores the user, writes a blurred avatar file and reloads his saved channels. Another feeds
 * the input checks bad phone and password entries and a server refusal. A third checks the
 * new-notice flag after login. Server state is prepared first through plain HTTP calls to
 * new_api.php.
 */
package com.lanvelio.headline.module.main;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.common.db.UserDao;
import com.lanvelio.headline.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    /**
     * Sends a GET to the test server so it holds state before the app asks for it; the response
     * body is ignored.
     */
    private void api(String query) throws Exception {
        new URL("http://127.0.0.1:" + server.port() + "/new_api.php?" + query).openStream().close();
    }

    private void enter(LoginActivity login, String phone, String psd) {
        ((EditText) login.findViewById(R.id.al_et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.al_et_psd)).setText(psd);
        click(login, R.id.al_tv_login);
    }

    /** A user with a custom avatar logs in from the Mine tab; the Recommend tab reloads his channels. */
    @Test
    public void customAvatarLoginFromMineTabReloadsChannels() throws Exception {
        // Saves channels 0 and 5 for uid 10002, so after his login the Recommend pager goes from 4
        // pages to 2.
        api("action=saveuserchannel&uid=10002&channel_ids=0,5");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.rc_cvp_pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        click(main, R.id.tm2_rl_mine);
        waitUntil(() -> main.findViewById(R.id.fm_ll_baseinfo) != null);
        click(main, R.id.fm_ll_baseinfo);
        LoginActivity login = follow(main, LoginActivity.class);
        enter(login, "13900000000", "654321");
        // A successful login finishes the screen; the stored uid, the blur_10002.png file and the
        // notice flag are then checked.
        waitUntil(login::isFinishing);
        waitForToast("登录成功");
        assertEquals("10002", new UserDao(app).getUserInfo().getUid());
        assertTrue(new File(Constants.Cache_Dir + "blur_10002.png").length() > 0);
        assertTrue(SharedPrefsUtil.getValue(app, "SharedPrefs_BNewNotice", false));
        waitUntil(() -> pager.getAdapter().getCount() == 2);
        // Pausing and resuming lets the Mine tab show the logged-in user's name before it is read.
        c.pause().resume();
        assertEquals("车友小王", ((TextView) main.findViewById(R.id.fm_tv_username)).getText().toString());
    }

    /** The input checks and the server's refusal keep the user logged out. */
    @Test
    public void checksAndWrongPasswordStoreNoUser() {
        LoginActivity login = launch(LoginActivity.class, null);
        // Each row is phone, password and expected toast, run in order on one screen. Only the
        // last passes the local checks and is refused by the server.
        String[][] cases = {{"", "", "请输入账号"}, {"12345", "", "账号输入有误 请检查"}, {"13800000000", "", "请输入密码"},
                {"13800000000", "12345", "密码输入有误 请检查"}, {"13800000000", "654321", "手机号或密码错误"}};
        for (String[] c : cases) {
            enter(login, c[0], c[1]);
            waitForToast(c[2]);
        }
        // No case may close the screen or store a user.
        assertFalse(login.isFinishing());
        assertNull(new UserDao(app).getUserInfo());
    }

    /** getnoticenum with nothing unread clears the new-message flag. */
    @Test
    public void noUnreadNoticesClearFlag() throws Exception {
        SharedPrefsUtil.putValue(app, "SharedPrefs_BNewNotice", true);
        // Uid 10001's notice list is fetched first, so the login finds nothing unread and the flag
        // set true above must end false.
        api("action=getjpushlist&uid=10001");
        assertEquals("10001", loginUser().getUid());
        assertTrue(new UserDao(app).isLogin());
        assertFalse(SharedPrefsUtil.getValue(app, "SharedPrefs_BNewNotice", true));
    }
}
