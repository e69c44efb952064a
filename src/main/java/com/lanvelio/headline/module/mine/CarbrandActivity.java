/*
 * Lists either the user's subscriptions or their car brands on one pull-to-refresh screen, chosen
 * by the "type" intent extra. onCreate reads that extra, builds the list and sends the first page.
 * getListData routes to one of two near-identical "mydinyue" requests, and the presenter answers
 * through userOrder or carBrand, both of which land in updateData. pageIndex is shared by refresh,
 * load-more, updateData and showNotData, so all of them must keep it in step. Tapping a row opens
 * BrandInfoActivity for a result, and onActivityResult then edits the row remembered in mCurPos.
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
import com.lanvelio.headline.module.mine.adapter.OrderAdapter;
import com.lanvelio.headline.module.mine.bean.CommitBean;
import com.lanvelio.headline.module.mine.bean.OrderBean;
import com.lanvelio.headline.module.mine.presenter.MinePresenter;
import com.lanvelio.headline.module.mine.presenter.view.MineView;
import com.lanvelio.headline.module.recommend.BrandInfoActivity;
import com.lanvelio.headline.module.recommend.bean.MasterBean;
import com.lanvelio.headline.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttpfinal.RequestParams;

/**
 * 我的订阅 / 汽车品牌
 */
public class CarbrandActivity extends BaseMvpActivity<MineView, MinePresenter> implements MineView, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private OrderAdapter adapter;
    private RecyclerAdapterWithHF mAdapter;
    /**
     * 0 means subscriptions and 1 means car brands; any other value leaves the title unset and
     * makes getListData send nothing.
     */
    private int type = 0;
    /**
     * One-based page number sent as the "page" form field; refresh resets it to 1 and load-more
     * adds 1 before each request.
     */
    private int pageIndex = 1;
    /**
     * Rows shown by the adapter; a non-empty page 1 replaces this reference with the list the
     * presenter returned, and later pages are appended to it.
     */
    private List<OrderBean> mData = new ArrayList<>();
    /**
     * Row last tapped, kept so onActivityResult knows which entry the returned extras refer to.
     */
    private int mCurPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_brand);
        // initData must run before initView, which reads type for the title, and getListData must
        // run after it, because updateData needs the adapter and the refresh layout to exist.
        initData();
        initView();
        getListData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        type = getIntent().getIntExtra("type", 0);
    }

    private void initView() {
        findViewById(R.id.ct_ll_back).setOnClickListener(this);
        if (type == 0) {
            ((TextView) findViewById(R.id.ct_tv_tbtitle)).setText("我的订阅");
        } else if (1 == type) {
            ((TextView) findViewById(R.id.ct_tv_tbtitle)).setText("汽车品牌");
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.acb_rv_list);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.acb_pcf_frame);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new OrderAdapter(this);

        mAdapter = new RecyclerAdapterWithHF(adapter);
        mAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                Intent intent = new Intent(CarbrandActivity.this , BrandInfoActivity.class);
                // a car brand (type 1) opens BrandInfoActivity in brand mode, which reads sauthor2
                intent.putExtra(1 == type ? "sauthor2" : "sauthor" , mData.get(position).getName());
                mCurPos = position;
                startActivityForResult(intent , Constants.UserOrderStatus);
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts from page 1; the header closes as soon as the request is
                // sent, while the rows change later in updateData.
                pageIndex = 1;
                getListData();
                ptrClassicFrameLayout.refreshComplete();
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page moves forward before the request is built, so the request carries the
                // new number; e.g. after page 2 has loaded, this sends page 3.
                pageIndex++;
                getListData();
            }
        });
    }

    public void getListData() {
        if (type == 0){
            requestUserOrderData();
        } else if(1 == type) {
            requestCarBrandData();
        }
    }

    public void requestUserOrderData() {
        // Both requests share the action "mydinyue" and differ only in the "type" form field ("1"
        // here, "2" for car brands) and in the presenter method they call.
        okhttpfinal.RequestParams params = new okhttpfinal.RequestParams(this, this);
        params.addFormDataPart("action", "mydinyue");
        params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
        params.addFormDataPart("page", pageIndex);
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("type", "1");
        params.addFormDataPart("lat", AppApplication.getLatitude());
        params.addFormDataPart("lng", AppApplication.getLongitude());
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        presenter.userOrder(params);
    }

    public void requestCarBrandData() {
        okhttpfinal.RequestParams params = new okhttpfinal.RequestParams(this, this);
        params.addFormDataPart("action", "mydinyue");
        params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
        params.addFormDataPart("page", pageIndex);
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("type", "2");
        params.addFormDataPart("lat", AppApplication.getLatitude());
        params.addFormDataPart("lng", AppApplication.getLongitude());
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        presenter.carBrand(params);
    }

    @Override
    public void userOrder(List<OrderBean> data) {
        updateData(data);
    }

    @Override
    public void carBrand(List<OrderBean> data) {
        updateData(data);
    }

    /**
     * Merges a page into the list: a non-empty page 1 replaces mData, a non-empty later page is
     * appended, an empty page shows the no-more-data footer, and null changes nothing; the
     * progress dialog is closed in every case.
     */
    public void updateData(List<OrderBean> data) {
        if (data != null) {
            if (data.size() > 0) {
                if (pageIndex == 1) {
                    mData = data;
                } else {
                    mData.addAll(data);
                }
                adapter.setList(mData);
                mAdapter.notifyDataSetChanged();
                // loadMoreComplete(true) lets the footer ask for further pages.
                ptrClassicFrameLayout.loadMoreComplete(true);
            } else {
                ptrClassicFrameLayout.setNoMoreData();
            }
        }
        Utils.dismissProgressDlg(mProgressDlg);
    }

    /**
     * Builds an "sauthor_jpush" request for the given author id; uid is added only for a logged-in
     * user, and the reply is shown as a toast by sauthorJPush.
     */
    private void setSauthorJPush(String sauthor_id) {
        okhttpfinal.RequestParams params = new okhttpfinal.RequestParams(this, this);
        params.addFormDataPart("action", "sauthor_jpush");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("sauthor_id", sauthor_id);
        if (getDbDataOperate().isLogin()) {
            params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
        }
        params.addFormDataPart("edition", AppApplication.getVersionName());
        presenter.sauthorJPush(params);
    }

    @Override
    public void sauthorJPush(String msg) {
        toast(msg);
    }

    @Override
    public MinePresenter initPresenter() {
        return new MinePresenter();
    }

    @Override
    public void userShou(List<MasterBean> data) {

    }

    @Override
    public void userCommit(List<CommitBean> data) {

    }

    @Override
    public void tipOff(String message, boolean stuats) {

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
        Utils.dismissProgressDlg(mProgressDlg);
    }

    @Override
    public void showNotData() {
        // a failed load-more is asked for again next time
        if (pageIndex > 1) {
            pageIndex--;
            ptrClassicFrameLayout.loadMoreComplete(true);
        }
    }

    @Override
    public void userShou(int code, String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ct_ll_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is handled only when both the request code and the result code equal
        // UserOrderStatus; other results and a null intent are ignored.
        if (requestCode == Constants.UserOrderStatus && resultCode == Constants.UserOrderStatus) {
            if (data == null) {
                return;
            }
            if (data.hasExtra("bOrder")){
                boolean bOrder = data.getBooleanExtra("bOrder",true);
                // bOrder true drops the tapped row from the list; false with a "bPush" string
                // stores that string in is_close and redraws just that row.
                if (bOrder) {
                    mData.remove(mCurPos);
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (data.hasExtra("bPush")) {
                        String bPush = data.getStringExtra("bPush");
                        mData.get(mCurPos).setIs_close(bPush);
                        mAdapter.notifyItemChanged(mCurPos);
                    }
                }
            }
        }
    }
}
