/*
 * Shows the signed-in user's comments in a paged RecyclerView with pull-to-refresh and load-more.
 * userCommit builds a form request with action "mycommentlist", the user's uid and the current
 * page, and hands it to the presenter; the list comes back through the MineView callback
 * userCommit(List). pageIndex is shared state: refresh resets it to 1, load-more raises it before
 * requesting, and showNotData steps it back. Page 1 replaces mData while later pages append, and a
 * tapped item opens WebViewActivity with that item's url, message, title and aid.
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
import com.lanvelio.headline.module.mine.adapter.UserCommitAdapter;
import com.lanvelio.headline.module.mine.bean.CommitBean;
import com.lanvelio.headline.module.mine.bean.OrderBean;
import com.lanvelio.headline.module.mine.presenter.MinePresenter;
import com.lanvelio.headline.module.mine.presenter.view.MineView;
import com.lanvelio.headline.module.recommend.bean.MasterBean;
import com.lanvelio.headline.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttpfinal.RequestParams;

public class UserCommitActivity extends BaseMvpActivity<MineView,MinePresenter> implements MineView {

    private RecyclerView mRecyclerView;
    /**
     * Header/footer wrapper around adapter; this wrapper is what the RecyclerView shows and what
     * gets notified of changes.
     */
    private RecyclerAdapterWithHF mAdapter;
    /**
     * One-based page number sent as the "page" parameter.
     */
    private int pageIndex = 1;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private UserCommitAdapter adapter;
    /**
     * Backing list for click lookups; since page 1 replaces it, setList is called on every result
     * to keep the adapter on the same list.
     */
    private List<CommitBean> mData = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou);
        initView();
        // The first load requests page 1.
        userCommit();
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
        ((TextView) findViewById(R.id.ct_tv_tbtitle)).setText("我的评论");
        mRecyclerView = (RecyclerView)findViewById(R.id.as_rv_list);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.as_test_recycler_view_frame);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new UserCommitAdapter(this);
        mAdapter = new RecyclerAdapterWithHF(adapter);

        mAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                Intent intent = new Intent(UserCommitActivity.this, WebViewActivity.class);
                // Items are read from mData by position, so mData must be the same list the
                // adapter is showing.
                intent.putExtra("url", mData.get(position).getUrl());
                intent.putExtra("content", mData.get(position).getMessage());
                intent.putExtra("title", mData.get(position).getTitle());
                intent.putExtra("nid", mData.get(position).getAid());
                startActivity(intent);
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Back to page 1 so the response replaces the list instead of appending.
                pageIndex = 1;
                userCommit();
                // The refresh indicator closes as soon as the request is handed off, not when data
                // arrives.
                ptrClassicFrameLayout.refreshComplete();
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Raised before the request so the next page is asked for; e.g. after page 1 this
                // sends page 2, and if showNotData fires it drops back to 1.
                pageIndex++;
                userCommit();
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        });
    }

    public void userCommit() {
        RequestParams params = new RequestParams(this, this);
        params.addFormDataPart("action", "mycommentlist");
        // getUserInfo() is dereferenced directly, so a stored user must exist when this screen
        // loads.
        params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
        params.addFormDataPart("page", pageIndex);
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("lat", AppApplication.getLatitude());
        params.addFormDataPart("lng", AppApplication.getLongitude());
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        // The result arrives through the userCommit(List) callback below.
        presenter.userCommit(params);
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
        // Only closes the progress dialog; the message text is not shown.
        Utils.dismissProgressDlg(mProgressDlg);
    }

    @Override
    public void showNotData() {
        // a failed load-more is asked for again next time
        if (pageIndex > 1) pageIndex--;
    }

    @Override
    public void userShou(List<MasterBean> data) {

    }

    @Override
    public void userShou(int code, String message) {

    }

    /**
     * Trace: on page 1 with 10 items mData becomes that list; on page 2 with 5 more it grows to
     * 15. An empty list marks no more data, and a null list leaves the list and footer unchanged.
     */
    @Override
    public void userCommit(List<CommitBean> list) {
        if (list != null) {
            if (list.size() > 0) {
                if (pageIndex == 1) {
                    // mData becomes the presenter's list itself, so later pages are added into
                    // that same list object.
                    mData = list;
                } else {
                    mData.addAll(list);
                }
                adapter.setList(mData);
                mAdapter.notifyDataSetChanged();
                ptrClassicFrameLayout.loadMoreComplete(true);
            } else {
                ptrClassicFrameLayout.setNoMoreData();
            }
        }
        // Runs in every case, including null and empty results, so the dialog is always dismissed.
        Utils.dismissProgressDlg(mProgressDlg);
    }

    @Override
    public void userOrder(List<OrderBean> list) {

    }

    @Override
    public void carBrand(List<OrderBean> list) {

    }

    @Override
    public void tipOff(String message , boolean status) {

    }

    @Override
    public void sauthorJPush(String msg) {

    }
}
