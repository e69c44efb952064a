/*
 * Tests commenting from an article's web screen and reading comments on the all-comments screen.
 * Ten more comments are posted straight to the server's HTTP API so that the list runs past one
 * page of 10. The second test starts on an article with no comments and checks that the empty
 * placeholder gives way to the list after a post.
 */
package com.lanvelio.headline.module.recommend;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;
import com.lanvelio.headline.module.WebViewActivity;

import org.junit.Test;

import java.net.URL;

import static org.junit.Assert.*;

public class WebCommitActivityTest extends AppTest {

    /**
     * Reads the comment text of child i after laying the list out with 20000 passed as the size,
     * enough for the rows checked here to exist as children; a child with no commit_message view,
     * such as the load-more footer, gives "".
     */
    private static String row(RecyclerView rv, int i) {
        View v = laidOut(rv, 20000).getChildAt(i).findViewById(R.id.commit_message);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** Comment in the article (empty text refused), then read all comments, page 2 included. */
    @Test
    public void commentOnArticleAndPageThroughAll() throws Exception {
        loginUser();
        WebViewActivity web = launch(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("nid", "1002").putExtra("url", "http://api.newsapp.example/article.php?id=1002"));
        // Tapping the first bar must reveal the comment input bar.
        click(web, R.id.web_relat1);
        assertEquals(View.VISIBLE, web.findViewById(R.id.web_relat2).getVisibility());
        ((EditText) web.findViewById(R.id.web_edit2)).setText("  ");
        click(web, R.id.web_commit);
        waitForToast("请添写评论内容");
        ((EditText) web.findViewById(R.id.web_edit2)).setText(" 第一条评论 ");
        click(web, R.id.web_commit);
        waitForToast("评论成功");
        assertEquals(View.VISIBLE, web.findViewById(R.id.web_relat1).getVisibility());
        assertEquals("", ((EditText) web.findViewById(R.id.web_edit2)).getText().toString());
        // Posts c2 to c11 with plain GET requests, so the article has 11 comments in all, one more
        // than a page of 10.
        for (int i = 2; i <= 11; i++) {
            new URL("http://api.newsapp.example/new_api.php?action=addnewscomment&uid=10001&nid=1002&message=c" + i)
                    .openStream().close();
        }

        click(web, R.id.web_commit_all);
        WebCommitActivity all = follow(web, WebCommitActivity.class);
        RecyclerView rv = (RecyclerView) all.findViewById(R.id.acw_rv_list);
        waitUntil(() -> rv.getAdapter().getItemCount() == 11);   // 10 rows and the load-more footer
        waitForNetwork();   // the screen asks for page 1 twice as it opens
        // The list is newest first, so c11 is at the top.
        assertEquals("c11", row(rv, 0));
        // Child 10 is the footer; page 2 holds only the first comment, which makes 11 rows plus
        // the footer, and its text reads back trimmed.
        rv.getChildAt(10).performClick();
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("第一条评论", row(rv, 10));
    }

    /** An article without comments shows "暂无评论"; a comment posted there then shows in the list. */
    @Test
    public void firstCommentShowsInEmptyList() {
        loginUser();
        WebCommitActivity all = launch(WebCommitActivity.class, new Intent(app, WebCommitActivity.class).putExtra("nid", "1003"));
        // Article 1003 has no comments, so the placeholder must become visible.
        waitUntil(() -> all.findViewById(R.id.acw_not_commit).getVisibility() == View.VISIBLE);
        // Lets the screen's opening requests finish before the comment is posted.
        waitForNetwork();
        click(all, R.id.acw_web_relat1);
        ((EditText) all.findViewById(R.id.acw_web_edit2)).setText("沙发");
        click(all, R.id.acw_web_commit);
        waitForToast("评论成功");
        RecyclerView rv = (RecyclerView) all.findViewById(R.id.acw_rv_list);
        // A count of 2 is the new comment plus the footer.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2 && "沙发".equals(row(rv, 0)));
        assertEquals(View.VISIBLE, all.findViewById(R.id.acw_recycler_view_frame).getVisibility());
        assertEquals(View.GONE, all.findViewById(R.id.acw_not_commit).getVisibility());
    }
}
