package com.lanvelio.headline.module.usecar;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;
import com.lanvelio.headline.module.Vitamio2Activity;
import com.lanvelio.headline.module.main.MainActivity;
import com.lanvelio.headline.module.main.WelcomeActivity;
import com.lanvelio.headline.utils.JSinterfaceWeb;
import com.lanvelio.headline.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UseCarTest extends AppTest {

    /** J6: the menu page loads; pull to refresh reloads the page shown; back returns to the menu page; the JS bridge plays a video. */
    @Test
    public void menuPageBrowsesAndPlaysVideo() {
        SharedPrefsUtil.putValue(app, "bfirstflag", false);
        MainActivity main = follow(launch(WelcomeActivity.class, null), MainActivity.class);
        click(main, R.id.tm2_rl_usecar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        WebView web = (WebView) main.findViewById(R.id.fu_wv_web);
        ShadowWebView sw = shadowOf(web);
        View back = ((View) web.getParent().getParent()).findViewById(R.id.ct_ll_back);
        String start = "http://api.newsapp.example/page/usecar.html", other = "http://api.newsapp.example/page/about.html";
        assertEquals(start, sw.getLastLoadedUrl());
        assertEquals(View.GONE, back.getVisibility());

        web.loadDataWithBaseURL(other, "", "text/html", "utf-8", other);   // the user follows a link
        sw.getWebViewClient().onPageStarted(web, other, null);
        assertEquals(View.VISIBLE, back.getVisibility());
        View frame = main.findViewById(R.id.fu_pcf_frame);
        for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 100, a == MotionEvent.ACTION_DOWN ? 0 : 600, 0));
        }
        assertEquals(other, sw.getLastLoadedUrl());
        back.performClick();
        assertEquals(start, sw.getLastLoadedUrl());

        ((JSinterfaceWeb) sw.getJavascriptInterface("android")).showToast("http://api.newsapp.example/video/1.mp4");
        VideoView video = (VideoView) follow(main, Vitamio2Activity.class).findViewById(R.id.av_vv_video);
        assertEquals("http://api.newsapp.example/video/1.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
