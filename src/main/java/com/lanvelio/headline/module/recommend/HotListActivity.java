/*
 * Shows a pull-to-refresh list of recommended news for the category id passed in the launching
 * intent, fetched page by page through HotListPresenter. Requests are built here as form
 * parameters, and the presenter answers through the HotListView callbacks getTJNewsList(List),
 * order and userShou, which update mData and redraw. mData backs both BrandNewsAdapter and its
 * header/footer wrapper, so every row callback indexes it by position. mCurListIndex records which
 * row a pending subscribe, favorite or link action refers to, so each reply must follow the
 * request that set it.
 */
package com.lanvelio.headline.module.recommend;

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
import com.lanvelio.headline.module.recommend.adapter.BrandNewsAdapter;
import com.lanvelio.headline.module.recommend.bean.MasterBean;
import com.lanvelio.headline.module.recommend.presenter.HotListPresenter;
import com.lanvelio.headline.module.recommend.presenter.view.HotListView;
import com.lanvelio.headline.utils.Utils;
import com.lanvelio.headline.view.SharePopWindow;

import java.util.ArrayList;
import java.util.List;

import okhttpfinal.RequestParams;

public class HotListActivity extends BaseMvpActivity<HotListView,HotListPresenter> implements HotListView, BrandNewsAdapter.OnItemCollectionListener, BrandNewsAdapter.OnItemShareListener, View.OnClickListener, BrandNewsAdapter.OnItemFromOrderListener, BrandNewsAdapter.OnItemLinkListener, BrandNewsAdapter.OnItemFromListener {
    private RecyclerView                mRecyclerView;
    private BrandNewsAdapter            adapter;
    private RecyclerAdapterWithHF       mAdapter;
    private PtrClassicFrameLayout       ptrClassicFrameLayout;
    /**
     * Page sent with the next list request; 1 means the reply replaces mData, and higher pages are
     * appended to it.
     */
    private int pageIndex = 1;
    /**
     * Rows shown by the list; row callbacks read it by adapter position, so it must stay in step
     * with what adapter was last given.
     */
    private List<MasterBean>            mData = new ArrayList<>();
    /**
     * Row targeted by the last subscribe, favorite or link action; order and userShou apply their
     * replies to this row.
     */
    private int                         mCurListIndex = 0;
    /**
     * Category sent with every list request; onCreate overwrites it with the intent extra, which
     * is null if the extra is absent.
     */
    private String mCurCategoryid = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_list);
        mCurCategoryid = getIntent().getStringExtra("categoryid");
        initView();
        // The first page is requested only after the views exist, because the reply callback
        // touches adapter and ptrClassicFrameLayout.
        getTJNewsList();
    }

    public void initView() {
        findViewById(R.id.ct_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.ct_tv_tbtitle)).setText("最近热门");
        mRecyclerView = (RecyclerView) findViewById(R.id.ahl_rv_list);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ahl_test_recycler_view_frame);
        //设置layoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new BrandNewsAdapter(this);
        adapter.setbOrder(true);
        adapter.setOnItemCollectionListener(this);
        adapter.setOnItemShareListener(this);
        adapter.setOnItemLinkListener(this);
        adapter.setOnItemFromOrderListener(this);
        adapter.setOnItemFromListener(this);
        // Wraps adapter in the library's header/footer adapter, which the refresh frame works
        // with; row clicks are registered on this wrapper rather than on adapter.
        mAdapter = new RecyclerAdapterWithHF(adapter);
        mAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                Intent intent = new Intent(HotListActivity.this, WebViewActivity.class);
                // Opens the article view with the row's url, summary, id and author; the title is
                // sent empty.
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
        // Load-more stays off until a non-empty page arrives in getTJNewsList(List).
        ptrClassicFrameLayout.setLoadMoreEnable(false);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull resets to page 1 so the reply replaces the list instead of being
                // appended.
                pageIndex = 1;
                getTJNewsList();
                ptrClassicFrameLayout.refreshComplete();
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Advances the page before requesting; e.g. after pages 1 and 2, the next
                // load-more asks for page 3 and its rows are appended.
                pageIndex++;
                getTJNewsList();
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        });
    }

    /**
     * 新闻推荐列表
     */
    public void getTJNewsList() {
        RequestParams requestParams = new RequestParams(this, this);
        requestParams.addFormDataPart("action", "gettjnewslist");
        requestParams.addFormDataPart("page", pageIndex);
        requestParams.addFormDataPart("appid", "598");
        requestParams.addFormDataPart("debug", Constants.debug);
        requestParams.addFormDataPart("lat", AppApplication.getLatitude());
        requestParams.addFormDataPart("lng", AppApplication.getLongitude());
        requestParams.addFormDataPart("regid", AppApplication.getRegid());
        // Logged-out users are sent as uid "0".
        requestParams.addFormDataPart("uid", getDbDataOperate().isLogin()?getDbDataOperate().getUserInfo().getUid():"0");
        requestParams.addFormDataPart("edition", AppApplication.getVersionName());
        requestParams.addFormDataPart("categoryid", mCurCategoryid);
        presenter.getTJNewsList(requestParams);
    }

    @Override
    public void getTJNewsList(List<MasterBean> data) {
        // A null or empty reply ends paging: the footer shows no more data and the list is left as
        // it was.
        if(data != null && data.size() > 0){
            if(pageIndex == 1){
                // Page 1 takes the reply list itself as mData, so later pages are appended to that
                // list.
                mData = data;
            }else{
                mData.addAll(data);
            }
            // adapter is handed mData after each change, and the wrapper is notified because the
            // list is shown through it.
            adapter.setList(mData);
            mAdapter.notifyDataSetChanged();
            ptrClassicFrameLayout.setLoadMoreEnable(true);
        }else{
            ptrClassicFrameLayout.setNoMoreData();
        }
        // The progress dialog is dismissed whether or not data came back.
        Utils.dismissProgressDlg(mProgressDlg);
    }

    @Override
    public HotListPresenter initPresenter() {
        return new HotListPresenter();
    }

    @Override
    public void FromClick(View view, int position) {
        Intent intent = new Intent(this, BrandInfoActivity.class);
        intent.putExtra("sauthor", mData.get(position).getSauthor());
        intent.putExtra("sauthor_id", mData.get(position).getSauthor_id());
        startActivity(intent);
    }

    @Override
    public void FromOrderClick(View view, int position) {
        // Subscribing needs a logged-in user; otherwise the login screen opens and no request is
        // sent.
        if(getDbDataOperate().isLogin()){
            requestDoOrderOpera(position);
        }else{
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 订阅
     */
    private void requestDoOrderOpera(int position) {
        RequestParams requestParams = new RequestParams(this, this);
        requestParams.addFormDataPart("action", "userdinyue");
        requestParams.addFormDataPart("appid", "598");
        requestParams.addFormDataPart("debug", Constants.debug);
        requestParams.addFormDataPart("lat", AppApplication.getLatitude());
        requestParams.addFormDataPart("lng", AppApplication.getLongitude());
        requestParams.addFormDataPart("regid", AppApplication.getRegid());
        requestParams.addFormDataPart("edition", AppApplication.getVersionName());
        requestParams.addFormDataPart("sauthor", mData.get(position).getSauthor());
        requestParams.addFormDataPart("id", mData.get(position).getSauthor_id());
        requestParams.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
        requestParams.addFormDataPart("type", "1");
        // Stored before the request so the order reply knows which row to update.
        mCurListIndex = position;
        presenter.order(requestParams);
    }

    @Override
    public void order(String msg) {
        toast(msg);
        // Only the two exact success messages change the flag: subscribed sets is_dy to "1" and
        // unsubscribed sets "0". Any other message leaves the flag as it is, but the list is still
        // refreshed.
        if("订阅成功".equals(msg)){
            mData.get(mCurListIndex).setIs_dy("1");
        }else if("取消订阅成功".equals(msg)){
            mData.get(mCurListIndex).setIs_dy("0");
        }
        // The row's flag is then copied to every other row from the same author, so all their
        // subscribe buttons agree.
        updateListData(mData.get(mCurListIndex));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the subscription flag to every row by the same author. Rows with a null or "0" author
     * id are skipped, and a masterBean with a null id matches none.
     */
    private void updateListData(MasterBean masterBean){
        for (int i = 0; i < mData.size(); i++) {
            if(mData.get(i).getSauthor_id() != null && !"0".equals(mData.get(i).getSauthor_id())){
                if (mData.get(i).getSauthor_id().equals(masterBean.getSauthor_id())) {
                    mData.get(i).setIs_dy(masterBean.getIs_dy());
                }
            }
        }
    }

    @Override
    public void CollectionClick(View view, int position) {
        if(getDbDataOperate().isLogin()){
            // Set before the request; userShou applies the result to this row.
            mCurListIndex = position;
            RequestParams requestParams = new RequestParams(this, this);
            requestParams.addFormDataPart("action", "fav");
            requestParams.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
            requestParams.addFormDataPart("nid", mData.get(position).getNid());
            requestParams.addFormDataPart("appid", "598");
            requestParams.addFormDataPart("debug", Constants.debug);
            requestParams.addFormDataPart("lat", AppApplication.getLatitude());
            requestParams.addFormDataPart("lng", AppApplication.getLongitude());
            requestParams.addFormDataPart("regid", AppApplication.getRegid());
            requestParams.addFormDataPart("edition", AppApplication.getVersionName());
            presenter.addShouC(requestParams);
        }else{
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void userShou(int code,String message) {
        toast(message);
        // Code 0 means success: a message containing the cancel text removes the favorite and
        // lowers the count by one, and any other successful message adds it and raises the count.
        // E.g. collect "12" becomes "11" or "13". collect must hold a decimal integer or parseInt
        // throws. A non-zero code only shows the toast.
        if(code == 0 && message.contains("取消")){
            mData.get(mCurListIndex).setIs_favorite("0");
            mData.get(mCurListIndex).setCollect(""+(Integer.parseInt(mData.get(mCurListIndex).getCollect()) - 1));
            mAdapter.notifyDataSetChanged();
        }else if(code == 0 && !message.contains("取消")){
            mData.get(mCurListIndex).setIs_favorite("1");
            mData.get(mCurListIndex).setCollect(""+(Integer.parseInt(mData.get(mCurListIndex).getCollect()) + 1));
            mAdapter.notifyDataSetChanged();
        }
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
        toast(message);
    }

    @Override
    public void showNotData() {

    }

    @Override
    public void ShareClick(View view, int position) {
        // Shares the row's title, summary, url and author icon through the popup, anchored on the
        // tapped view.
        SharePopWindow.getInstance(this).setParent(view).shareContent(getIntent(), mData.get(position).getTitle(), mData.get(position).getSummary(), mData.get(position).getUrl(), mData.get(position).getSauthor_icon()).showPopuWindow();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void LinkClick(View view, int position) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url",mData.get(position).getUrl());
        intent.putExtra("content",mData.get(position).getDes());
        intent.putExtra("title",mData.get(position).getTitle());
        intent.putExtra("icon",mData.get(position).getSauthor_icon());
        intent.putExtra("nid",mData.get(position).getNid());
        intent.putExtra("sauthor", mData.get(position).getSauthor());
        intent.putExtra("pos", position);
        // bOrder is true when the row's author is not subscribed (is_dy "0"); is_dy must not be
        // null here.
        intent.putExtra("bOrder", mData.get(position).getIs_dy().equals("0")?true:false);
        intent.putExtra("collect", mData.get(position).getCollect());
        // Remembered as the row this link opened; the screen is started for a result under
        // Constants.UserOrderStatus.
        mCurListIndex = position;
        startActivityForResult(intent, Constants.UserOrderStatus);
    }
}
