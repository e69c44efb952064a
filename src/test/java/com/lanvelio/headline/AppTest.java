package com.lanvelio.headline;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.db.UserDao;
import com.lanvelio.headline.module.main.LoginActivity;
import com.lanvelio.headline.module.main.bean.ApiGetBean;
import com.lanvelio.headline.module.user.bean.UserInfo;
import com.lanvelio.headline.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh stubs/server, reached through the JVM proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = ApiServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        AppApplication.setApiGetBean(Utils.fromJson("{\"baseurl\":\"http://api.newsapp.example\"}", ApiGetBean.class));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper (and lets simulated time pass) until the condition holds, for up to 10 s. */
    protected void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent).setup().get();
    }

    /** Waits for the screen (or the app) to start an activity and returns its intent. */
    protected Intent nextStarted(Activity from) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen that the given one started. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        return launch(expected, opened(from, expected));
    }

    protected void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void waitForText(Activity a, int id, String text) {
        waitUntil(() -> text.equals(((TextView) a.findViewById(id)).getText().toString()));
    }

    /** Logs the stand-in server's test user in through LoginActivity. */
    protected UserInfo loginUser() {
        LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.al_et_username)).setText("13800000000");
        ((EditText) login.findViewById(R.id.al_et_psd)).setText("123456");
        click(login, R.id.al_tv_login);
        waitUntil(login::isFinishing);
        return new UserDao(app).getUserInfo();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        assertTrue(v.performClick());
    }

    /** Restarts the stand-in server on a copy of stubs/server/data.json changed by edit. */
    protected void serveData(java.util.function.Consumer<com.google.gson.JsonObject> edit) throws java.io.IOException {
        java.nio.file.Path file = java.nio.file.Files.createTempFile("data", ".json");
        com.google.gson.JsonObject d = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/server/data.json")), "UTF-8")).getAsJsonObject();
        edit.accept(d);
        java.nio.file.Files.write(file, d.toString().getBytes("UTF-8"));
        server.stop();
        System.setProperty("stubserver.data", file.toString());
        server = ApiServer.start(0);
        System.clearProperty("stubserver.data");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Waits for MainActivity's news feed and lays it out; child 1 is then the first article row. */
    protected RecyclerView feed(Activity main) {
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> (list[0] = (RecyclerView) main.findViewById(R.id.fl_rv_list)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 2);
        return laidOut(list[0], 1920);
    }

    /** Measures and lays the view out 1080 px wide, so a list's rows become its children. */
    protected static <T extends View> T laidOut(T v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
        return v;
    }

    protected static void click(View parent, int id) {
        View v = parent.findViewById(id);
        assertNotNull(v);
        assertTrue(v.performClick());
    }

    /** As in a fresh process: the singletons are dropped, so each test starts logged out, on its own database and screens. */
    @Before
    public void freshProcess() {
        for (Class<?> c : new Class<?>[]{com.lanvelio.headline.common.db.DatabaseHelper.class, com.lanvelio.headline.view.SharePopWindow.class,
                com.lanvelio.headline.utils.TagPopWindow.class, com.lanvelio.headline.utils.NotTagPopWindow.class,
                com.lanvelio.headline.share.WinxShare.class, com.lanvelio.headline.utils.MyNotification.class}) {
            org.robolectric.util.ReflectionHelpers.setStaticField(c, "instance", null);
        }
    }

    /** Scrolls a list to its end and returns its last row (the load-more footer where there is one). */
    protected static View lastRow(android.support.v7.widget.RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return laidOut(list, 1920).getChildAt(list.getChildCount() - 1);
    }

    /** Waits for the screen to start an activity, checks its class and returns its intent. */
    protected Intent opened(Activity from, Class<?> expected) {
        Intent intent = nextStarted(from);
        assertNotNull(intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A finger pull down by 600 px from the top of the view. */
    protected static void pull(View frame) {
        for (int a : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP}) {
            frame.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, a, 100, a == android.view.MotionEvent.ACTION_DOWN ? 0 : 600, 0));
        }
    }

    /** Checks the progress notification that a download posts as it starts. */
    protected void assertDownloadStarted() {
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.app_name) + "正在下载", shadowOf(nm).getAllNotifications().get(0).tickerText);
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Waits until no HTTP call is running or queued and the main looper is idle, a few checks in a row. */
    protected void waitForNetwork() {
        okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) org.robolectric.util.ReflectionHelpers.getField(
                okhttpfinal.OkHttpFinal.getInstance(), "client")).dispatcher();
        int[] quiet = {0};
        waitUntil(() -> d.runningCallsCount() + d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()
                ? ++quiet[0] > 3 : (quiet[0] = 0) > 0);
    }
}
