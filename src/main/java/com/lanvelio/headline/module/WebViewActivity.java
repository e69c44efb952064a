/*
 * Article detail screen that shows a news page in a web view and lets a logged-in user favorite
 * it, comment on it, open all comments, share it and visit the author's brand page. Each action
 * builds form parameters and hands them to UserWebPresenter. Results come back through the
 * UserWebView callbacks newsInfo, userShou, addCommit and getAd2, which update the favorite icon,
 * the cached TransferBean and the comment panel. A counter kept in shared preferences requests a
 * popup ad when it reaches 4. On leaving, the screen returns bOrder and the latest favorite state
 * to its caller under Constants.UserOrderStatus.
 */
package com.lanvelio.headline.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseMvpActivity;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.module.main.LoginActivity;
import com.lanvelio.headline.module.main.bean.AdvertisingBean;
import com.lanvelio.headline.module.recommend.BrandInfoActivity;
import com.lanvelio.headline.module.recommend.WebCommitActivity;
import com.lanvelio.headline.module.recommend.bean.WebCommitBean;
import com.lanvelio.headline.module.user.bean.TransferBean;
import com.lanvelio.headline.module.user.prenester.UserWebPresenter;
import com.lanvelio.headline.module.user.prenester.view.UserWebView;
import com.lanvelio.headline.utils.JSinterfaceWeb;
import com.lanvelio.headline.utils.SharedPrefsUtil;
import com.lanvelio.headline.utils.Utils;
import com.lanvelio.headline.view.MyWebView;
import com.lanvelio.headline.view.PopupAdverDialog;
import com.lanvelio.headline.view.SharePopWindow;

import java.util.List;

import okhttpfinal.RequestParams;

/**
 * 资讯详情页面
 *
 */

public class WebViewActivity extends BaseMvpActivity<UserWebView, UserWebPresenter> implements UserWebView, View.OnClickListener, MyWebView.OnWebTitleListener {
    private MyWebView webView;
    private ImageView close;
    private ImageView commit;
    private ImageView shouc;
    private ImageView share;
    private TextView headtitle;
    private String initUrl = "";
    private TextView mSauthorTV;
    private EditText commentEdit;
    private LinearLayout commentBar;
    private RelativeLayout commentPanel;
    private TextView commentHint;
    private TextView mCareNumTV;
    private String title = "";
    private String sauthor = "";
    /**
     * Cleared on the first onResume and set again when the share popup is opened.
     */
    private boolean bFirst = true;
    /**
     * Starts from the caller's "bOrder" extra and may be replaced by the brand page's reply. It is
     * always sent back in the result intent.
     */
    private boolean bOrder = true;//是否发生过排序操作, 默认发生


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initUrl = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        sauthor = getIntent().getStringExtra("sauthor");
        bOrder = getIntent().getBooleanExtra("bOrder", true);

        // Popup-ad counter: it is read (0 if unset), incremented and written back before the view
        // is built. For example, a stored 3 becomes 4, so the check below requests an ad and
        // resets the counter to 0; a stored 0 becomes 1 and nothing is shown.
        int adverCount = SharedPrefsUtil.getValue(this, Constants.SharedPrefs_PopupAdver, 0);
        adverCount++;
        SharedPrefsUtil.putValue(this, Constants.SharedPrefs_PopupAdver, adverCount);

        initView();
        // The default of 1 in this read never applies, because the value was written just above.
        if (4 == SharedPrefsUtil.getValue(this, Constants.SharedPrefs_PopupAdver, 1)) {
            //到达弹窗指定次数
            //获取广告数据并展示
            getAd2();
            //置为0
            SharedPrefsUtil.putValue(this, Constants.SharedPrefs_PopupAdver, 0);
        }

    }

    @Override
    public UserWebPresenter initPresenter() {
        return new UserWebPresenter();
    }

    public void initView() {

        findViewById(R.id.awv_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoBack();
            }
        });
        ((TextView) findViewById(R.id.awv_tv_tbtitle)).setText("");

        mSauthorTV = (TextView) findViewById(R.id.awv_tv_right);
        mCareNumTV = (TextView) findViewById(R.id.awv_tv_rightbottom);
        mSauthorTV.setText(sauthor);
        mSauthorTV.setTextColor(Color.parseColor("#8F8F8F"));
        mSauthorTV.setVisibility(View.VISIBLE);
        mSauthorTV.setOnClickListener(this);
        // The follower count comes from the "collect" extra and falls back to "0" when it is
        // missing or empty, giving "已有0人关注".
        mCareNumTV.setText("已有" + (getIntent().hasExtra("collect") && !TextUtils.isEmpty(getIntent().getStringExtra("collect")) ? getIntent().getStringExtra("collect") : "0") + "人关注");

        findViewById(R.id.awv_ll_link).setOnClickListener(this);
        webView = (MyWebView) findViewById(R.id.webview);
        webView.setOnWebTitleListener(this);

        commentBar = (LinearLayout) findViewById(R.id.web_relat1);
        commentPanel = (RelativeLayout) findViewById(R.id.web_relat2);
        commentBar.setOnClickListener(this);

        commentHint = (TextView) findViewById(R.id.web_edit1);
        commentEdit = (EditText) findViewById(R.id.web_edit2);

        commit = (ImageView) findViewById(R.id.web_commit);
        close = (ImageView) findViewById(R.id.web_close);
        shouc = (ImageView) findViewById(R.id.web_shouc);
        share = (ImageView) findViewById(R.id.web_share);


        findViewById(R.id.web_commit_all).setOnClickListener(this);
        commit.setOnClickListener(this);
        close.setOnClickListener(this);
        shouc.setOnClickListener(this);
        share.setOnClickListener(this);

        // 将JSinterfaceWeb对象以别名"android"映射到Javascript脚本中
        JSinterfaceWeb Js = new JSinterfaceWeb(this);
        webView.addJavascriptInterface(Js, "android");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link whose URL contains "sauthor=" is not loaded. Instead it opens the brand
                // page for this article's own author (the sauthor extra, not the value in the
                // link), and returning true stops the web view from navigating.
                if (url.contains("sauthor=")) {
                    Intent intent = new Intent(WebViewActivity.this, BrandInfoActivity.class);
                    intent.putExtra("sauthor", sauthor);
                    WebViewActivity.this.startActivityForResult(intent, Constants.UserOrderStatus);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Loaded only after the client and the bridge are installed, so the first page already
        // uses both.
        webView.loadUrl(initUrl);
    }

    @Override
    public void webTitle(String title) {

    }


    //返回事件
    public void GoBack() {
        // Toolbar back steps through web history first; only when there is none does it send the
        // result and close.
        if (webView.canGoBack()) {
            webView.goBack();
            webView.getOriginalUrl();


        } else {
            Intent intent = new Intent();
            intent.putExtra("bOrder", bOrder);
            // bFav is added only when mCurBean holds a non-null favorite flag, set either by
            // newsInfo or by a userShou toggle.
            if (null != mCurBean && null != mCurBean.getFav()) {
                intent.putExtra("bFav", mCurBean.getFav());
            }
            // The result code is the same Constants.UserOrderStatus value that onActivityResult
            // expects from the brand page.
            setResult(Constants.UserOrderStatus, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!bFirst) {
        }
        bFirst = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The author name and the link area both open the brand page for a result, so a sort
            // change made there comes back through onActivityResult.
            case R.id.awv_tv_right:
            case R.id.awv_ll_link:
                Intent intent = new Intent(this, BrandInfoActivity.class);
                intent.putExtra("sauthor", sauthor);
                startActivityForResult(intent, Constants.UserOrderStatus);
                break;

            case R.id.web_relat1:
                // Swaps the one-line comment bar for the full comment panel, focuses the input and
                // asks for the soft keyboard. web_close and a successful comment reverse this.
                commentEdit.performClick();
                commentBar.setVisibility(View.GONE);
                commentPanel.setVisibility(View.VISIBLE);
                Utils.requestFocus(commentEdit);

                InputMethodManager inputManager2 =
                        (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager2.showSoftInput(commentEdit, 0);
                break;
            case R.id.web_shouc:
                //收藏
                addShouC();
                break;

            case R.id.web_commit_all:
                // The full comment list is a separate screen keyed only by the article's "nid"
                // extra.
                Intent intentC = new Intent(this, WebCommitActivity.class);
                intentC.putExtra("nid", getIntent().getStringExtra("nid"));
                startActivity(intentC);
                break;
            case R.id.web_share:
                // Share content is read from the launching intent's extras, not from the loaded
                // page.
                bFirst = true;
                SharePopWindow.getInstance(this).setParent(v)
                        .shareContent(getIntent(), getIntent().getStringExtra("title"), getIntent().getStringExtra("content"),
                                getIntent().getStringExtra("url"), getIntent().getStringExtra("icon"))
                        .showPopuWindow();

                break;
            case R.id.web_close:
                // The keyboard is hidden through the decor view's window token before the panel
                // collapses back to the bar.
                View view = getWindow().peekDecorView();
                InputMethodManager inputManager1 =
                        (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager1.hideSoftInputFromWindow(view.getWindowToken(), 0);
                commentPanel.setVisibility(View.GONE);
                commentBar.setVisibility(View.VISIBLE);
                break;
            case R.id.web_commit:
                addCommits();
                break;
        }
    }

    private void addShouC() {
        // Favoriting needs a stored user; otherwise the login screen opens and nothing is sent.
        // The outcome is shown through userShou.
        if (getDbDataOperate().isLogin()) {
            RequestParams params = new RequestParams(this, this);
            params.addFormDataPart("action", "fav");
            params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
            params.addFormDataPart("nid", getIntent().getStringExtra("nid"));
            // The same fixed appid, debug flag, location, regid and edition fields go with the
            // fav, comment and news-info requests; only action and the item fields differ.
            params.addFormDataPart("appid", "598");
            params.addFormDataPart("debug", Constants.debug);
            params.addFormDataPart("lat", AppApplication.getLatitude());
            params.addFormDataPart("lng", AppApplication.getLongitude());
            params.addFormDataPart("regid", AppApplication.getRegid());
            params.addFormDataPart("edition", AppApplication.getVersionName());
            presenter.addShouC(params);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            this.startActivity(intent);
        }

    }

    private void addCommits() {
        if (getDbDataOperate().isLogin()) {
            // Input made only of whitespace trims to empty and is rejected with a prompt instead
            // of being sent.
            String commit = commentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(commit)) {
                toast("请添写评论内容");
            } else {
                RequestParams params = new RequestParams(this, this);
                params.addFormDataPart("action", "addnewscomment");
                params.addFormDataPart("message", commit);
                params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
                params.addFormDataPart("nid", getIntent().getStringExtra("nid"));
                params.addFormDataPart("appid", "598");
                params.addFormDataPart("debug", Constants.debug);
                params.addFormDataPart("lat", AppApplication.getLatitude());
                params.addFormDataPart("lng", AppApplication.getLongitude());
                params.addFormDataPart("regid", AppApplication.getRegid());
                params.addFormDataPart("edition", AppApplication.getVersionName());
                // When the result comes back through addCommit, the input is cleared and the panel
                // collapses to the bar.
                presenter.addCommit(params);
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            this.startActivity(intent);
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from the login, brand and comment screens, so the
        // favorite state is fetched again. No request is made when no user is stored.
        if (getDbDataOperate().isLogin()) {
            transfer();
        }
    }

    public void transfer() {
        {
            RequestParams params = new RequestParams(this, this);
            params.addFormDataPart("action", "getnewsinfo");
            params.addFormDataPart("appid", "598");
            params.addFormDataPart("debug", Constants.debug);
            params.addFormDataPart("lat", AppApplication.getLatitude());
            params.addFormDataPart("lng", AppApplication.getLongitude());
            params.addFormDataPart("regid", AppApplication.getRegid());
            params.addFormDataPart("edition", AppApplication.getVersionName());
            params.addFormDataPart("nid", getIntent().getStringExtra("nid"));
            // Sends uid "0" when no user is stored.
            params.addFormDataPart("uid", getDbDataOperate().isLogin() ? getDbDataOperate().getUserInfo().getUid() : "0");
            presenter.transfer(params);
        }
    }

    /**
     * Latest news info for this article. It starts as a fresh bean, is replaced by newsInfo and
     * has its fav value changed by userShou, and that fav value is returned to the caller as bFav.
     */
    private TransferBean mCurBean = new TransferBean();

    @Override
    public void newsInfo(TransferBean bean) {
        if (null != bean) {
            mCurBean = bean;
            // A fav of "1" shows the filled favorite icon; any other value shows the outline icon.
            if (bean.getFav().equals("1")) {
                shouc.setImageResource(R.drawable.icon_collection_press_detail);
            } else {
                shouc.setImageResource(R.drawable.icon_collection_detail);
            }
        } else {
            // A null reply resets the cache to a fresh bean and leaves the icon as it was.
            mCurBean = new TransferBean();
        }

    }

    /**
     * The ad request sends ct and no user or location fields; the matching view callback is
     * getAd2(AdvertisingBean).
     */
    private void getAd2() {
        RequestParams params = new RequestParams(this, this);
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("ct", Constants.ct);
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("action", "getad2");
        params.addFormDataPart("edition", AppApplication.getVersionName());
        presenter.getAd2(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is hidden and destroyed after the activity's own teardown has run.
        webView.setVisibility(View.GONE);
        webView.destroy();
    }

    @Override
    public void getAd2(final AdvertisingBean data) {
        // The popup appears only when the ad has both a target URL and an image.
        if (null != data && null != data.getUrl() && null != data.getImg()) {
            new PopupAdverDialog(this).builder().setImg(data.getImg())
                    .setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Targets ending in ".apk" are downloaded; any other URL is opened as
                            // an ad page with the ad's title.
                            if (data.getUrl().endsWith(".apk")) {
                                Utils.downLoad(WebViewActivity.this, data.getUrl());

                            } else {
                                Utils.goIntentAdver(WebViewActivity.this, data.getUrl(), data.getTitle());
                            }
                        }
                    }).setNegativeButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    }

    @Override
    public void addCommit(String message) {
        // Shown for the server message, after which the keyboard is hidden, the panel collapses to
        // the bar and the input is emptied for the next comment.
        toast(message);
        View view = getWindow().peekDecorView();
        InputMethodManager inputManager =
                (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        commentPanel.setVisibility(View.GONE);
        commentBar.setVisibility(View.VISIBLE);
        commentEdit.setText("");

    }

    @Override
    public void userShou(int code, String message) {
        toast(message);
        // Code 0 means the toggle went through, and the message text gives the direction: one
        // containing "取消" (cancel) means the favorite was removed. Non-zero codes only show the
        // toast and leave the icon and the cache unchanged.
        if (code == 0 && message.contains("取消")) {
            shouc.setImageResource(R.drawable.icon_collection_detail);
            mCurBean.setFav("0");
        } else if (code == 0 && !message.contains("取消")) {
            shouc.setImageResource(R.drawable.icon_collection_press_detail);
            mCurBean.setFav("1");
        }

    }

    @Override
    public void isShouc() {
        // Marks the icon as favorited without touching mCurBean, so the returned bFav keeps its
        // previous value.
        shouc.setImageResource(R.drawable.icon_collection_press_detail);
    }

    @Override
    public void allCommit(List<WebCommitBean> data) {

    }

    /**
     * 从品牌页返回时记录是否发生过排序操作
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a brand-page reply with the matching result code that carries the "bOrder" extra
        // updates bOrder; otherwise the earlier value stands.
        if (requestCode == Constants.UserOrderStatus) {
            if (resultCode == Constants.UserOrderStatus) {
                // 是否发生过排序操作
                if (data.hasExtra("bOrder")) {
                    bOrder = data.getBooleanExtra("bOrder", true);
                }
            }
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showNotData() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Hardware back closes at once with the same result as GoBack, without stepping back
        // through web history. Other keys return false without reaching the superclass handler.
        if (keyCode == event.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("bOrder", bOrder);
            if (null != mCurBean && null != mCurBean.getFav()) {
                intent.putExtra("bFav", mCurBean.getFav());
            }
            setResult(Constants.UserOrderStatus, intent);
            finish();
        }
        return false;
    }

}
