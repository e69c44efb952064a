/*
 * Covers the Find tab and the more-recommended-authors screen against the test server. The lists
 * fill from it, and the follow icon toggles after a follow or unfollow. Author rows open
 * BrandInfoActivity, and tapping the last row loads another page until an empty page ends paging.
 * Follow state changed on the author page comes back to the tab through the activity result, which
 * the test delivers by hand.
 */
package com.lanvelio.headline.module.find;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;
import com.lanvelio.headline.module.main.LoginActivity;
import com.lanvelio.headline.module.main.MainActivity;
import com.lanvelio.headline.module.recommend.BrandInfoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FindTest extends AppTest {

    /** The Find tab lists authors, follows one, gets the state back from its page, pages to the end. */
    @Test
    public void findTabFollowsAndOpensAuthors() {
        loginUser();
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.tm2_rl_find);
        waitUntil(() -> main.findViewById(R.id.ff_rv_list) != null);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.ff_rv_list);
        // Asking the adapter for view type Integer.MIN_VALUE + 1 yields the header row, the one
        // holding the recommended-author list looked up next.
        View header = list.getAdapter().onCreateViewHolder(list, Integer.MIN_VALUE + 1).itemView;
        RecyclerView recom = (RecyclerView) header.findViewById(R.id.hfo_rv_recomlist);
        // findtj: authors 1-3; findtjlist: header, authors 4-6, load-more footer
        waitUntil(() -> recom.getAdapter().getItemCount() == 3 && list.getAdapter().getItemCount() == 5);
        // Child 0 is the header, so child 1 is the first listed author (id 4, as checked below);
        // rows are read only after laidOut.
        click(laidOut(list, 1920).getChildAt(1), R.id.ifo_iv_order);
        waitForToast("订阅成功");
        assertEquals(R.drawable.icon_follow_has, icon(laidOut(list, 1920).getChildAt(1)));

        // Opening the same row passes sauthor_id "4", and the author page is then launched from
        // that intent.
        click(list.getChildAt(1), R.id.ifo_rl_root);
        Intent open = opened(main, BrandInfoActivity.class);
        assertEquals("4", open.getStringExtra("sauthor_id"));
        BrandInfoActivity page = launch(BrandInfoActivity.class, open);
        waitForText(page, R.id.abi_tv_name, "新能源观察");
        click(page, R.id.abi_tv_order);
        waitForToast("取消订阅成功");
        click(page, R.id.abi_iv_back);
        // Delivering the page's result is what lets the tab reset the row to the unfollowed icon.
        shadowOf(main).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(R.drawable.icon_follow, icon(laidOut(list, 1920).getChildAt(1)));

        // The last row is the load-more footer; after it the adapter holds 4 items, and a
        // pull-to-refresh brings back the page-1 count of 5.
        lastRow(list).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        ((PtrFrameLayout) main.findViewById(R.id.ff_fl_frame)).autoRefresh(true);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        click(header, R.id.hfo_ll_findMore);
        opened(main, MoreRecomOrderActivity.class);

        // paged to the end, then the tab's view made again with the fragment kept: the list starts again at page 1
        lastRow(list).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // The fragment is read by reflection from the activity's mFindFragment field. Detach and
        // attach then rebuild its view while keeping the same instance.
        android.support.v4.app.FragmentManager fm = main.getSupportFragmentManager();
        FindFragment tab = org.robolectric.util.ReflectionHelpers.getField(main, "mFindFragment");
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
    }

    /** More recommended authors lists all 6; follow (logged out: login), open, an empty page 2 ends paging. */
    @Test
    public void moreAuthorsFollowAndOpen() {
        MoreRecomOrderActivity more = launch(MoreRecomOrderActivity.class, null);
        RecyclerView list = (RecyclerView) more.findViewById(R.id.aom_rv_list);
        // Seven items: the six authors plus the footer tapped at the end.
        waitUntil(() -> list.getAdapter().getItemCount() == 7);
        // Logged out, following opens login; after loginUser the same tap succeeds.
        click(laidOut(list, 1920).getChildAt(0), R.id.ifo_iv_order);
        opened(more, LoginActivity.class);
        loginUser();
        click(list.getChildAt(0), R.id.ifo_iv_order);
        waitForToast("订阅成功");
        assertEquals(R.drawable.icon_follow_has, icon(laidOut(list, 1920).getChildAt(0)));
        click(list.getChildAt(0), R.id.ifo_rl_root);
        assertEquals("汽车之声", opened(more, BrandInfoActivity.class).getStringExtra("sauthor"));
        // The empty page 2 drops the count from 7 to 6.
        lastRow(list).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
    }

    /**
     * icon_follow_has when the row's author is followed, icon_follow otherwise.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.ifo_iv_order)).getDrawable()).getCreatedFromResId();
    }
}
