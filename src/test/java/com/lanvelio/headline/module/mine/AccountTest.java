/*
 * Exercises the account screens reached from the Mine tab of MainActivity: password change,
 * profile edit, and the Settings actions for cache, push style and logout. Every test starts
 * through mineTab, which logs the test user in, builds MainActivity through a controller kept in
 * the main field, and switches to the Mine tab. Outcomes are checked in the UI and also against
 * the server, by logging in again or by reloading the user after the local copy is cleared.
 */
package com.lanvelio.headline.module.mine;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;
import com.lanvelio.headline.common.db.UserDao;
import com.lanvelio.headline.module.main.LoginActivity;
import com.lanvelio.headline.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTest {
    /**
     * The controller is kept so tests can call pause().resume(), which makes the Mine header
     * reread the stored user.
     */
    private ActivityController<MainActivity> main;

    /** Logs the test user in and opens the Mine tab of the main screen. */
    private MainActivity mineTab() {
        loginUser();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = main.get();
        click(m, R.id.tm2_rl_mine);
        // The Mine tab's views exist only after the tab click, so the wait on fm_ll_setting
        // ensures the returned activity is ready for row clicks.
        waitUntil(() -> m.findViewById(R.id.fm_ll_setting) != null);
        return m;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Change the password from Settings; a wrong old password is refused and keeps the screen open. */
    @Test
    public void changePasswordFromSettings() {
        MainActivity m = mineTab();
        click(m, R.id.fm_ll_setting);
        SettingActivity set = follow(m, SettingActivity.class);
        click(set, R.id.as_ll_changepsd);
        ChangePsdActivity cp = follow(set, ChangePsdActivity.class);
        type(cp, R.id.acp_et_oldpsd, "111111");
        type(cp, R.id.acp_et_newpsd, "654321");
        type(cp, R.id.acp_et_repeat, "654321");
        // The first commit uses the wrong old password "111111". The progress dialog shows while
        // the request runs, and once it closes the screen must still be open.
        click(cp, R.id.acp_tv_commit);
        assertTrue(cp.mProgressDlg.isShowing());
        waitUntil(() -> !cp.mProgressDlg.isShowing());
        assertFalse(cp.isFinishing());
        // Only the old password is retyped; the new and repeat fields keep "654321" from the
        // refused attempt.
        type(cp, R.id.acp_et_oldpsd, "123456");
        click(cp, R.id.acp_tv_commit);
        waitForToast("密码修改成功");
        assertTrue(cp.isFinishing());

        // The local user is cleared and a fresh login uses the new password, which proves the
        // server stored the change.
        new UserDao(app).clearUser();
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.al_et_username, "13800000000");
        type(login, R.id.al_et_psd, "654321");
        click(login, R.id.al_tv_login);
        waitForToast("登录成功");
    }

    /** Edit name and signature from the Mine header; the server keeps them and the header shows them. */
    @Test
    public void editProfileFromMineHeader() {
        MainActivity m = mineTab();
        click(m, R.id.fm_ll_baseinfo);
        UserInfoUpdateActivity up = follow(m, UserInfoUpdateActivity.class);
        assertEquals("测试用户", text(up, R.id.auu_et_name));
        type(up, R.id.auu_et_name, "新昵称");
        type(up, R.id.auu_et_signature, "每天看车");
        click(up, R.id.auu_btn_save);
        waitForToast("保存成功");
        assertTrue(up.isFinishing());
        // Pausing and resuming MainActivity makes the Mine header rebind from the saved user.
        main.pause().resume();
        assertEquals("新昵称", text(m, R.id.fm_tv_username));
        assertEquals("每天看车", text(m, R.id.fm_tv_sign));

        new UserDao(app).clearUser();
        // The local user is gone, so loginUser's result must carry the signature the server kept.
        assertEquals("每天看车", loginUser().getSignature());
    }

    /** Settings shows and clears the cache, opens the push-ask style, and logs out. */
    @Test
    public void settingsCachePushStyleAndLogOut() throws Exception {
        // Saves channel ids 0,5 for user 10001 directly on the server. The logged-in pager
        // therefore has 2 pages, while the guest pager after logout has 4, and the waits on page
        // count use that difference to detect each reload.
        new URL("http://127.0.0.1:" + server.port() + "/new_api.php?action=saveuserchannel&uid=10001&channel_ids=0,5").openStream().close();
        // A 4096-byte file in the cache directory guarantees a non-zero cache size before
        // clearing.
        File cached = new File(app.getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        MainActivity m = mineTab();
        ViewPager pager = (ViewPager) m.findViewById(R.id.rc_cvp_pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        click(m, R.id.fm_ll_setting);
        SettingActivity set = follow(m, SettingActivity.class);
        // The size label must start with a non-zero digit and end in B, KB or MB; for example
        // "4.0KB" matches.
        assertTrue(text(set, R.id.as_tv_cache).matches("[1-9][\\d.]*[KM]?B"));
        click(set, R.id.as_ll_cache);
        // performClick returns true only when a click listener is set, so this also proves the
        // confirm button is wired.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick());
        waitForToast("清除成功");
        assertFalse(cached.exists());
        assertEquals("0.0KB", text(set, R.id.as_tv_cache));

        click(set, R.id.as_ll_push_ask);
        PushAskStyleActivity style = follow(set, PushAskStyleActivity.class);
        RecyclerView rv = (RecyclerView) style.findViewById(R.id.aps_rv_list);
        for (int pass = 0; pass < 2; pass++) {   // only the first option is chosen at opening, then the tapped one
            // The list is measured and laid out by hand on each pass so getChildAt finds all three
            // rows, including after the tap rebinds them.
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 1080);
            for (int i = 0; i < 3; i++) {
                // Row i's check mark must be visible exactly when i equals pass: row 0 on the
                // first pass, row 1 after the tap.
                assertEquals(i == pass, rv.getChildAt(i).findViewById(R.id.ips_iv_choose).getVisibility() == View.VISIBLE);
            }
            if (pass == 0) assertTrue(rv.getChildAt(1).performClick());
        }

        click(set, R.id.as_tv_loginout);
        // Confirming logout must finish Settings and clear the stored login.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick());
        assertTrue(set.isFinishing());
        assertFalse(new UserDao(app).isLogin());
        // After logout the channels reload as a guest, which grows the pager from 2 to 4 pages.
        waitUntil(() -> pager.getAdapter().getCount() == 4);
        main.pause().resume();
        assertEquals(app.getString(R.string.txt_unlogin), text(m, R.id.fm_tv_username));
    }
}
