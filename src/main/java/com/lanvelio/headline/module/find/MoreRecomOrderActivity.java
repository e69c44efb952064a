/*
 * Shows the full recommend list as a single paged list, fetched through FindOrderPresenter with
 * the all-list action and answered in getAllOrder. Pull-to-refresh resets to page 1, and load-more
 * requests the next page. A row tap opens BrandInfoActivity for a result, and the order button
 * sends a subscribe request, or opens login when no user is logged in. mCurListIndex remembers the
 * last tapped row, and order() and onActivityResult update that row's is_dy and redraw it, so they
 * assume no other tap came in between.
 */
package com.lanvelio.headline.module.find;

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
import com.lanvelio.headline.module.find.adapter.FindOrderAdapter;
import com.lanvelio.headline.module.find.bean.FindOrderBean;
import com.lanvelio.headline.module.find.bean.FindOrderInfo;
import com.lanvelio.headline.module.find.presenter.FindOrderPresenter;
import com.lanvelio.headline.module.find.presenter.view.FindOrderView;
import com.lanvelio.headline.module.main.LoginActivity;
import com.lanvelio.headline.module.recommend.BrandInfoActivity;
import com.lanvelio.headline.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttpfinal.RequestParams;

/**
 * 更多推荐界面
 */
public class MoreRecomOrderActivity extends BaseMvpActivity<FindOrderView, FindOrderPresenter>
        implements FindOrderView, View.OnClickListener, FindOrderAdapter.OnItemOrderListener,
        FindOrderAdapter.OnItemClickListener{
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView mRecyclerView;
    private FindOrderAdapter mAdapter;
    private RecyclerAdapterWithHF mAdapterH;
    /**
     * Mirrors the adapter's rows: callback positions index into it, so both are cleared and filled
     * together.
     */
    private List<FindOrderBean> beans = new ArrayList<>();
    /**
     * 1 means first page; getAllOrder reads it to choose between replacing and appending.
     */
    private int pageIndex = 1;

    /**
     * Set on each row tap or order request and read back when the response or detail result
     * arrives.
     */
    private int mCurListIndex = 0;// 当前列表List index

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_more);
        initView();
        // Runs after initView because the response callback uses the adapter and refresh layout
        // created there.
        getList();
    }

    /**
     * 初始化view
     */
    private void initView() {
        ((TextView)findViewById(R.id.ct_tv_tbtitle)).setText("更多推荐");
        findViewById(R.id.ct_ll_back).setOnClickListener(this);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.aom_fl_frame);
        mRecyclerView = (RecyclerView) findViewById(R.id.aom_rv_list);

        mAdapter = new FindOrderAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemOrderListener(this);
        mAdapterH = new RecyclerAdapterWithHF(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapterH);

        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // Load-more stays off until getAllOrder receives a non-empty page.
        ptrClassicFrameLayout.setLoadMoreEnable(false);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                getList();

                // Called right after the request is sent, so the indicator closes without waiting
                // for the response.
                ptrClassicFrameLayout.refreshComplete();
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Incremented before the request, so page 2 is appended to page 1. An empty reply
                // leaves pageIndex raised and turns load-more off until a refresh.
                pageIndex++;
                getList();
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        });
    }

    private void getList() {
        RequestParams params = new RequestParams(this, this);
        params.addFormDataPart("action", "findalllist");
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        // Sends uid "0" when no user is logged in.
        params.addFormDataPart("uid", getDbDataOperate().isLogin() ? getDbDataOperate().getUserInfo().getUid() : "0");
        params.addFormDataPart("page", pageIndex);
        params.addFormDataPart("edition", AppApplication.getVersionName());
        presenter.getAllOrderList(params);
    }

    @Override
    public void getAllOrder(FindOrderInfo info) {
        if (null != info && null != info.getData() && info.getData().size() > 0) {
            // Page 1 replaces the rows and later pages append; e.g. 10 rows on page 1 plus 8 on
            // page 2 give 18 rows.
            if (1 == pageIndex) {
                beans.clear();
                mAdapter.removeAll();
            }
            beans.addAll(info.getData());
            mAdapter.addList(info.getData());
            mAdapter.notifyDataSetChanged();
            ptrClassicFrameLayout.setLoadMoreEnable(true);
        } else {
            // An empty or null page stops further load-more until a pull-to-refresh; as the first
            // page it also clears the list.
            if (1 == pageIndex) {
                beans.clear();
                mAdapter.removeAll();
                mAdapter.notifyDataSetChanged();
            }
            ptrClassicFrameLayout.setLoadMoreEnable(false);
        }
    }

    @Override
    public void getFindOrderList(FindOrderInfo info) {
    }
    @Override
    public void getFindRecomList(FindOrderInfo info) {
    }


    @Override
    public void itemClickClick(View view, boolean isRecommend, int position) {
        mCurListIndex = position;
        Intent intent = new Intent(this, BrandInfoActivity.class);
        intent.putExtra("sauthor", beans.get(position).getSauthor());
        intent.putExtra("sauthor_id", beans.get(position).getId());
        // UserOrderStatus must match the check in onActivityResult.
        startActivityForResult(intent, Constants.UserOrderStatus);
    }

    @Override
    public void itemOrderClick(View view, boolean isRecommend, int position) {
        // A logged-out tap only opens login, so mCurListIndex keeps its old value.
        if (getDbDataOperate().isLogin()) {
            requestDoOrderOpera(position);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    private void requestDoOrderOpera(int position) {
        // Set before sending so order() marks the tapped row.
        mCurListIndex = position;
        RequestParams params = new RequestParams(this, this);
        params.addFormDataPart("action", "userdinyue");
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("lat", AppApplication.getLatitude());
        params.addFormDataPart("lng", AppApplication.getLongitude());
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        params.addFormDataPart("sauthor", beans.get(position).getSauthor());
        params.addFormDataPart("id", beans.get(position).getId());
        // Read without a login check; itemOrderClick has already confirmed the user is logged in.
        params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
        params.addFormDataPart("type", "1");
        presenter.order(params);
    }

    @Override
    public void order(String msg) {
        // Every message is shown. Only the two exact success texts set is_dy to "1" or "0"; any
        // other text leaves the data unchanged.
        toast(msg);
        if ("订阅成功".equals(msg)) {
            beans.get(mCurListIndex).setIs_dy("1");
        } else if ("取消订阅成功".equals(msg)) {
            beans.get(mCurListIndex).setIs_dy("0");
        }
        // The row is redrawn whatever the message was.
        mAdapter.notifyItemChanged(mCurListIndex);
        if ("订阅成功".equals(msg)) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result needs code UserOrderStatus and a "bOrder" extra. true stores is_dy "0" and false stores
        // "1"; without the extra nothing changes.
        if (requestCode == Constants.UserOrderStatus && resultCode == Constants.UserOrderStatus) {
            if (null != data && data.hasExtra("bOrder")) {
                boolean bOrder = data.getBooleanExtra("bOrder", true);
                if (bOrder) {
                    beans.get(mCurListIndex).setIs_dy("0");
                } else {
                    beans.get(mCurListIndex).setIs_dy("1");
                }
                mAdapter.notifyItemChanged(mCurListIndex);
            }
        }
    }

    @Override
    public FindOrderPresenter initPresenter() {
        return new FindOrderPresenter();
    }

    @Override
    public void showProgress() {
        // mProgressDlg comes from the base class.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ct_ll_back:
                // The title bar's back control closes this screen.
                finish();
                break;
            default:
                break;
        }
    }

}
