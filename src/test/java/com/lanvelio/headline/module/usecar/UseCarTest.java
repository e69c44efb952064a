/*
 * Boots through the welcome screen into the main screen, opens the use-car tab and checks its
 * WebView. It checks the start page, the back button that appears once another page starts,
 * pull-to-refresh reloading the page shown, back returning to the start page, and the JavaScript
 * bridge named "android" opening the video screen with a URL.
 */
package com.lanvelio.headline.module.usecar;

import android.os.Looper;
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

    /** The menu page loads; pull to refresh reloads the page shown; back returns to the menu page; the JS bridge plays a video. */
    @Test
    public void menuPageBrowsesAndPlaysVideo() {
        // The flag is set false before launch so the welcome screen leads on to MainActivity, as
        // the follow call expects.
        SharedPrefsUtil.putValue(app, "bfirstflag", false);
        MainActivity main = follow(launch(WelcomeActivity.class, null), MainActivity.class);
        click(main, R.id.tm2_rl_usecar);
        // Advances the paused main looper by 200 ms so that posted and delayed work from the tab
        // switch runs before the WebView is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        WebView web = (WebView) main.findViewById(R.id.fu_wv_web);
        ShadowWebView sw = shadowOf(web);
        // The back button is in the bar two parents above the WebView, not inside it.
        View back = ((View) web.getParent().getParent()).findViewById(R.id.ct_ll_back);
        String start = "http://api.newsapp.example/page.php?id=usecar", other = "http://api.newsapp.example/page.php?id=about";
        assertEquals(start, sw.getLastLoadedUrl());
        assertEquals(View.GONE, back.getVisibility());

        // Stands in for following a link: the page is loaded and onPageStarted is called by hand,
        // since the shadow WebView does not invoke its WebViewClient.
        web.loadDataWithBaseURL(other, "", "text/html", "utf-8", other);   // the user follows a link
        sw.getWebViewClient().onPageStarted(web, other, null);
        assertEquals(View.VISIBLE, back.getVisibility());
        pull(main.findViewById(R.id.fu_pcf_frame));
        // Refresh reloads the page currently shown, not the start page.
        assertEquals(other, sw.getLastLoadedUrl());
        back.performClick();
        assertEquals(start, sw.getLastLoadedUrl());

        ((JSinterfaceWeb) sw.getJavascriptInterface("android")).showToast("http://api.newsapp.example/video/usecar.mp4");
        VideoView video = (VideoView) follow(main, Vitamio2Activity.class).findViewById(R.id.av_vv_video);
        assertEquals("http://api.newsapp.example/video/usecar.mp4", shadowOf(video).getVideoURIString());
        // The video view must be started, not just given the URI.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
