package com.lanvelio.headline.module.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.module.PushAdverActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /** The launcher reaches the author picker on a first run and the main screen on a later run. */
    @Test
    public void launcherReachesAuthorPickerThenMainScreen() {
        RecommendSauthorActivity picker = follow(launch(WelcomeActivity.class, null), RecommendSauthorActivity.class);
        GridView grid = (GridView) picker.findViewById(R.id.ars_gv_gridview);
        waitUntil(() -> grid.getAdapter().getCount() > 0);
        assertEquals("http://api.newsapp.example/new_api.php", AppApplication.getApiGetBean().getBaseurl());
        assertTrue(AppApplication.getMenuBeans().size() > 0);
        click(picker, R.id.ars_tv_hasaccount);
        follow(picker, MainActivity.class);

        MainActivity main = follow(launch(WelcomeActivity.class, null), MainActivity.class);
        waitUntil(() -> {
            RecyclerView list = (RecyclerView) main.findViewById(R.id.fl_rv_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        });
    }

    private WelcomeActivity tapSplashAd() {
        WelcomeActivity welcome = launch(WelcomeActivity.class, null);
        View ad = welcome.findViewById(R.id.aw_iv_welcome);
        waitUntil(ad::hasOnClickListeners);
        ad.performClick();
        return welcome;
    }

    /** A web splash ad opens its page; the page shows the page title; back leads on to the author picker. */
    @Test
    public void splashAdOpensAdPageThenBackLeadsOn() {
        WelcomeActivity welcome = tapSplashAd();
        assertTrue(welcome.isFinishing());
        PushAdverActivity page = follow(welcome, PushAdverActivity.class);
        WebView web = (WebView) page.findViewById(R.id.awv2_wv_web);
        assertEquals("http://api.newsapp.example/page.php?id=ad-splash", shadowOf(web).getLastLoadedUrl());
        TextView title = (TextView) page.findViewById(R.id.ct_tv_tbtitle);
        assertEquals("详情", title.getText().toString());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "新车季限时优惠");
        assertEquals("新车季限时优惠", title.getText().toString());
        click(page, R.id.ct_ll_back);
        follow(page, RecommendSauthorActivity.class);
    }

    /** An .apk splash ad starts its download, and the start goes on. */
    @Test
    public void apkSplashAdDownloads() throws Exception {
        serveData(d -> d.getAsJsonObject("splash").addProperty("url", "http://api.newsapp.example/download/ad.apk"));
        WelcomeActivity welcome = tapSplashAd();
        assertDownloadStarted();
        follow(welcome, RecommendSauthorActivity.class);
    }

    /** Tapping an ad without a link lets the start go on; back during the countdown starts nothing more. */
    @Test
    public void linklessAdTapGoesOnAndBackStopsCountdown() throws Exception {
        serveData(d -> d.getAsJsonObject("splash").addProperty("url", ""));
        follow(tapSplashAd(), RecommendSauthorActivity.class);
        org.robolectric.android.controller.ActivityController<WelcomeActivity> splash = org.robolectric.Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitUntil(splash.get().findViewById(R.id.aw_iv_welcome)::hasOnClickListeners);
        splash.get().onBackPressed();
        splash.pause().stop().destroy();   // as the system ends a finished screen
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** gethost without a base URL gives the toast. */
    @Test
    public void missingBaseUrlShowsToast() throws Exception {
        serveData(d -> d.remove("host"));
        launch(WelcomeActivity.class, null);
        waitForToast("基础数据获取失败，请退出重新打开");
    }
}
