/*
 * Exercises the two SMS-code flows reached from the login screen, registration and password reset,
 * against the test server. The code last sent to a phone is read back with server.lastSmsCode.
 * Each flow finishes its own screen and returns to the login activity, which stays open, and logIn
 * then checks the account by the toast it gets.
 */
package com.lanvelio.headline.module.user;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;
import com.lanvelio.headline.common.db.UserDao;
import com.lanvelio.headline.module.main.LoginActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SmsCodeTest extends AppTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Types the phone and password, taps login and waits for the given toast, which is the only
     * result this helper checks.
     */
    private void logIn(LoginActivity login, String phone, String psd, String toast) {
        type(login, R.id.al_et_username, phone);
        type(login, R.id.al_et_psd, psd);
        click(login, R.id.al_tv_login);
        waitForToast(toast);
    }

    /** Register with the SMS code from the login screen, then log in with the new account. */
    @Test
    public void registerWithSmsCodeThenLogIn() {
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.al_tv_register);
        RegisterActivity reg = follow(login, RegisterActivity.class);
        type(reg, R.id.ar_et_phone, "12700000000");
        click(reg, R.id.ar_tv_getverify);
        // The number starting 127 is refused with a toast before any code is sent; the 137 number
        // below is accepted.
        waitForToast("请输入正确的手机号");
        type(reg, R.id.ar_et_phone, "13700000000");
        click(reg, R.id.ar_tv_getverify);
        waitForToast("验证码已发送");
        // After sending, the button counts down, starting at "59s", and cannot be clicked.
        waitForText(reg, R.id.ar_tv_getverify, "59s");
        assertFalse(reg.findViewById(R.id.ar_tv_getverify).isClickable());
        // Advancing the paused main looper by 60 s runs the whole countdown, so the button text
        // changes back and it can be clicked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitForText(reg, R.id.ar_tv_getverify, "重新获取");
        assertTrue(reg.findViewById(R.id.ar_tv_getverify).isClickable());

        String code = server.lastSmsCode("13700000000");
        type(reg, R.id.ar_et_psd, "abc123");
        // Picks a code that surely differs from the real one: 222222 if the real code is 111111,
        // otherwise 111111.
        type(reg, R.id.ar_et_verifycode, code.equals("111111") ? "222222" : "111111");
        click(reg, R.id.ar_tv_register);
        waitForToast("验证码错误");
        type(reg, R.id.ar_et_verifycode, code);
        click(reg, R.id.ar_tv_register);
        waitForToast("注册成功");
        // Registration closes its screen but does not log the new account in.
        assertTrue(reg.isFinishing());
        assertFalse(new UserDao(app).isLogin());

        // The login activity launched at the start is still in use, so the new account logs in
        // from it.
        logIn(login, "13700000000", "abc123", "登录成功");
        assertEquals("用户0000", new UserDao(app).getUserInfo().getUsername());
    }

    /** Reset the password with the SMS code; the new password logs in, the old one does not. */
    @Test
    public void resetPasswordWithSmsCode() {
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.al_tv_forgetpsd);
        ForgetPsdActivity fp = follow(login, ForgetPsdActivity.class);
        type(fp, R.id.afp_et_phone, "13800000000");
        click(fp, R.id.afp_tv_getverify);
        waitForToast("验证码已发送");
        type(fp, R.id.afp_et_verifycode, server.lastSmsCode("13800000000"));
        type(fp, R.id.afp_et_psd, "888888");
        click(fp, R.id.afp_tv_sure);
        waitForToast("密码重置成功，请重新登录");
        assertTrue(fp.isFinishing());

        // 123456 was the account's password before the reset and must now be refused.
        logIn(login, "13800000000", "123456", "手机号或密码错误");
        logIn(login, "13800000000", "888888", "登录成功");
        // The reset changes the password of the existing account with uid 10001 rather than
        // creating a new one.
        assertEquals("10001", new UserDao(app).getUserInfo().getUid());
    }
}
