/*
 * Exercises the article web screen: opening an article from the main feed, favouriting it with and
 * without a logged-in user, and opening its author. It also covers the result handed back on back
 * and the popup ad. A counter stored under SharedPrefs_PopupAdver triggers the ad on every fourth
 * opened article and resets afterwards. Dialogs, loaded URLs and started intents are read through
 * Robolectric shadows.
 */
package com.lanvelio.headline.module;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;
import com.lanvelio.headline.module.main.LoginActivity;
import com.lanvelio.headline.module.main.MainActivity;
import com.lanvelio.headline.module.recommend.BrandInfoActivity;
import com.lanvelio.headline.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTest {

    /**
     * The pressed collection drawable means the article is stored as a favourite; the test's
     * assertions compare against it.
     */
    private static int icon(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.web_shouc)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Starts the article screen directly with a nid and its matching article URL, without going
     * through the feed.
     */
    private WebViewActivity open(String nid) {
        return launch(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("nid", nid)
                .putExtra("url", "http://api.newsapp.example/article.php?id=" + nid));
    }

    /**
     * The popup appears after a delay, so this polls until Robolectric records a showing dialog
     * and then returns that latest dialog.
     */
    private Dialog adShown() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** A feed row opens its article; favourite it, open the author, back hands bOrder and bFav over. */
    @Test
    public void readArticleFromFeed() {
        loginUser();
        MainActivity main = launch(MainActivity.class, null);
        feed(main).getChildAt(1).performClick();
        WebViewActivity web = follow(main, WebViewActivity.class);
        // Feed row 1 is the article with id 1001, as the loaded URL proves.
        assertEquals("http://api.newsapp.example/article.php?id=1001",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        click(web, R.id.web_shouc);
        waitForToast("收藏成功");
        assertEquals(R.drawable.icon_collection_press_detail, icon(web));
        click(web, R.id.awv_tv_right);
        Intent brand = nextStarted(web);
        assertEquals(BrandInfoActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("新能源观察", brand.getStringExtra("sauthor"));
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back finishes with result code 8192 and an intent carrying bOrder true and bFav "1", set
        // by the favourite tap above.
        assertEquals(8192, shadowOf(web).getResultCode());
        assertTrue(shadowOf(web).getResultIntent().getBooleanExtra("bOrder", false));
        assertEquals("1", shadowOf(web).getResultIntent().getStringExtra("bFav"));
    }

    /** Logged out, favourite asks for login; after logging in mid-way it works, back reaches the rebuilt feed,
     *  and reopening shows the stored state. */
    @Test
    public void favouriteAfterLoginMidWay() {
        MainActivity main = launch(MainActivity.class, null);
        feed(main).getChildAt(1).performClick();
        WebViewActivity web = follow(main, WebViewActivity.class);
        click(web, R.id.web_shouc);
        // Logged out, the favourite tap opens login instead of toasting; the user is logged in and
        // network work is drained before the second tap.
        opened(web, LoginActivity.class);
        loginUser();
        waitForNetwork();
        click(web, R.id.web_shouc);
        waitForToast("收藏成功");
        click(web, R.id.awv_ll_back);
        // Robolectric does not pass results between activities by itself, so the web screen's
        // result is handed to the main screen here.
        shadowOf(main).receiveResult(web.getIntent(), shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        WebViewActivity again = open("1001");
        // A new screen for the same article must show the pressed icon from stored state;
        // waitUntil allows it to arrive after start.
        waitUntil(() -> icon(again) == R.drawable.icon_collection_press_detail);
    }

    /** The 4th article opened shows the popup ad and resets the count; tapping it opens the ad page. */
    @Test
    public void everyFourthArticleShowsAd() {
        // Each of the first three opens raises the counter to 1, 2 and 3 without any dialog.
        for (int i = 1; i <= 3; i++) {
            open("100" + i);
            assertEquals(i, SharedPrefsUtil.getValue(app, "SharedPrefs_PopupAdver", -1));
        }
        assertNull(ShadowDialog.getLatestDialog());
        // The fourth open shows the ad and resets the counter to 0.
        WebViewActivity web = open("1004");
        Dialog ad = adShown();
        assertEquals(0, SharedPrefsUtil.getValue(app, "SharedPrefs_PopupAdver", -1));
        // Tapping the image dismisses the dialog and starts PushAdverActivity with the popup ad's
        // page URL.
        assertTrue(ad.findViewById(R.id.pa_iv_img).performClick());
        assertFalse(ad.isShowing());
        Intent page = nextStarted(web);
        assertEquals(PushAdverActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://api.newsapp.example/page.php?id=ad-popup", page.getStringExtra("url"));
    }

    /** The close icon only dismisses; the next ad, an .apk, starts its download. */
    @Test
    public void adCloseAndApkDownload() {
        // Seeding the counter at 3 makes the next open the fourth, so the ad shows at once. It is
        // seeded again below because showing resets it to 0.
        SharedPrefsUtil.putValue(app, "SharedPrefs_PopupAdver", 3);
        open("1001");
        Dialog ad = adShown();
        assertTrue(ad.findViewById(R.id.pa_iv_close).performClick());
        assertFalse(ad.isShowing());
        SharedPrefsUtil.putValue(app, "SharedPrefs_PopupAdver", 3);
        open("1002");
        assertTrue(adShown().findViewById(R.id.pa_iv_img).performClick());
        // This second showing's link is an .apk, so the image tap starts a download rather than
        // the ad page.
        assertDownloadStarted();
    }
}
