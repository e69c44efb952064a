/*
 * Lists the comments of one news item, identified by the "nid" intent extra, and lets a logged-in
 * user post a new one. initView wires the toolbar, the comment bar and panel, and a paged list
 * inside a pull-to-refresh frame, then schedules the first load 100 ms later. allCommit() sends
 * the page request, and the reply reaches allCommit(List), which replaces or extends mData
 * according to pageIndex. Posting goes through addCommits, and its reply in addCommit closes the
 * panel and reloads page 1.
 */
package com.lanvelio.headline.module.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseMvpActivity;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.module.main.LoginActivity;
import com.lanvelio.headline.module.main.bean.AdvertisingBean;
import com.lanvelio.headline.module.recommend.adapter.WebCommitAdapter;
import com.lanvelio.headline.module.recommend.bean.WebCommitBean;
import com.lanvelio.headline.module.user.bean.TransferBean;
import com.lanvelio.headline.module.user.prenester.UserWebPresenter;
import com.lanvelio.headline.module.user.prenester.view.UserWebView;
import com.lanvelio.headline.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttpfinal.RequestParams;

/**
 * 网页所有评论页面
 */
public class WebCommitActivity extends BaseMvpActivity<UserWebView, UserWebPresenter> implements UserWebView, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private WebCommitAdapter adapter;
    private RecyclerAdapterWithHF mAdapter;
    /**
     * 1-based page number sent as "page". Refresh and a new post reset it to 1. Load-more raises it.
     */
    private int pageIndex = 1;

    /**
     * The collapsed entry bar and the input panel. onClick and addCommit
     * always show exactly one of them.
     */
    private LinearLayout commentBar;
    private RelativeLayout commentPanel;

    private TextView commentHint;
    private EditText commentEdit;

    private ImageView commit;
    private ImageView close;

    /**
     * Comments shown in the list; page 1 swaps in the reply list itself, and later pages append to
     * it.
     */
    private List<WebCommitBean> mData = new ArrayList<>();
    private PtrClassicFrameLayout ptrClassicFrameLayout;

    /**
     * Empty-state text shown in place of the list when page 1 returns no comments.
     */
    private TextView notText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_web);
        initView();
    }

    @Override
    public UserWebPresenter initPresenter() {
        return new UserWebPresenter();
    }

    public void initView() {
        notText = (TextView) findViewById(R.id.acw_not_commit);
        findViewById(R.id.ct_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebCommitActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.ct_tv_tbtitle)).setText("网友评论");

        commentBar = (LinearLayout) findViewById(R.id.acw_web_relat1);
        commentPanel = (RelativeLayout) findViewById(R.id.acw_web_relat2);
        commentBar.setOnClickListener(this);

        commentHint = (TextView) findViewById(R.id.acw_web_edit1);
        commentEdit = (EditText) findViewById(R.id.acw_web_edit2);

        commit = (ImageView) findViewById(R.id.acw_web_commit);
        close = (ImageView) findViewById(R.id.acw_web_close);
        commit.setOnClickListener(this);
        close.setOnClickListener(this);
        // init recyclerview
        mRecyclerView = (RecyclerView) findViewById(R.id.acw_rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new WebCommitAdapter(WebCommitActivity.this);
        mAdapter = new RecyclerAdapterWithHF(adapter);
        mRecyclerView.setAdapter(mAdapter);
        //init ptrclassicframelayout
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.acw_recycler_view_frame);
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        // The first load is posted 100 ms after setup instead of running inline; it starts the
        // refresh animation and sends the page request.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
                allCommit();
            }
        }, 100);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                allCommit();
                // The header is closed as soon as the request is sent, not when its reply arrives.
                ptrClassicFrameLayout.refreshComplete();
            }
        });
        //加载更多
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // pageIndex rises before the request, so allCommit(List) appends the reply;
                // loadMoreComplete(true) is called right away, before any reply.
                pageIndex++;
                allCommit();
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        });
    }

    /**
     * Builds the comment-list request for the current page. The "nid" extra must be a decimal
     * integer string here, since Integer.parseInt throws NumberFormatException otherwise;
     * addCommits sends the same extra as a plain string.
     */
    public void allCommit() {
        RequestParams params = new RequestParams(this, this);
        params.addFormDataPart("action", "getnewscommentlist");
        params.addFormDataPart("nid", Integer.parseInt(getIntent().getStringExtra("nid")));
        params.addFormDataPart("page", pageIndex);
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("lat", AppApplication.getLatitude());
        params.addFormDataPart("lng", AppApplication.getLongitude());
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        presenter.allCommit(params);
    }

    @Override
    public void showProgress() {
        Utils.showProgressDlg(mProgressDlg);
    }

    @Override
    public void hideProgress() {
        Utils.dismissProgressDlg(mProgressDlg);

    }

    /**
     * The remaining UserWebView callbacks have no work to do on this screen.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showNotData() {

    }

    @Override
    public void newsInfo(TransferBean bean) {

    }

    /**
     * Runs on the reply to a posted comment, whatever its text: it shows the message, hides the
     * keyboard, collapses the input panel, clears the field and fetches the list afresh from page
     * 1.
     */
    @Override
    public void addCommit(String message) {
        toast(message);
        Utils.hidKeyboard(commentEdit);
        commentPanel.setVisibility(View.GONE);
        commentBar.setVisibility(View.VISIBLE);
        commentEdit.setText("");
        pageIndex = 1;
        allCommit();
    }

    @Override
    public void userShou(int code, String message) {

    }

    @Override
    public void isShouc() {

    }

    @Override
    public void allCommit(List<WebCommitBean> data) {
        // An empty first page shows notText and hides the list frame; any other reply shows the list.
        if (data.size() == 0 && pageIndex == 1) {
            notText.setVisibility(View.VISIBLE);
            // Once hidden, the frame returns only when a later reply is not an empty first page,
            // such as the reload after posting.
            ptrClassicFrameLayout.setVisibility(View.GONE);
        } else {
            notText.setVisibility(View.GONE);
            ptrClassicFrameLayout.setVisibility(View.VISIBLE);
        }
        if (pageIndex == 1) {
            mData = data;
        } else {
            mData.addAll(data);
        }
        adapter.setList(mData);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getAd2(AdvertisingBean data) {

    }

    /**
     * Posts the typed comment. Anonymous users go to LoginActivity, and text that is empty after
     * trimming only raises a toast and sends nothing; otherwise the trimmed text, the user's uid
     * and the nid are sent.
     */
    private void addCommits() {
        if (getDbDataOperate().isLogin()) {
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
                presenter.addCommit(params);
            }
        } else {
            Intent intent = new Intent(WebCommitActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Swaps the collapsed entry bar for the input panel and brings up the keyboard on
            // commentEdit.
            case R.id.acw_web_relat1:
                commentEdit.performClick();
                commentBar.setVisibility(View.GONE);
                commentPanel.setVisibility(View.VISIBLE);
                Utils.showKeyboard(commentEdit);
                break;
            case R.id.acw_web_commit:
                addCommits();
                break;
            // Close hides the keyboard and collapses the panel but keeps the typed text in
            // commentEdit.
            case R.id.acw_web_close:
                Utils.hidKeyboard(commentEdit);
                commentPanel.setVisibility(View.GONE);
                commentBar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
