/*
 * Shows news search results for the keyword passed in the "title" extra and lets the user open,
 * share, favorite or subscribe from each row. onCreate reads the keyword, wires the list and its
 * pull-to-refresh frame, then sends the first page request; the reply lands in keySearch, which
 * replaces or extends master depending on pageIndex. Row actions that wait for a server reply
 * first store the row in mCurListIndex, and userShou and order later update that row and redraw.
 * Anonymous users search with uid "0" but are sent to LoginActivity for favorite and subscribe.
 */
package com.lanvelio.headline.module.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.lanvelio.headline.module.WebViewActivity;
import com.lanvelio.headline.module.main.LoginActivity;
import com.lanvelio.headline.module.recommend.adapter.BrandNewsAdapter;
import com.lanvelio.headline.module.recommend.bean.HotHistoryBean;
import com.lanvelio.headline.module.recommend.bean.MasterBean;
import com.lanvelio.headline.module.recommend.presenter.SearchPresenter;
import com.lanvelio.headline.module.recommend.presenter.view.SearchView;
import com.lanvelio.headline.utils.Utils;
import com.lanvelio.headline.view.SharePopWindow;

import java.util.ArrayList;
import java.util.List;

import okhttpfinal.RequestParams;

public class SearchResultActivity extends BaseMvpActivity<SearchView, SearchPresenter> implements SearchView,
        BrandNewsAdapter.OnItemCollectionListener,
        BrandNewsAdapter.OnItemShareListener,
        BrandNewsAdapter.OnItemFromListener,
        BrandNewsAdapter.OnItemFromOrderListener,
        BrandNewsAdapter.OnItemLinkListener {

    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RequestParams searchResultParams;
    private BrandNewsAdapter adapter;
    /**
     * Rows backing the list; row positions from the adapters index straight into it. keySearch
     * swaps in the reply list on page 1, so this reference changes after each first-page load.
     */
    private List<MasterBean> master = new ArrayList<>();
    private RecyclerAdapterWithHF mAdapter;
    /**
     * 1-based page number sent as "page"; refresh sets it back to 1 and load-more raises it before
     * requesting.
     */
    private int pageIndex = 1;
    /**
     * Trimmed search keyword; while it is empty, requestList sends nothing.
     */
    private String mSearchKeyStr="";

    private RecyclerView mRecyclerView;

    @Override
    public SearchPresenter initPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        initData();
        initViews();
        requestList();
    }

    private void initData() {
        // The "title" extra must be present, since trim() is called on the returned value
        // directly.
        mSearchKeyStr = getIntent().getStringExtra("title").trim();

    }

    private void initViews() {
        //初始化topbar
        ((TextView)findViewById(R.id.ct_tv_tbtitle)).setText("搜索关键词：" + mSearchKeyStr);

        findViewById(R.id.ct_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.asr_pcf_frame);
        mRecyclerView = (RecyclerView) findViewById(R.id.asr_rv_list);
        adapter = new BrandNewsAdapter(this);
        adapter.setOnItemCollectionListener(this);
        adapter.setOnItemShareListener(this);
        adapter.setOnItemLinkListener(this);
        adapter.setOnItemFromListener(this);
        adapter.setOnItemFromOrderListener(this);
        adapter.setbOrder(true);
        // The outer adapter wraps BrandNewsAdapter, and notifyDataSetChanged is called on this
        // wrapper throughout.
        mAdapter = new RecyclerAdapterWithHF(adapter);
        mAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // 推广单独处理
                if (master.get(position).getSauthor().equals("推广")) {
                    Utils.goIntentAdver(SearchResultActivity.this, master.get(position).getUrl());
                } else {
                    Intent intent = new Intent(SearchResultActivity.this, WebViewActivity.class);
                    intent.putExtra("url", master.get(position).getUrl());
                    intent.putExtra("content", master.get(position).getSummary());
                    intent.putExtra("title", master.get(position).getTitle());
                    intent.putExtra("nid", master.get(position).getNid());
                    intent.putExtra("sauthor", master.get(position).getSauthor());
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(SearchResultActivity.this);
        // Load-more stays off until the first reply reaches keySearch, so the footer cannot ask
        // for page 2 before page 1 exists.
        ptrClassicFrameLayout.setLoadMoreEnable(false);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                SearchResultActivity.this.pageIndex = 1;
                SearchResultActivity.this.requestList();
                // refreshComplete runs right after the request is sent, not when its reply
                // arrives.
                ptrClassicFrameLayout.refreshComplete();
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page number rises before the request, so keySearch appends the reply because
                // pageIndex is no longer 1.
                SearchResultActivity.this.pageIndex++;
                SearchResultActivity.this.requestList();
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        });

    }

    /**
     * Builds the search form for the current keyword and page and hands it to the presenter. The
     * uid field is the logged-in user's uid, or "0" for anonymous users, so search works without
     * login.
     */
    private void requestList() {
        if (!TextUtils.isEmpty(mSearchKeyStr)) {
            searchResultParams = new RequestParams(this, this);
            searchResultParams.addFormDataPart("action", "serchnewslist");
            searchResultParams.addFormDataPart("title", mSearchKeyStr);
            searchResultParams.addFormDataPart("page", pageIndex);
            searchResultParams.addFormDataPart("appid", "598");
            searchResultParams.addFormDataPart("debug", Constants.debug);
            searchResultParams.addFormDataPart("lat", AppApplication.getLatitude());
            searchResultParams.addFormDataPart("lng", AppApplication.getLongitude());
            searchResultParams.addFormDataPart("regid", AppApplication.getRegid());
            searchResultParams.addFormDataPart("edition", AppApplication.getVersionName());
            searchResultParams.addFormDataPart("uid", getDbDataOperate().isLogin()?getDbDataOperate().getUserInfo().getUid():"0");
            presenter.keySearch(searchResultParams);
        }
    }

    /**
     * Row whose favorite, open or subscribe action is awaiting a reply; one field serves all
     * three, so the latest click decides which row userShou or order updates.
     */
    private int mCurListIndex = 0;

    /**
     * Favorite toggle: logged-in users send a "fav" request for the row's nid and remember the
     * row; others are sent to LoginActivity and nothing is requested.
     */
    @Override
    public void CollectionClick(View view, int position) {
        if (getDbDataOperate().isLogin()) {
            mCurListIndex = position;
            RequestParams params = new RequestParams(this, this);
            params.addFormDataPart("action", "fav");
            params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
            params.addFormDataPart("nid", master.get(position).getNid());
            params.addFormDataPart("appid", "598");
            params.addFormDataPart("debug", Constants.debug);
            params.addFormDataPart("lat", AppApplication.getLatitude());
            params.addFormDataPart("lng", AppApplication.getLongitude());
            params.addFormDataPart("regid", AppApplication.getRegid());
            params.addFormDataPart("edition", AppApplication.getVersionName());
            presenter.addShouC(params);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Applies the favorite reply to the remembered row. The message is always toasted, but only
     * code 0 changes data, and a message containing "取消" means the favorite was removed. Example:
     * collect "12" becomes "11" with is_favorite "0" on removal, or "13" with is_favorite "1" on
     * adding. Any other code leaves the row as it is.
     */
    @Override
    public void userShou(int code, String message) {
        toast(message);
        if (code == 0 && message.contains("取消")) {
            master.get(mCurListIndex).setIs_favorite("0");
            // collect is stored as a decimal string, so it is parsed, adjusted by one and written
            // back as text.
            master.get(mCurListIndex).setCollect("" + (Integer.parseInt(master.get(mCurListIndex).getCollect()) - 1));
            mAdapter.notifyDataSetChanged();
        } else if (code == 0 && !message.contains("取消")) {
            master.get(mCurListIndex).setIs_favorite("1");
            master.get(mCurListIndex).setCollect("" + (Integer.parseInt(master.get(mCurListIndex).getCollect()) + 1));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void ShareClick(View view, int position) {
        // Shares the row's title, description, URL and source icon, passing this activity's own
        // intent along.
        SharePopWindow.getInstance(this).setParent(view)
                .shareContent(getIntent(), master.get(position).getTitle(), master.get(position).getDes(), master.get(position).getUrl(),master.get(position).getSauthor_icon())
                .showPopuWindow();
    }

    /**
     * Opens the article in WebViewActivity for a result and remembers the row. bOrder is true when
     * is_dy is "0", that is when the row's source is not subscribed; the position and collect
     * count travel along too.
     */
    @Override
    public void LinkClick(View view, int position) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", master.get(position).getUrl());
        intent.putExtra("content", master.get(position).getDes());
        intent.putExtra("title", master.get(position).getTitle());
        intent.putExtra("icon", master.get(position).getSauthor_icon());
        intent.putExtra("nid", master.get(position).getNid());
        intent.putExtra("sauthor", master.get(position).getSauthor());
        intent.putExtra("pos", position);
        intent.putExtra("bOrder", master.get(position).getIs_dy().equals("0"));
        intent.putExtra("collect",master.get(position).getCollect());
        mCurListIndex = position;
        startActivityForResult(intent, Constants.UserOrderStatus);
    }

    /**
     * Opens the source page by sauthor and sauthor_id, using the same request code as LinkClick.
     */
    @Override
    public void FromClick(View view, int position) {
        Intent intent = new Intent(this, BrandInfoActivity.class);
        intent.putExtra("sauthor", master.get(position).getSauthor());
        intent.putExtra("sauthor_id", master.get(position).getSauthor_id());
        startActivityForResult(intent, Constants.UserOrderStatus);
    }

    @Override
    public void FromOrderClick(View view, int position) {
        if (getDbDataOperate().isLogin()) {
            requestDoOrderOpera(position);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Sends the subscribe request ("userdinyue", type "1") for the row's source. The same call
     * serves both subscribing and unsubscribing; the reply text handed to order tells which
     * happened.
     */
    private void requestDoOrderOpera(int position) {
        RequestParams params = new RequestParams(this, this);
        params.addFormDataPart("action", "userdinyue");
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("lat", AppApplication.getLatitude());
        params.addFormDataPart("lng", AppApplication.getLongitude());
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        params.addFormDataPart("sauthor", master.get(position).getSauthor());
        params.addFormDataPart("id", master.get(position).getSauthor_id());
        params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
        params.addFormDataPart("type", "1");
        // Stored before the request so that order knows which row the reply belongs to.
        mCurListIndex = position;
        presenter.order(params);
    }

    /**
     * Only the two exact reply texts change is_dy: "订阅成功" sets "1" and "取消订阅成功" sets "0"; any
     * other text only shows the toast. The remembered row's state is then copied to every row of
     * the same source before the list is redrawn.
     */
    @Override
    public void order(String msg) {
        toast(msg);
        if ("订阅成功".equals(msg)) {
            master.get(mCurListIndex).setIs_dy("1");
        } else if ("取消订阅成功".equals(msg)) {
            master.get(mCurListIndex).setIs_dy("0");
        }
        updateListData(master.get(mCurListIndex));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Copies is_dy from the given bean to every row with the same sauthor_id, so all rows from one
     * source show the same subscription state. Rows whose sauthor_id is null or "0" are skipped.
     * equals is called on the row's sauthor_id, so a masterBean with a null id matches none.
     */
    private void updateListData(MasterBean masterBean) {
        for (int i = 0; i < master.size(); i++) {
            if (master.get(i).getSauthor_id() != null && !"0".equals(master.get(i).getSauthor_id())) {
                if (master.get(i).getSauthor_id().equals(masterBean.getSauthor_id())) {
                    master.get(i).setIs_dy(masterBean.getIs_dy());
                }
            }
        }
    }

    @Override
    public void hotSearch(List<HotHistoryBean> data) {

    }

    /**
     * Page 1 replaces master with the reply list itself, while later pages append to it. The
     * adapter receives the same list reference, and load-more is switched on after the first
     * reply.
     */
    @Override
    public void keySearch(List<MasterBean> data) {
        if (pageIndex == 1)
            master = data;
        else {
            master.addAll(data);
        }
        adapter.setList(master);
        mAdapter.notifyDataSetChanged();
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        Utils.dismissProgressDlg(mProgressDlg);
    }

    @Override
    public void showProgress() {
        Utils.showProgressDlg(mProgressDlg);
    }

    @Override
    public void hideProgress() {
        Utils.dismissProgressDlg(mProgressDlg);
    }

    @Override
    public void showMessage(String message) {
        // The message is not shown here; the call only closes the progress dialog.
        Utils.dismissProgressDlg(mProgressDlg);
    }

    @Override
    public void showNotData() {

    }

    /**
     * Back finishes the activity directly. The method returns false for every key and never calls
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return false;
    }

}
