package com.lanvelio.headline.module.main;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    /** J1: the launcher reaches the author picker on a first run and the main screen on a later run. */
    @Test
    public void launcherReachesAuthorPickerThenMainScreen() {
        RecommendSauthorActivity picker = follow(launch(WelcomeActivity.class, null), RecommendSauthorActivity.class);
        GridView grid = (GridView) picker.findViewById(R.id.ars_gv_gridview);
        waitUntil(() -> grid.getAdapter().getCount() > 0);
        assertEquals("http://api.newsapp.example/new_api.php", AppApplication.getApiGetBean().getBaseurl());
        assertTrue(AppApplication.getMenuBeans().size() > 0);
        click(picker, R.id.ars_tv_hasaccount);
        follow(picker, MainActivity.class);

        MainActivity main = follow(launch(WelcomeActivity.class, null), MainActivity.class);
        waitUntil(() -> {
            RecyclerView list = (RecyclerView) main.findViewById(R.id.fl_rv_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        });
    }
}
