/*
 * Tests the tip submission screen. One valid tip contains characters that are special in form
 * bodies (&, +, %, #, ?), and it must reach the server unchanged along with the user id. A table
 * of invalid title and body pairs must each produce its own toast while nothing is sent. The
 * submit helper fills both fields and taps the submit button.
 */
package com.lanvelio.headline.module.mine;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BrokeTheNewsTest extends AppTest {

    /** A tip reaches the server as typed; the screen closes with the server's message. */
    @Test
    public void tipIsStoredAsTyped() {
        loginUser();
        BrokeTheNewsActivity tip = launch(BrokeTheNewsActivity.class, null);
        // The title mixes &, +, % and #, so any unescaped form encoding would split or alter it on
        // the way to the server.
        String title = "油价&电价+5% #调整?";
        String body = "今晚起油价下调，92号汽油每升降0.2元 a=1&b=2+3%";
        submit(tip, title, body);
        waitForToast("爆料成功，感谢您的参与");
        assertTrue(tip.isFinishing());
        // tipoffs() holds what the server received; entry 0 is this one submission.
        JsonObject stored = server.tipoffs().get(0);
        assertEquals(title, stored.get("title").getAsString());
        assertEquals(body, stored.get("content").getAsString());
        assertEquals("10001", stored.get("uid").getAsString());
    }

    /** Title 6 to 20 characters, body at least 20, both trimmed; a failed check sends nothing. */
    @Test
    public void tipLengthChecks() {
        loginUser();
        BrokeTheNewsActivity tip = launch(BrokeTheNewsActivity.class, null);
        String body = "12345678901234567890";
        // Each case is {title, body, expected toast}: a blank title, "12345 " (5 characters once
        // trimmed), 21 characters, a blank body, and a 19-character body padded with spaces. Each
        // case falls on the wrong side of a limit only after trimming.
        String[][] cases = {{"  ", body, "请填写标题"}, {"12345 ", body, "标题不得小于6个字"},
                {"123456789012345678901", body, "标题不得大于20个字"}, {"123456", " ", "请填写内容"},
                {"123456", body.substring(1) + "  ", "内容不得小于20个字"}};
        for (String[] c : cases) {
            submit(tip, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused cases may have reached the server.
        assertTrue(server.tipoffs().isEmpty());
        // A title of exactly 20 characters is at the upper limit and is accepted, so exactly one
        // tip arrives.
        submit(tip, "12345678901234567890", body);
        waitUntil(() -> server.tipoffs().size() == 1);
    }

    private static void submit(BrokeTheNewsActivity tip, String title, String body) {
        ((EditText) tip.findViewById(R.id.title)).setText(title);
        ((EditText) tip.findViewById(R.id.content)).setText(body);
        click(tip, R.id.submit);
    }
}
