/*
 * Drives the search flow under Robolectric. The home tab opens the search screen. Its hot-term
 * list, keyword box and history list each start the result screen with the keyword as the "title"
 * extra. The result screen then pages, opens and acts on its rows. The tests use helpers inherited
 * from AppTest to launch screens, wait on conditions and take started intents, taking each
 * expected start before the next action so a later "nothing started" check is meaningful.
 */
package com.lanvelio.headline.module.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;
import com.lanvelio.headline.module.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {

    /** Lays the list out around the adapter position and returns that row's view. */
    static View row(RecyclerView rv, int pos) {
        // Scrolling first gets the holder for pos bound during the layout below; a RecyclerView
        // has no holder for a position outside its laid-out window, and
        // findViewHolderForAdapterPosition would return null.
        rv.scrollToPosition(pos);
        // Until it is measured and laid out, a RecyclerView under Robolectric has no size and
        // creates no rows; the exact 1080 by 1920 specs give it a phone-sized window.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Submits the keyword in one of two ways, so both of the search box's paths are tested: Enter
     * sent as a key-down/key-up pair, or the IME send action passed to onEditorAction.
     */
    private static void type(SearchActivity search, String text, boolean enterKey) {
        EditText key = (EditText) search.findViewById(R.id.as_et_seachkey);
        key.setText(text);
        if (enterKey) {
            // A real key press is a down/up pair; the check after this search relies on the pair
            // starting only one search.
            key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        } else {
            key.onEditorAction(EditorInfo.IME_ACTION_SEND);
        }
    }

    /** Hot term, typed keyword (IME send and Enter), history newest first without repeats, history tap, clear, cancel. */
    @Test
    public void searchScreenFromHomeTab() {
        MainActivity main = launch(MainActivity.class, null);
        waitUntil(() -> main.findViewById(R.id.fr_ll_search).hasOnClickListeners());
        click(main, R.id.fr_ll_search);
        SearchActivity search = follow(main, SearchActivity.class);
        RecyclerView hot = (RecyclerView) search.findViewById(R.id.as_rv_searchhot);
        waitUntil(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0);
        View first = row(hot, 0);
        assertEquals("比亚迪", ((TextView) first.findViewById(R.id.ish_tv_name)).getText().toString());
        first.performClick();
        // Tapping a hot term starts the result screen with the term itself as "title".
        assertEquals("比亚迪", nextStarted(search).getStringExtra("title"));

        type(search, "保养", false);
        assertEquals("保养", nextStarted(search).getStringExtra("title"));
        type(search, "自驾", true);
        assertEquals("自驾", nextStarted(search).getStringExtra("title"));
        // Only one start was taken after the Enter pair, so a null here shows that the pair
        // searched just once.
        assertEquals(null, shadowOf(search).getNextStartedActivity()); // Enter searches once
        // Searches a keyword already in the history again; it must move to the front rather than
        // be added twice.
        type(search, "保养", false);
        nextStarted(search);
        ListView his = (ListView) search.findViewById(R.id.as_lv_hislist);
        ListAdapter list = his.getAdapter();
        // Two distinct typed keywords leave two entries, newest first, and the earlier hot-term
        // tap adds none.
        assertEquals(2, list.getCount());
        assertEquals("保养", list.getItem(0));
        // Position 1 is the older keyword, and tapping it repeats that search.
        his.performItemClick(null, 1, 1);
        assertEquals("自驾", nextStarted(search).getStringExtra("title"));
        click(search, R.id.as_tv_hisclear);
        // The adapter was fetched before the clear, so this checks that the ListView's existing
        // adapter was emptied.
        assertEquals(0, list.getCount());
        click(search, R.id.as_tv_cancel);
        assertTrue(search.isFinishing());
    }

    /** An empty keyword is not kept in the history and the result screen sends no search. */
    @Test
    public void emptyKeywordSearchesNothing() {
        SearchActivity search = launch(SearchActivity.class, null);
        // A whitespace-only keyword still opens the result screen, as the follow call below
        // requires, but the history stays empty.
        type(search, "  ", false);
        assertEquals(0, ((ListView) search.findViewById(R.id.as_lv_hislist)).getAdapter().getCount());
        SearchResultActivity res = follow(search, SearchResultActivity.class);
        RecyclerView rv = (RecyclerView) res.findViewById(R.id.asr_rv_list);
        // A fixed 1.5 s wait is used instead of a condition because the check is that nothing
        // arrives, so there is no event to wait for.
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(0, rv.getAdapter().getItemCount()); // a reply would add the load-more footer
    }

    /** Results with paging, open, follow (the progress dialog closes), favourite, share, author page. */
    @Test
    public void searchResults() {
        loginUser();
        SearchActivity search = launch(SearchActivity.class, null);
        type(search, "车", false);
        SearchResultActivity res = follow(search, SearchResultActivity.class);
        RecyclerView rv = (RecyclerView) res.findViewById(R.id.asr_rv_list);
        // The load-more footer sits at adapter position 10, after the ten rows.
        waitUntil(() -> rv.getAdapter().getItemCount() == 11); // 10 rows and the load-more footer
        // Clicking the footer asks for page 2; the count rising from 11 to 16 shows the new rows
        // were appended.
        row(rv, 10).performClick();
        waitUntil(() -> rv.getAdapter().getItemCount() == 16);
        // Row 0's view is kept in r, and the clicks below go to its child views.
        View r = row(rv, 0);
        r.performClick();
        assertEquals("1001", nextStarted(res).getStringExtra("nid"));
        r.findViewById(R.id.imb_tv_order).performClick();
        waitForToast("订阅成功");
        // Once the follow toast has shown, the screen's mProgressDlg field must be closed.
        assertFalse(res.mProgressDlg.isShowing());
        r.findViewById(R.id.imb_ll_collection).performClick();
        waitForToast("收藏成功");
        // Row 0 is laid out again before its count is read, so the text shown comes from the
        // updated item.
        assertEquals("129", ((TextView) row(rv, 0).findViewById(R.id.imb_tv_collection)).getText().toString());
        r.findViewById(R.id.imb_iv_share).performClick();
        // Share opens a popup window, found through the application's shadow as the latest popup.
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        // Tapping the row's author header opens the author page, which must show the author's
        // name.
        r.findViewById(R.id.imb_rl_top_order).performClick();
        BrandInfoActivity brand = follow(res, BrandInfoActivity.class);
        waitForText(brand, R.id.abi_tv_name, "新能源观察");
    }
}
