/*
 * Tests the first-run author picker. The grid fills with six authors, and each follow tap toggles
 * a pick and updates the Next label. Next only acts at four picks: it saves them on the server
 * under the device's registration id, clears the first-run flag and opens the main screen.
 */
package com.lanvelio.headline.module.main;

import android.widget.GridView;
import android.widget.TextView;

import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.utils.SharedPrefsUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecommendSauthorTest extends AppTest {

    /**
     * Set by open() and used by tapFollow, so each test must call open() first.
     */
    private RecommendSauthorActivity picker;
    private GridView grid;

    private RecommendSauthorActivity open() {
        picker = launch(RecommendSauthorActivity.class, null);
        grid = (GridView) picker.findViewById(R.id.ars_gv_gridview);
        waitUntil(() -> grid.getAdapter().getCount() == 6);
        return picker;
    }

    /**
     * Builds a fresh view for that grid position and clicks its follow icon. It then returns
     * Next's text, which changes once four picks are reached.
     */
    private String tapFollow(int position) {
        assertTrue(grid.getAdapter().getView(position, null, grid).findViewById(R.id.irs_iv_follow).performClick());
        return ((TextView) picker.findViewById(R.id.ars_tv_next)).getText().toString();
    }

    /** Four picks are saved for this device, the server's message shows and the main screen opens. */
    @Test
    public void fourPicksAreSavedThenMainScreen() {
        open();
        for (int i = 0; i < 4; i++) tapFollow(i);
        click(picker, R.id.ars_tv_next);
        follow(picker, MainActivity.class);
        waitForToast("已为您订阅4位作者");
        // The server keeps the picks under "r:" plus the registration id; ids 1 to 4 match the
        // tapped positions 0 to 3.
        assertEquals(new LinkedHashSet<>(Arrays.asList("1", "2", "3", "4")), server.follows("r:" + AppApplication.getRegid()));
        assertFalse(SharedPrefsUtil.getValue(app, "bfirstflag", true));
    }

    /** Next turns active only at four picks; below that it does nothing and the first-run flag stays. */
    @Test
    public void nextNeedsFourPicks() {
        open();
        assertEquals("请至少选择4个关注", tapFollow(0));
        tapFollow(1);
        tapFollow(2);
        assertEquals("开始阅读", tapFollow(3));
        // Tapping position 3 again removes that pick, back to three, so the prompt returns.
        assertEquals("请至少选择4个关注", tapFollow(3));
        click(picker, R.id.ars_tv_next);
        // With three picks Next starts nothing and bfirstflag stays true.
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertTrue(SharedPrefsUtil.getValue(app, "bfirstflag", true));
    }
}
