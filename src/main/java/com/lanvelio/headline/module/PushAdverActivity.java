/*
 * Full-screen web page opened from a push message, with the URL and toolbar title taken from the
 * launching intent and a JavaScript bridge exposed to the page as "android". As pages load,
 * webTitle shortens each page title, shows it and remembers it per URL so GoBack can restore it.
 * Leaving through the toolbar button or the hardware back key runs back(), which chooses the next
 * screen from a stored first-run flag and the intent's "boolean" extra, then finishes.
 */
package com.lanvelio.headline.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvelio.headline.R;
import com.lanvelio.headline.common.base.BaseMvpActivity;
import com.lanvelio.headline.common.base.BasePresenter;
import com.lanvelio.headline.common.base.BaseView;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.module.main.MainActivity;
import com.lanvelio.headline.module.main.RecommendSauthorActivity;
import com.lanvelio.headline.utils.JSinterfaceWeb;
import com.lanvelio.headline.utils.SharedPrefsUtil;
import com.lanvelio.headline.view.MyWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送广告页
 *
 */

public class PushAdverActivity extends BaseMvpActivity<BaseView,BasePresenter<BaseView>> implements MyWebView.OnWebTitleListener {
    private MyWebView webView;
    private String initUrl;
    private String title;
    private TextView headtitle;
    /**
     * Maps each page URL to the shortened title shown for it; webTitle fills it and GoBack reads
     * it.
     */
    HashMap<String, String> titleMap = new HashMap<>();

    @Override
    public BasePresenter<BaseView> initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view2);
        initUrl = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        TextView textView = (TextView) findViewById(R.id.ct_tv_tbtitle);
        // Falls back to a fixed default title when the extra is missing or empty.
        textView.setText(null != title && !TextUtils.isEmpty(title) ? title : "详情");
        webView = (MyWebView) findViewById(R.id.awv2_wv_web);

        findViewById(R.id.ct_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
                finish();
            }
        });
        headtitle = (TextView) findViewById(R.id.ct_tv_tbtitle);
        webView.setOnWebTitleListener(this);

        // 将JSinterfaceWeb对象以别名"android"映射到Javascript脚本中
        JSinterfaceWeb Js = new JSinterfaceWeb(this);
        // The bridge is registered before loadUrl so the first loaded page already has it.
        webView.addJavascriptInterface(Js, "android");
        webView.loadUrl(initUrl);

    }

    @Override
    public void webTitle(String title) {
        String shortTitle;
        // Titles longer than 15 characters keep only their first 15. For example, a 20-character
        // title keeps characters 0 to 14.
        if (title.length() > 15){
            shortTitle = title.substring(0,15);
        }else {
            shortTitle = title;
        }
        headtitle.setText(shortTitle);
        titleMap.put(webView.getUrl(), shortTitle);
    }

    //返回事件
    public void GoBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            webView.getOriginalUrl();


            Log.d("info", webView.getUrl());
            for (Map.Entry<String, String> entry : titleMap.entrySet()) {
                String key = entry.getKey().toString();
                String value = entry.getValue().toString();
                // Each stored URL is compared with the page's original URL, and a match puts that
                // saved title back in the header; with no match the header keeps its current text.
                if (key.equals(webView.getOriginalUrl())) {
                    headtitle.setText(value);
                }
            }


        } else {
            // With no web history left, the "boolean" extra decides: false or missing opens
            // MainActivity, true just closes this screen.
            if (!getIntent().getBooleanExtra("boolean", false)) {
                Intent intent = new Intent(this, MainActivity.class);
                this.startActivity(intent);
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            finish();
            return true;
        }
        // If it wasn't the Back key, bubble up to the default system behavior
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回操作
     */
    private void back() {
        // The first-run flag defaults to true when it was never stored, so a fresh install goes to
        // the recommended-authors screen instead of the main screen.
        boolean bFirst = SharedPrefsUtil.getValue(this, Constants.bFirstFlag, true);
        if (bFirst) {
            //首次进入进入推荐关注
            Intent intent = new Intent(this, RecommendSauthorActivity.class);
            this.startActivity(intent);
        } else {
            if (!getIntent().getBooleanExtra("boolean", false)) {
                Intent intent = new Intent(this, MainActivity.class);
                this.startActivity(intent);
            } else {
                finish();
            }
        }

    }


}
