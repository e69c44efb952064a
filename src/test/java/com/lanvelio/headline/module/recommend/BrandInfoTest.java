/*
 * Tests BrandInfoActivity, the author page, opened from a feed row, and the result it returns to
 * MainActivity. It also covers what the page does for an author the server does not know. Result
 * code 8192 with the extras bOrder and bPush is how the page hands its state back, and the feed
 * row's follow button reflects that state. Row lookups reuse SearchTest.row.
 */
package com.lanvelio.headline.module.recommend;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;
import com.lanvelio.headline.module.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrandInfoTest extends AppTest {

    /** A feed row opens the author page; follow, push, share, articles, scroll top, and back hands the state to the feed. */
    @Test
    public void authorPageFromFeedRow() {
        loginUser();
        MainActivity main = launch(MainActivity.class, null);
        RecyclerView feed = feed(main);
        int pos = 0;
        while (SearchTest.row(feed, pos).findViewById(R.id.imc_rl_top_order) == null) pos++;
        SearchTest.row(feed, pos).findViewById(R.id.imc_rl_top_order).performClick();
        Intent opened = nextStarted(main);
        // The intent the row started is launched as a real activity so the page runs. The same
        // intent is later used to key receiveResult.
        BrandInfoActivity page = launch(BrandInfoActivity.class, opened);
        waitForText(page, R.id.abi_tv_name, "新能源观察");
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.abl_rv_list);
        waitUntil(() -> rv.getAdapter().getItemCount() == 6); // header, 4 articles, load-more footer
        SearchTest.row(rv, 1).performClick();
        assertEquals("1001", nextStarted(page).getStringExtra("nid"));
        click(page, R.id.abi_tv_order);
        waitForToast("订阅成功");
        click(page, R.id.abi_iv_push);
        waitForToast("已关闭推送");
        click(page, R.id.abi_ll_share);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        click(page, R.id.abl_iv_scrollTop);
        click(page, R.id.abi_iv_back);
        assertEquals(8192, shadowOf(page).getResultCode());
        Intent back = shadowOf(page).getResultIntent();
        // After the follow and push-off taps the extras read false and "0". Once MainActivity
        // receives them, the feed row shows the followed mark.
        assertFalse(back.getBooleanExtra("bOrder", true));
        assertEquals("0", back.getStringExtra("bPush"));
        shadowOf(main).receiveResult(opened, 8192, back);
        View order = SearchTest.row(feed, pos).findViewById(R.id.imc_tv_order);
        assertEquals(R.drawable.icon_follow_has, shadowOf(order.getBackground()).getCreatedFromResId());
    }

    /** Follow, push and share wait for a loaded profile, and back without one still answers the caller. */
    @Test
    public void tapsAndBackWithoutProfile() {
        loginUser();
        // The server does not know this author name, so the page ends up with no profile loaded.
        BrandInfoActivity page = launch(BrandInfoActivity.class, new Intent(app, BrandInfoActivity.class).putExtra("sauthor", "无此作者"));
        waitUntil(() -> !page.mProgressDlg.isShowing());
        // Follow, push and share are tapped with no profile; none of them may crash the page or
        // change its result.
        for (int id : new int[]{R.id.abi_tv_order, R.id.abi_iv_push, R.id.abi_ll_share}) click(page, id);
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        assertEquals(8192, shadowOf(page).getResultCode());
        // Back still finishes the page with result 8192, and with bOrder true when no profile was
        // loaded.
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("bOrder", false));
    }
}
