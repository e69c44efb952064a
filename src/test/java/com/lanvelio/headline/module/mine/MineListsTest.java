/*
 * Covers the lists under the Mine tab: favourites, comments, subscriptions and brands, and
 * messages. Tests seed the server through api(), launch the list screen, and wait on the adapter's
 * item count. They tap the last row to load more pages and tap other rows to open screens,
 * checking the intents those taps start. Result handling between screens is driven by hand with
 * receiveResult.
 */
package com.lanvelio.headline.module.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.module.main.bean.ApiGetBean;
import com.lanvelio.headline.utils.Utils;
import com.lanvelio.headline.module.PushAdverActivity;
import com.lanvelio.headline.module.WebViewActivity;
import com.lanvelio.headline.module.recommend.BrandInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MineListsTest extends AppTest {

    /** My favourites page to the end, a row opens its article or author, and one removed by fav leaves the list. */
    @Test
    public void favouritesPageOpenAndRemove() throws Exception {
        loginUser();
        // Favourites eleven articles, nid 1010 to 1020, for user 10001, so the list needs more
        // than one page.
        for (int nid = 1010; nid <= 1020; nid++) api("action=fav&uid=10001&nid=" + nid);
        CollectionActivity shou = launch(CollectionActivity.class, null);
        RecyclerView list = (RecyclerView) shou.findViewById(R.id.as_rv_list);
        // Each tap on the last row requests the next page. The awaited counts, 11, then 12, then
        // 11, are the exact sizes the paging reaches with these favourites.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        lastRow(list).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        lastRow(list).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 11);

        list.scrollToPosition(0);
        // The list is laid out 1920 high so row 0 is bound; the newest favourite, nid 1020, is at
        // the top.
        View row = laidOut(list, 1920).getChildAt(0);
        String removed = text(row.findViewById(R.id.imb_tv_title));
        row.performClick();
        assertEquals("1020", opened(shou, WebViewActivity.class).getStringExtra("nid"));
        // Both the author area and the follow button of a favourite row open BrandInfoActivity.
        click(row, R.id.imb_rl_top_order);
        opened(shou, BrandInfoActivity.class);
        click(row, R.id.imb_tv_order);
        opened(shou, BrandInfoActivity.class);
        click(row, R.id.imb_ll_collection);
        waitForToast("取消收藏成功");
        ((PtrFrameLayout) shou.findViewById(R.id.as_test_recycler_view_frame)).autoRefresh(true);
        waitUntil(() -> !removed.equals(text(laidOut(list, 1920).getChildAt(0).findViewById(R.id.imb_tv_title))));
        list.getChildAt(0).performClick();
        assertEquals("1019", opened(shou, WebViewActivity.class).getStringExtra("nid"));
    }

    /** My comments page to the end and open their article. */
    @Test
    public void commentsPageAndOpen() throws Exception {
        loginUser();
        // with the one in data.json (on 1001), 11 comments: page 2 holds that oldest one
        for (int nid = 1011; nid <= 1020; nid++) api("action=addnewscomment&uid=10001&message=ok&nid=" + nid);
        UserCommitActivity mine = launch(UserCommitActivity.class, null);
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.as_rv_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // Lets the first page's requests finish before the base URL is swapped, so they are not
        // the ones that fail.
        waitForNetwork();
        // A base URL on port 1 of localhost makes the next request fail to connect.
        AppApplication.setApiGetBean(Utils.fromJson("{\"baseurl\":\"http://127.0.0.1:1\"}", ApiGetBean.class));
        lastRow(list).performClick();   // this load-more fails: the next one asks for page 2 again
        waitForNetwork();
        AppApplication.setApiGetBean(Utils.fromJson("{\"baseurl\":\"http://api.newsapp.example\"}", ApiGetBean.class));
        lastRow(list).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        lastRow(list).performClick();
        // A third tap on the last row finds nothing more, and that row then shows the no-more-data
        // text.
        waitUntil(() -> "没有更多数据了".equals(text(lastRow(list))));
        // The row just above that last row is the oldest comment, the one on article 1001.
        list.getChildAt(list.getChildCount() - 2).performClick();
        assertEquals("1001", opened(mine, WebViewActivity.class).getStringExtra("nid"));
    }

    /** A list that the server refuses (the account is gone) still closes its progress dialog. */
    @Test
    public void refusedListsCloseTheirProgress() throws Exception {
        loginUser();
        // An empty users array makes the server refuse the logged-in uid. Both list screens must
        // still dismiss their progress dialog after the refused answer.
        serveData(d -> d.add("users", new com.google.gson.JsonArray()));
        UserCommitActivity comments = launch(UserCommitActivity.class, null);
        waitForNetwork();
        assertFalse(comments.mProgressDlg.isShowing());
        CarbrandActivity subs = launch(CarbrandActivity.class, null);
        waitForNetwork();
        assertFalse(subs.mProgressDlg.isShowing());
    }

    /** My subscriptions (type 0) and car brands (type 1) list the follows, open in their own mode, unfollow. */
    @Test
    public void subscriptionsAndBrandsOpenAndUnfollow() throws Exception {
        loginUser();
        // Two follows of server type 1 and one of type 2. As the expected row counts show, screen
        // type 0 lists the two type 1 follows and screen type 1 lists the single type 2 follow.
        api("action=userdinyue&uid=10001&type=1&id=1");
        api("action=userdinyue&uid=10001&type=1&id=2");
        api("action=userdinyue&uid=10001&type=2&id=101");
        unfollowFirst(0, "sauthor", "汽车之声", 2);
        unfollowFirst(1, "sauthor2", "比亚迪", 1);
    }

    /**
     * Opens CarbrandActivity in the given type and waits for rows items plus the last row. It
     * opens the first row's author page and checks the name in the given extra. After unfollowing
     * there, it hands the page's result back to the list, which must shrink to rows items.
     */
    private void unfollowFirst(int type, String extra, String name, int rows) {
        // Toasts are reset so the wait for the unfollow toast on the second call cannot match the
        // first call's toast.
        ShadowToast.reset();
        CarbrandActivity subs = launch(CarbrandActivity.class, new Intent(app, CarbrandActivity.class).putExtra("type", type));
        RecyclerView list = (RecyclerView) subs.findViewById(R.id.acb_rv_list);
        waitUntil(() -> list.getAdapter().getItemCount() == rows + 1);
        laidOut(list, 1920).getChildAt(0).performClick();
        Intent open = opened(subs, BrandInfoActivity.class);
        assertEquals(name, open.getStringExtra(extra));
        BrandInfoActivity page = launch(BrandInfoActivity.class, open);
        waitForText(page, R.id.abi_tv_name, name);
        click(page, R.id.abi_tv_order);
        waitForToast("取消订阅成功");
        click(page, R.id.abi_iv_back);
        // receiveResult delivers the author page's result code and intent to the list, as a return
        // from that page would.
        shadowOf(subs).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // After the unfollow the list has one entry fewer: rows items instead of rows + 1.
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    /** My messages list what the server holds, end at an empty page and open one. */
    @Test
    public void messagesPageAndOpen() {
        loginUser();
        NewsListActivity msgs = launch(NewsListActivity.class, null);
        RecyclerView list = (RecyclerView) msgs.findViewById(R.id.aml_rv_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        lastRow(list).performClick();
        waitUntil(() -> "没有更多数据了".equals(text(lastRow(list))));
        // Row 1 opens PushAdverActivity, and its url extra must be that message's article address.
        laidOut(list, 1920).getChildAt(1).performClick();
        assertEquals("http://api.newsapp.example/article.php?id=1002", opened(msgs, PushAdverActivity.class).getStringExtra("url"));
    }

    /**
     * Sends a raw query to the API and returns the body decoded as UTF-8. The callers shown ignore
     * the result and use the call only to change server state.
     */
    private static String api(String query) throws Exception {
        try (InputStream in = new URL("http://api.newsapp.example/new_api.php?" + query).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
