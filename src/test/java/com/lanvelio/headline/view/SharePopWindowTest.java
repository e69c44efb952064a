/*
 * Tests the share popup from several screens. Each share opens the latest popup, taps one target
 * and requires the popup to close; the test then reads the intent or dialog that resulted. With
 * WeChat missing, a dialog appears on the sharing screen. Once WeChat and QQ activities are
 * registered on the shadow package manager, WeChat requests carry scene 0 or 1, QQ gets a
 * plain-text send and SMS gets a smsto: intent, each with "&share=1" appended to the page URL.
 */
package com.lanvelio.headline.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.module.WebViewActivity;
import com.lanvelio.headline.module.main.MainActivity;
import com.lanvelio.headline.module.recommend.BrandInfoActivity;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SharePopWindowTest extends AppTest {
    private static final String URL = "http://api.newsapp.example/article.php?id=1001";

    /** Opens the share popup from the view and taps one of its targets. */
    private void share(View from, int target) {
        // performClick returns true only if a click listener is set, so this fails when the view
        // has no share handler.
        assertTrue(from.performClick());
        PopupWindow pw = shadowOf(app).getLatestPopupWindow();
        assertTrue(pw.getContentView().findViewById(target).performClick());
        // Every target, close included, must dismiss the popup.
        assertFalse(pw.isShowing());
    }

    private String smsBody(Activity a, View from) {
        share(from, R.id.share_sms);
        Intent sms = nextStarted(a);
        // The smsto: URI has no number; the text is carried in the sms_body extra.
        assertEquals("smsto:", sms.getDataString());
        return sms.getStringExtra("sms_body");
    }

    /** The WeChat-missing dialog, shown on the sharing screen. */
    private void noWeChat(Activity a, View from) {
        share(from, R.id.share_winx1);
        assertEquals("您手机上未检测到微信", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText());
        // The dialog's context wraps an activity, and unwrapping it must give the sharing screen
        // rather than the application.
        assertSame(a, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    /**
     * Registers a QQ activity with a default-category ACTION_SEND filter for text/plain, so intent
     * resolution finds it, and returns its component.
     */
    private ComponentName installQQ() throws Exception {
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(qq);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        pm.addIntentFilterForActivity(qq, send);
        return qq;
    }

    /** An article goes to WeChat friends and Moments, QQ, QZone and SMS; close dismisses. */
    @Test
    public void shareArticleToEveryTarget() throws Exception {
        WebViewActivity web = launch(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("nid", "1001")
                .putExtra("url", URL).putExtra("title", "标题").putExtra("content", "摘要"));
        View button = web.findViewById(R.id.web_share);
        // Runs before WeChat is registered, so the missing-app dialog shows.
        noWeChat(web, button);

        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXEntryActivity");
        pm.addActivityIfNotPresent(wx);
        ComponentName qq = installQQ();

        // The first WeChat target must send scene 0 and the second scene 1; the request is rebuilt
        // from the intent's extras.
        for (int scene = 0; scene <= 1; scene++) {
            share(button, scene == 0 ? R.id.share_winx1 : R.id.share_winx2);
            Intent req = nextStarted(web);
            assertEquals(wx, req.getComponent());
            SendMessageToWX.Req msg = new SendMessageToWX.Req(req.getExtras());
            assertEquals(scene, msg.scene);
            assertEquals("标题", msg.message.title);
            assertEquals(URL + "&share=1", ((WXWebpageObject) msg.message.mediaObject).webpageUrl);
        }
        // Both QQ targets send text to the QQ package: the title, summary and share URL on
        // separate lines.
        for (int target : new int[]{R.id.share_qq, R.id.share_qq2}) {
            share(button, target);
            Intent q = nextStarted(web);
            assertEquals(qq.getPackageName(), q.getPackage());
            assertEquals("标题\n摘要\n" + URL + "&share=1", q.getStringExtra(Intent.EXTRA_TEXT));
        }
        // The SMS body is the summary followed directly by the share URL, with no separator.
        assertEquals("摘要" + URL + "&share=1", smsBody(web, button));
        share(button, R.id.close);
        // Close starts nothing.
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    /** The popup shares what a feed row, the Mine tab and an author page hand it, on that screen. */
    @Test
    public void shareFromFeedRowMineTabAndAuthorPage() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        // Row 1 of the feed shares its own summary, and the SMS is sent from the main screen.
        assertEquals("今年的新能源汽车下乡活动覆盖全国二十多个省份。" + URL + "&share=1",
                smsBody(main, feed(main).getChildAt(1).findViewById(R.id.imc_ll_share)));

        waitUntil(() -> AppApplication.getSettingBeans() != null);
        click(main, R.id.tm2_rl_mine);
        waitUntil(() -> main.findViewById(R.id.fm_ll_share) != null);
        // Robolectric resets the package manager between tests, so QQ is registered again here.
        installQQ();
        share(main.findViewById(R.id.fm_ll_share), R.id.share_qq);
        Intent q = nextStarted(main);
        assertEquals("她的车\n她的车-为你推荐优质的女性用车专业内容\nhttp://api.newsapp.example/page.php?id=share&share=1",
                q.getStringExtra(Intent.EXTRA_TEXT));
        // Without an icon the popup hands QQ the app's default share image, written at start.
        assertNotNull(javax.imageio.ImageIO.read(new java.io.File(q.getStringExtra(QQShare.SHARE_TO_QQ_IMAGE_URL))));

        BrandInfoActivity brand = launch(BrandInfoActivity.class,
                new Intent(app, BrandInfoActivity.class).putExtra("sauthor", "新能源观察"));
        waitForText(brand, R.id.abi_tv_name, "新能源观察");
        // The author page's share button is inside a list row, so the list is laid out again until
        // the button exists and is visible.
        waitUntil(() -> {
            View v = laidOut(brand.findViewById(R.id.abl_rv_list), 1920).findViewById(R.id.abi_ll_share);
            return v != null && v.getVisibility() == View.VISIBLE;
        });
        // WeChat is not registered in this test, so the author page shows the missing-app dialog
        // on itself.
        noWeChat(brand, brand.findViewById(R.id.abi_ll_share));
    }
}
