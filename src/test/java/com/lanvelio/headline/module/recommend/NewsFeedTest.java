/*
 * Drives the Recommend tab of MainActivity against the test server: channel tabs for guest and
 * user, channel editing in the popup, every feed row type, refresh and paging, row actions and
 * their results, and the hot list. Adapter-level tests also check the row-type choice and late
 * image loads. openMain stores the launched activity in main and waits for page 0's list. The
 * page, list and count helpers reach the pager's fragments through FragAdapter, tab and tabs read
 * the indicator strip, and row forces a tall layout so any adapter position is bound. Requests
 * finish asynchronously, so tests wait on visible state such as counts, tab titles and toasts.
 */
package com.lanvelio.headline.module.recommend;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;
import com.lanvelio.headline.module.WebViewActivity;
import com.lanvelio.headline.module.main.LoginActivity;
import com.lanvelio.headline.module.main.MainActivity;
import com.lanvelio.headline.module.mine.SettingActivity;
import com.lanvelio.headline.module.recommend.adapter.BrandNewsAdapter;
import com.lanvelio.headline.module.recommend.adapter.FragAdapter;
import com.lanvelio.headline.module.recommend.adapter.HomeListAdaper;
import com.lanvelio.headline.module.recommend.bean.MasterBean;
import com.lanvelio.headline.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Channels, feed, row actions and the hot list, from the main screen against stubs/server. */
public class NewsFeedTest extends AppTest {
    /**
     * The MainActivity from the last openMain or launch; every helper that reads tabs, pages or
     * popups goes through it.
     */
    private MainActivity main;

    /** Guest tabs, a tab loads its channel, the search and login entries, tabs reloaded on login and logout (4096). */
    @Test
    public void channelTabsLoadTheirChannelAndFollowTheLogin() throws Exception {
        // Saves channels 5 and 6 for user 10001 first, so the logged-in tab set differs from the
        // guest one.
        new URL("http://api.newsapp.example/new_api.php?action=saveuserchannel&uid=10001&channel_ids=5,6").openStream().close();
        openMain();
        // tabs() puts a comma after every title, so four guest tabs give four comma-terminated
        // entries.
        assertEquals("推荐,要闻,新车,用车,", tabs());
        tab(2).performClick();
        // Waits until page 2's list holds more than one item, meaning its channel has loaded.
        waitUntil(() -> count(2) > 1);
        assertEquals("比亚迪海豹06正式上市，续航最高可达545公里", text(row(list(2), 1), R.id.im3_tv_title));
        click(main, R.id.fr_ll_search);
        assertEquals(SearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(main, R.id.fr_iv_addtag);
        // For a guest, the add-tag button opens LoginActivity instead of the channel popup.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        loginUser();
        // Logging in must rebuild the tabs from the saved channels and load the new page 2.
        waitUntil(() -> "推荐,评测,科技,".equals(tabs()) && count(2) > 1);
        SettingActivity settings = launch(SettingActivity.class, null);
        click(settings, R.id.as_tv_loginout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // Logging out from Settings must bring the guest tabs back on the same MainActivity.
        waitUntil(() -> "推荐,要闻,新车,用车,".equals(tabs()));
    }

    /** Channels moved between mine and the others are saved and rebuild the tabs and pages. */
    @Test
    public void editedChannelsAreSavedAndRebuildThePages() {
        loginUser();
        openMain();
        click(main, R.id.fr_iv_addtag);
        waitUntil(() -> popup() != null);
        View pop = popup().getContentView();
        RecyclerView mine = (RecyclerView) pop.findViewById(R.id.mytag_recyle);
        // The update button puts the popup into edit mode, where a tap moves a channel between the
        // two lists.
        pop.findViewById(R.id.update).performClick();
        row(mine, 0).performClick();
        // Mine row 0 is the default channel, and a tap on it is refused with a toast.
        assertEquals("禁止取消默认频道", ShadowToast.getTextOfLatestToast());
        // Removes mine row 1 and adds the first of the other channels; saving must toast and
        // rebuild the tabs and pages.
        row(mine, 1).performClick();
        row((RecyclerView) pop.findViewById(R.id.alltag_recyle), 0).performClick();
        act(pop.findViewById(R.id.update), "保存成功");
        assertEquals("推荐,新车,用车,视频,", tabs());
        tab(3).performClick();
        waitUntil(() -> count(3) > 1);
        assertEquals("实拍吉利星越L雨天高速表现，辅助驾驶稳不稳？", text(row(list(3), 0), R.id.imc_tv_title));
        // A freshly launched MainActivity shows the same tabs, so the edit outlives the activity.
        main = launch(MainActivity.class, null);
        waitUntil(() -> "推荐,新车,用车,视频,".equals(tabs()));
    }

    /** Edit mode left with the back key is not kept, so the next opening moves no channel on a tap. */
    @Test
    public void channelEditLeftByBackIsNotKept() {
        loginUser();
        openMain();
        click(main, R.id.fr_iv_addtag);
        waitUntil(() -> popup() != null);
        PopupWindow first = popup();
        // Enters edit mode, then sends a back down/up pair to the popup's root view, which must
        // close it.
        first.getContentView().findViewById(R.id.update).performClick();
        for (int a : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            first.getContentView().getRootView().dispatchKeyEvent(new KeyEvent(a, KeyEvent.KEYCODE_BACK));
        }
        assertFalse(first.isShowing());
        click(main, R.id.fr_iv_addtag);
        waitUntil(() -> popup() != first);
        RecyclerView mine = (RecyclerView) popup().getContentView().findViewById(R.id.mytag_recyle);
        // Edit mode must not carry over to the new popup, so a tap on mine row 1 moves nothing and
        // the count stays n.
        int n = mine.getAdapter().getItemCount();
        row(mine, 1).performClick();
        assertEquals(n, mine.getAdapter().getItemCount());
    }

    /** Hot header and every row type of page 1, a pull from the top with the news_num tip, load more to the end, the hot list entry. */
    @Test
    public void feedBindsEveryRowTypeRefreshesAndLoadsMore() throws Exception {
        openMain();
        RecyclerView rv = list(0);
        // Each position of page 1 uses a different row layout, and ids[i] is a view that only the
        // layout at position i contains.
        int[] ids = {R.id.flh_tv_content, R.id.imc_tv_title, R.id.im3_tv_title, R.id.ima_tv_name_adver,
                R.id.im4_atv_content, R.id.imc_iv_video, R.id.imr_gv_gridview, R.id.im5_tv_title};
        for (int i = 0; i < ids.length; i++) assertTrue(row(rv, i).findViewById(ids[i]).isShown());
        // The hot header at position 0 shows the title of the first article, which sits at
        // position 1.
        assertEquals(text(row(rv, 1), R.id.imc_tv_title), text(row(rv, 0), R.id.flh_tv_content));
        assertEquals("推广", text(row(rv, 3), R.id.ima_tv_name_adver));
        assertEquals("汽车之声", text(cell(rv, 6, 0), R.id.imrc_tv_name));

        // The stand-in's news are older than its answers' timestamp, so the stored one is moved back.
        Field stamp = MasterFragment.class.getDeclaredField("timestamp");
        stamp.setAccessible(true);
        // Sets the private timestamp field by reflection before the pull. The tip must then show 2
        // new articles and hide again afterwards.
        stamp.set(page(0), "1718000000");
        pull(laidOut(page(0).getView().findViewById(R.id.fl_pcf_frame), 1920));   // a pull from the top of the feed
        TextView tip = (TextView) page(0).getView().findViewById(R.id.fl_tv_newsNum);
        waitUntil(() -> "2".equals(tip.getText().toString()) && tip.isShown());
        waitUntil(() -> !tip.isShown());

        // For n = 22 and then 32, the last row sits at n - 11, that is position 11 and then 21,
        // and each tap on it must grow the list to n.
        for (int n : new int[]{22, 32}) {
            row(rv, n - 11).performClick();
            waitUntil(() -> rv.getAdapter().getItemCount() == n);
        }
        // The tap at position 31 brings nothing more. The one-second pause gives a late load time
        // to show, and the count must still be 32.
        row(rv, 31).performClick();
        pause();
        assertEquals(32, rv.getAdapter().getItemCount());

        row(rv, 0).findViewById(R.id.flh_ll_lasthot).performClick();
        Intent hot = nextStarted(main);
        assertEquals(HotListActivity.class.getName(), hot.getComponent().getClassName());
        // The hot list entry on page 0 passes category id "0".
        assertEquals("0", hot.getStringExtra("categoryid"));
    }

    /** Follow/favourite toggles (a follow reaches the author's rows), share, author page and article with their
     *  results, the 999 strip, "not interested" removing one row. */
    @Test
    public void feedRowActionsReachTheServerAndComeBack() {
        loginUser();
        openMain();
        RecyclerView rv = list(0);
        // answers and marks are indexed by the pass: pass 0 follows and favourites, pass 1 undoes
        // both.
        String[] answers = {"订阅成功", "取消订阅成功", "收藏成功", "取消收藏成功"};
        int[] marks = {R.drawable.icon_follow_has, R.drawable.icon_follow};
        for (int i = 0; i < 2; i++) {
            act(row(rv, 5).findViewById(R.id.imc_tv_order), answers[i]);
            // Rows 5 and 8 share an author, so a follow from row 5 must also switch row 8's follow
            // mark.
            assertEquals(marks[i], background(row(rv, 8).findViewById(R.id.imc_tv_order)));
            act(row(rv, 5).findViewById(R.id.imc_ll_collection), answers[i + 2]);
            // The favourite count moves from 210 to 211 and back to 210.
            assertEquals(i == 0 ? "211" : "210", text(row(rv, 5), R.id.imc_tv_collection));
        }
        row(rv, 5).findViewById(R.id.imc_ll_share).performClick();
        assertTrue(popup().isShowing());

        row(rv, 5).findViewById(R.id.imc_rl_top_order).performClick();
        BrandInfoActivity author = follow(main, BrandInfoActivity.class);
        waitUntil(() -> author.findViewById(R.id.abi_tv_order) != null && author.findViewById(R.id.abi_tv_order).isShown());
        act(author.findViewById(R.id.abi_tv_order), "订阅成功");
        click(author, R.id.abi_iv_back);
        // receiveResult hands the author page's result to MainActivity, after which row 8 must
        // show the followed mark again.
        shadowOf(main).receiveResult(author.getIntent(), shadowOf(author).getResultCode(), shadowOf(author).getResultIntent());
        assertEquals(marks[0], background(row(rv, 8).findViewById(R.id.imc_tv_order)));

        // Follows the second author in the grid row at position 6; its icon must switch to the
        // followed drawable.
        act(cell(rv, 6, 1).findViewById(R.id.imrc_iv_follow), "订阅成功");
        ImageView followed = (ImageView) cell(rv, 6, 1).findViewById(R.id.imrc_iv_follow);
        assertEquals(marks[0], shadowOf(followed.getDrawable()).getCreatedFromResId());
        cell(rv, 6, 1).performClick();
        assertEquals("老司机说车", nextStarted(main).getStringExtra("sauthor"));
        row(rv, 1).performClick();
        WebViewActivity article = follow(main, WebViewActivity.class);
        assertEquals("1001", article.getIntent().getStringExtra("nid"));
        click(article, R.id.awv_ll_back);
        // The article's result is passed back the same way, so MainActivity handles the return
        // from it.
        shadowOf(main).receiveResult(article.getIntent(), shadowOf(article).getResultCode(), shadowOf(article).getResultIntent());

        int before = rv.getAdapter().getItemCount();
        row(rv, 2).findViewById(R.id.im3_iv_tag).performClick();
        waitUntil(() -> popup().getContentView().findViewById(R.id.flowlayout) != null);
        ViewGroup tags = (ViewGroup) popup().getContentView().findViewById(R.id.flowlayout);
        assertEquals("新能源", ((TextView) tags.getChildAt(0)).getText().toString());
        // Picks the second reason tag before submitting "not interested".
        tags.getChildAt(1).performClick();
        act(popup().getContentView().findViewById(R.id.submit), "将减少此类内容推荐");
        pause();
        // The row is removed, so the count drops by one and the next row, an ad, moves up to
        // position 2.
        assertEquals(before - 1, rv.getAdapter().getItemCount());
        assertTrue(row(rv, 2).findViewById(R.id.ima_tv_title).isShown());
        ((PtrFrameLayout) page(0).getView().findViewById(R.id.fl_pcf_frame)).autoRefresh(true);
        // After the refresh the list is rebuilt from the server, and position 1 binds an ad row.
        waitUntil(() -> row(rv, 1).findViewById(R.id.ima_tv_title) != null);
    }

    /** "Not interested" on a main screen opened again, in a locale with a decimal comma, dims that screen. */
    @Test
    @Config(qualifiers = "de")
    public void notInterestedOnAReopenedMainScreenInAGermanLocale() {
        loginUser();
        openMain();
        row(list(0), 2).findViewById(R.id.im3_iv_tag).performClick();
        waitUntil(() -> popup() != null);
        PopupWindow first = popup();
        // The first popup is dismissed and the first MainActivity finished before a second one
        // opens, so the dimming must land on the new screen.
        first.dismiss();
        main.finish();
        openMain();
        row(list(0), 2).findViewById(R.id.im3_iv_tag).performClick();
        waitUntil(() -> popup() != first);
        // The window alpha must be exactly 0.4; a delta of 0 allows no rounding.
        assertEquals(0.4f, main.getWindow().getAttributes().alpha, 0);
    }

    /** The hot list pages to its end; open, follow, favourite, share and the author area of a row. */
    @Test
    public void hotListPagesToItsEndAndItsRowsAct() {
        loginUser();
        openMain();
        row(list(0), 0).findViewById(R.id.flh_ll_lasthot).performClick();
        HotListActivity hot = follow(main, HotListActivity.class);
        RecyclerView rv = (RecyclerView) hot.findViewById(R.id.ahl_rv_list);
        // Six items, with the last at position 5; tapping it loads until that row shows the
        // no-more-data text.
        waitUntil(() -> rv.getAdapter().getItemCount() == 6);
        row(rv, 5).performClick();
        waitUntil(() -> "没有更多数据了".equals(((TextView) row(rv, 5)).getText().toString()));
        act(row(rv, 0).findViewById(R.id.imb_tv_order), "订阅成功");
        act(row(rv, 0).findViewById(R.id.imb_ll_collection), "收藏成功");
        // Favouriting moves the row's count from 128 to 129.
        assertEquals("129", text(row(rv, 0), R.id.imb_tv_collection));
        row(rv, 0).findViewById(R.id.imb_iv_share).performClick();
        assertTrue(popup().isShowing());
        row(rv, 0).performClick();
        assertEquals("1001", nextStarted(hot).getStringExtra("nid"));
        row(rv, 0).findViewById(R.id.imb_rl_top_order).performClick();
        assertEquals("新能源观察", nextStarted(hot).getStringExtra("sauthor"));
    }

    /** Row layout: is_ad "1" wins over type; 1 and 2 share the common card (2 with the video mark); unknown as 5. */
    @Test
    public void rowTypeIsChosenByIsAdThenType() {
        HomeListAdaper adapter = new HomeListAdaper(Robolectric.buildActivity(Activity.class).setup().get());
        // Each entry is "is_ad,type". is_ad 1 gives the ad layout even with type 3, type 999 gives
        // the author grid, and unknown type 7 falls back to the type 5 layout.
        String[] rows = {"1,3", "0,1", "0,2", "0,3", "0,4", "0,5", "0,999", "0,7"};
        int[] ids = {R.id.ima_tv_title, R.id.imc_tv_title, R.id.imc_iv_video, R.id.im3_tv_title, R.id.im4_atv_content,
                R.id.im5_tv_title, R.id.imr_gv_gridview, R.id.im5_tv_title};
        List<MasterBean> beans = new ArrayList<>();
        for (String r : rows) {
            // thumb carries three entries so that layouts showing several images get all of them.
            beans.add(Utils.fromJson("{is_ad:" + r.split(",")[0] + ",type:" + r.split(",")[1] + ",thumb:[a,b,c]}", MasterBean.class));
        }
        adapter.setList(beans);
        for (int i = 0; i < rows.length; i++) {
            // Each holder is created and bound directly through the adapter with a throwaway
            // FrameLayout parent; no RecyclerView is involved.
            RecyclerView.ViewHolder vh = adapter.onCreateViewHolder(new FrameLayout(app), adapter.getItemViewType(i));
            adapter.onBindViewHolder(vh, i);
            View v = vh.itemView.findViewById(ids[i]);
            assertTrue(rows[i], v != null && v.getVisibility() == View.VISIBLE);
        }
    }

    /** The Recommend tab's view made again, the fragment kept, shows its tabs and pages again. */
    @Test
    public void recreatedTabViewBuildsItsTabsAgain() {
        openMain();
        android.support.v4.app.FragmentManager fm = main.getSupportFragmentManager();
        android.support.v4.app.Fragment tab = fm.findFragmentById(R.id.am_fl_content);
        // Detaching and reattaching destroys and recreates the fragment's view while keeping the
        // same fragment instance. The tabs must then be built again for the new view.
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        waitUntil(() -> "推荐,要闻,新车,用车,".equals(tabs()));
        feed(main);
    }

    /** A feed or hot-list row bound again before its image came takes no size from that image. */
    @Test
    public void reboundRowTakesNoLateImageSize() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<MasterBean> beans = new ArrayList<>();
        // Three beans: an image that loads late, one with an empty thumb1, and a second late
        // image.
        for (String t : new String[]{"late0.png", "", "late1.png"}) {
            beans.add(Utils.fromJson("{is_ad:0,type:1,thumb1:'" + (t.isEmpty() ? "" : "http://api.newsapp.example/img/" + t) + "'}", MasterBean.class));
        }
        HomeListAdaper home = new HomeListAdaper(a);
        BrandNewsAdapter hot = new BrandNewsAdapter(a);
        home.setList(beans);
        hot.setList(beans);
        RecyclerView.Adapter[] adapters = {home, hot};
        int[] img = {R.id.imc_riv_img, R.id.imb_riv_img};
        // Adapter k binds two holders to position 2k, an image row, and then rebinds holder 0 to
        // the imageless position 1 before the image arrives.
        for (int k = 0; k < 2; k++) {
            RecyclerView.ViewHolder[] vh = new RecyclerView.ViewHolder[2];
            for (int i = 0; i < 2; i++) {
                vh[i] = adapters[k].onCreateViewHolder(new FrameLayout(app), adapters[k].getItemViewType(0));
                adapters[k].onBindViewHolder(vh[i], 2 * k);
            }
            adapters[k].onBindViewHolder(vh[0], 1);   // bound to a row without image before the image came
            View[] views = {vh[0].itemView.findViewById(img[k]), vh[1].itemView.findViewById(img[k])};
            int height = views[0].getLayoutParams().height;
            // Waits until holder 1 takes a new height from its loaded image. Holder 0 must keep
            // its old height, so the late image was not applied to the rebound row.
            waitUntil(() -> views[1].getLayoutParams().height != height);
            assertEquals(height, views[0].getLayoutParams().height);
        }
    }

    /**
     * Waits until page 0 has more than five items, so row lookups in the tests find bound rows.
     */
    private void openMain() {
        main = launch(MainActivity.class, null);
        waitUntil(() -> count(0) > 5);
    }

    /**
     * Resets toasts so the wait matches only this click's toast; assertTrue on performClick fails
     * when the view has no click listener.
     */
    private void act(View v, String toast) {
        ShadowToast.reset();
        assertTrue(v.performClick());
        waitForToast(toast);
    }

    private void pause() {
        // A fixed one-second wait run through waitUntil, used where the expected outcome is that
        // nothing changes.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    private MasterFragment page(int i) {
        return (MasterFragment) ((FragAdapter) ((ViewPager) main.findViewById(R.id.rc_cvp_pager)).getAdapter()).getItem(i);
    }

    private RecyclerView list(int i) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.rc_cvp_pager);
        // Returns null until the pager has an adapter with page i and that page has a view, so
        // count and waits can poll before loading.
        if (pager.getAdapter() == null || pager.getAdapter().getCount() <= i || page(i).getView() == null) return null;
        return (RecyclerView) page(i).getView().findViewById(R.id.fl_rv_list);
    }

    private int count(int i) {
        RecyclerView rv = list(i);
        // Any missing list or adapter counts as 0.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Tab i of the indicator's navigator strip, null before the channels have built it. */
    private View tab(int i) {
        ViewGroup v = (ViewGroup) main.findViewById(R.id.fr_mi_indicator);
        // The tab strip is reached by descending through the first child twice; v becomes null as
        // soon as a level is missing.
        for (int k = 0; k < 2 && v != null; k++) v = (ViewGroup) v.getChildAt(0);
        return v == null ? null : v.getChildAt(i);
    }

    private String tabs() {
        StringBuilder b = new StringBuilder();
        // Stops at the first index without a tab, so an empty string means no tabs have been built
        // yet.
        for (int i = 0; tab(i) != null; i++) b.append(((TextView) tab(i)).getText()).append(",");
        return b.toString();
    }

    private PopupWindow popup() {
        // This is the latest popup app-wide, so right after a second open it can still be the
        // earlier one. That is why tests wait until it differs from a saved instance.
        return shadowOf(app).getLatestPopupWindow();
    }

    /** Lays the list out tall enough to bind every row and returns the row at that adapter position. */
    private static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        // findViewHolderForAdapterPosition returns null for an unbound position, and the call then
        // throws NullPointerException.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static View cell(RecyclerView rv, int pos, int i) {
        // Returns child i of the author grid inside the row at position pos.
        return ((ViewGroup) row(rv, pos).findViewById(R.id.imr_gv_gridview)).getChildAt(i);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int background(View v) {
        // Returns the resource id the background drawable was created from, which is used to
        // compare follow marks.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }
}
