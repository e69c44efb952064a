/*
 * Shows the user's saved articles as a paged pull-to-refresh list, where each row can be
 * un-favourited, shared, opened or used to reach its author. userShouc sends the "myfavlist"
 * request for pageIndex, and userShou(List) replaces or extends mData. CollectionClick sends a
 * "fav" toggle, and the reply in userShou(int, String) patches the row saved in mCurListIndex.
 * Load-more stays off until a non-empty page arrives and goes off again once a page comes back
 * empty.
 */
package com.lanvelio.headline.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lanvelio.headline.module.mine.bean.CommitBean;
import com.lanvelio.headline.module.mine.bean.OrderBean;
import com.lanvelio.headline.module.mine.presenter.MinePresenter;
import com.lanvelio.headline.module.mine.presenter.view.MineView;
import com.lanvelio.headline.module.recommend.BrandInfoActivity;
import com.lanvelio.headline.module.recommend.adapter.BrandNewsAdapter;
import com.lanvelio.headline.module.recommend.bean.MasterBean;
import com.lanvelio.headline.utils.Utils;
import com.lanvelio.headline.view.SharePopWindow;

import java.util.ArrayList;
import java.util.List;

import okhttpfinal.RequestParams;

/**
 * 我的收藏
 */
public class CollectionActivity extends BaseMvpActivity<MineView, MinePresenter> implements MineView,
        BrandNewsAdapter.OnItemCollectionListener, BrandNewsAdapter.OnItemShareListener,
        BrandNewsAdapter.OnItemLinkListener, BrandNewsAdapter.OnItemFromListener,
        BrandNewsAdapter.OnItemFromOrderListener {
    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private BrandNewsAdapter adapter;
    private RecyclerAdapterWithHF mAdapter;
    /**
     * One-based page number; refresh sets it to 1 and load-more adds 1 before each request.
     */
    private int pageIndex = 1;
    private List<MasterBean> mData = new ArrayList<>();
    /**
     * Row whose favourite toggle or link page was started last; CollectionClick and LinkClick set
     * it, and userShou(int, String) reads it.
     */
    private int mCurListIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou);
        initView();
        // The first page is requested only after initView has built the adapter and the refresh
        // layout that userShou(List) writes to.
        userShouc();
    }

    @Override
    public MinePresenter initPresenter() {
        return new MinePresenter();
    }

    public void initView() {
        findViewById(R.id.ct_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.ct_tv_tbtitle)).setText("我的收藏");
        mRecyclerView = (RecyclerView) findViewById(R.id.as_rv_list);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.as_test_recycler_view_frame);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new BrandNewsAdapter(this);
        adapter.setOnItemCollectionListener(this);
        adapter.setOnItemShareListener(this);
        adapter.setOnItemLinkListener(this);
        // setbOrder(true) makes the rows call these two as well
        adapter.setOnItemFromListener(this);
        adapter.setOnItemFromOrderListener(this);
        adapter.setbOrder(true);

        mAdapter = new RecyclerAdapterWithHF(adapter);
        mAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // A plain row tap opens the article with its summary and an empty title and does
                // not wait for a result, unlike LinkClick.
                Intent intent = new Intent(CollectionActivity.this, WebViewActivity.class);
                intent.putExtra("url", mData.get(position).getUrl());
                intent.putExtra("content", mData.get(position).getSummary());
                intent.putExtra("title", "");
                intent.putExtra("nid", mData.get(position).getNid());
                intent.putExtra("sauthor", mData.get(position).getSauthor());
                startActivity(intent);
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Load-more starts disabled so the footer cannot fire before the first page is in.
        ptrClassicFrameLayout.setLoadMoreEnable(false);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                userShouc();
                // The refresh header closes as soon as the page-1 request is sent; the rows change
                // later in userShou(List).
                ptrClassicFrameLayout.refreshComplete();
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                pageIndex++;
                userShouc();
                // The footer is marked complete right after the request is sent, before the page
                // arrives.
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        });
    }

    public void userShouc() {
        RequestParams params = new RequestParams(this, this);
        params.addFormDataPart("action", "myfavlist");
        params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
        params.addFormDataPart("page", pageIndex);
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("lat", AppApplication.getLatitude());
        params.addFormDataPart("lng", AppApplication.getLongitude());
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        presenter.userShou(params);
    }

    @Override
    public void userShou(List<MasterBean> data) {
        // Null and empty replies are treated alike: both turn load-more off and show the
        // no-more-data footer; a non-empty page 1 replaces mData, and a later page is appended.
        if (data != null && data.size() > 0) {
            if (pageIndex == 1) {
                mData = data;
            } else {
                mData.addAll(data);
            }
            adapter.setList(mData);
            mAdapter.notifyDataSetChanged();
            ptrClassicFrameLayout.setLoadMoreEnable(true);
        } else {
            ptrClassicFrameLayout.setLoadMoreEnable(false);
            ptrClassicFrameLayout.setNoMoreData();
        }
    }

    @Override
    public void CollectionClick(View view, int position) {
        // Without a login the toggle is not sent, and the login screen opens instead.
        if (getDbDataOperate().isLogin()) {
            mCurListIndex = position;
            RequestParams params = new RequestParams(this, this);
            params.addFormDataPart("action", "fav");
            params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
            params.addFormDataPart("nid", mData.get(position).getNid());
            params.addFormDataPart("appid", "598");
            params.addFormDataPart("debug", Constants.debug);
            params.addFormDataPart("lat", AppApplication.getLatitude());
            params.addFormDataPart("lng", AppApplication.getLongitude());
            params.addFormDataPart("regid", AppApplication.getRegid());
            params.addFormDataPart("edition", AppApplication.getVersionName());
            presenter.addShouC(params);
        } else {
            Intent intent = new Intent(CollectionActivity.this, LoginActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void userShou(int code, String message) {
        // Only code 0 changes the row, and the message decides the direction; any other code just
        // shows the toast.
        toast(message);
        if (code == 0 && message.contains("取消")) {
            // A message containing "取消" sets the flag to "0" and lowers the count by one, e.g.
            // "12" becomes "11"; collect must hold a decimal integer, or parseInt throws.
            mData.get(mCurListIndex).setIs_favorite("0");
            mData.get(mCurListIndex).setCollect((Integer.parseInt(mData.get(mCurListIndex).getCollect()) - 1) + "");
            mAdapter.notifyDataSetChanged();
        } else if (code == 0 && !message.contains("取消")) {
            // Any other code-0 message sets the flag to "1" and raises the count by one.
            mData.get(mCurListIndex).setIs_favorite("1");
            mData.get(mCurListIndex).setCollect((Integer.parseInt(mData.get(mCurListIndex).getCollect()) + 1) + "");
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void ShareClick(View view, int position) {
        // The share popup receives this screen's own intent along with the row's title, summary,
        // url and author icon.
        SharePopWindow.getInstance(this).setParent(view)
                .shareContent(getIntent(), mData.get(position).getTitle(),
                        mData.get(position).getSummary(), mData.get(position).getUrl(),
                        mData.get(position).getSauthor_icon())
                .showPopuWindow();
    }

    @Override
    public void LinkClick(View view, int position) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", mData.get(position).getUrl());
        intent.putExtra("content", mData.get(position).getDes());
        intent.putExtra("title", mData.get(position).getTitle());
        intent.putExtra("icon", mData.get(position).getSauthor_icon());
        intent.putExtra("nid", mData.get(position).getNid());
        intent.putExtra("sauthor", mData.get(position).getSauthor());
        intent.putExtra("pos", position);
        // bOrder is true exactly when the row's is_dy equals "0"; the row index also goes along as
        // "pos" and is kept in mCurListIndex before the page opens for a result.
        intent.putExtra("bOrder", mData.get(position).getIs_dy().equals("0"));
        intent.putExtra("collect", mData.get(position).getCollect());
        mCurListIndex = position;
        startActivityForResult(intent, Constants.UserOrderStatus);
    }

    @Override
    public void FromClick(View view, int position) {
        // Passes both the author name and the author id to the author page.
        Intent intent = new Intent(this, BrandInfoActivity.class);
        intent.putExtra("sauthor", mData.get(position).getSauthor());
        intent.putExtra("sauthor_id", mData.get(position).getSauthor_id());
        startActivity(intent);
    }

    /**
     * The follow button opens the author page too; the follow is made there.
     */
    @Override
    public void FromOrderClick(View view, int position) {
        FromClick(view, position);
    }

    /**
     * The list callbacks for other screens of this presenter, and the status hooks below, are left
     * empty here.
     */
    @Override
    public void userCommit(List<CommitBean> data) {

    }

    @Override
    public void tipOff(String message, boolean stuats) {

    }

    @Override
    public void userOrder(List<OrderBean> data) {

    }

    @Override
    public void carBrand(List<OrderBean> data) {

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

    }

    @Override
    public void showNotData() {

    }

    @Override
    public void sauthorJPush(String msg) {

    }
}
