/*
 * Shows a recommended list as a header above a paged list in one RecyclerView, and fetches both
 * through FindOrderPresenter, which answers in getFindRecomList and getFindOrderList.
 * Pull-to-refresh reloads only page 1 of the lower list, and load-more asks for the next page.
 * Tapping a row opens BrandInfoActivity for a result, and tapping its order button sends a
 * subscribe request, or opens the login screen when no user is logged in. bTj and mCurListIndex
 * remember which list and row the last tap hit. order() and onActivityResult use them to update
 * that row's is_dy and redraw it, so they assume no other tap came in between.
 */
package com.lanvelio.headline.module.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseMvpFragment;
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
 * 发现tab
 */
public class FindFragment extends BaseMvpFragment<FindOrderView, FindOrderPresenter>
        implements FindOrderView, View.OnClickListener, FindOrderAdapter.OnItemClickListener,
        FindOrderAdapter.OnItemOrderListener {
    /**
     * Inflated root kept for the fragment's lifetime, so later onCreateView calls return this same
     * view instead of inflating again.
     */
    private View view;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView mRecyclerView;
    private FindOrderAdapter mFindMoreAdapter;
    private RecyclerAdapterWithHF mAdapter;
    /**
     * Mirrors the rows of mFindMoreAdapter: positions from adapter callbacks index into it, so the
     * two are always cleared and appended together.
     */
    private List<FindOrderBean> mFindOrderList = new ArrayList<>();
    /**
     * 1 means first page; getFindOrderList reads it to choose between replacing and appending, so
     * it must hold the requested page before the request goes out.
     */
    private int pageIndex = 1;

    // head view
    private RecyclerView mRecomRecyclerView;
    private FindOrderAdapter mRecomAdapter;
    private LinearLayout mFindMoreLL;// 点击更多
    /**
     * Replaced by each non-empty recommend response; positions from mRecomAdapter index into it.
     */
    private List<FindOrderBean> mFindRecomList = new ArrayList<>();

    /**
     * Both are set on every item tap or order request and read back when the response or detail
     * result arrives.
     */
    private boolean bTj = false;// 是否是推荐列表
    private int mCurListIndex = 0;// 当前列表List index


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still be attached to the previous container, and a view can have only
        // one parent, so it is detached before being returned.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (null != parent) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_find, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the two requests: their callbacks use the adapters and the refresh
        // layout created here. The new adapters start empty, so the list starts again at page 1.
        initView();
        pageIndex = 1;
        getFindRecomData();
        getFindMoreData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ff_fl_frame);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.ff_rv_list);

        mFindMoreAdapter = new FindOrderAdapter(getActivity(), false);
        mFindMoreAdapter.setOnItemClickListener(this);
        mFindMoreAdapter.setOnItemOrderListener(this);
        mAdapter = new RecyclerAdapterWithHF(mFindMoreAdapter);
        // The recommend list lives in this header, so it scrolls together with the paged rows
        // below it.
        mAdapter.addHeader(initHeadView());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // Load-more stays off until getFindOrderList receives a non-empty page.
        ptrClassicFrameLayout.setLoadMoreEnable(false);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Only the lower list is reloaded; the header's recommend list is not requested
                // again on refresh.
                pageIndex = 1;
                getFindMoreData();

                // Called right after the request is sent, so the refresh indicator closes without
                // waiting for the response.
                ptrClassicFrameLayout.refreshComplete();
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Incremented before the request: after page 1, load-more asks for page 2 and the
                // response is appended. If that page is empty, pageIndex stays 2 and load-more
                // turns off until a refresh resets it.
                pageIndex++;
                getFindMoreData();
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        });
    }

    /**
     * 初始化head view
     */
    private View initHeadView() {
        // Inflated with no parent because the wrapper adapter attaches it as its header row.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.head_find_order, null);
        mRecomRecyclerView = (RecyclerView) view.findViewById(R.id.hfo_rv_recomlist);
        mRecomAdapter = new FindOrderAdapter(getActivity(), true);
        mRecomAdapter.setOnItemOrderListener(this);
        mRecomAdapter.setOnItemClickListener(this);
        mRecomRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecomRecyclerView.setAdapter(mRecomAdapter);

        mFindMoreLL = (LinearLayout) view.findViewById(R.id.hfo_ll_findMore);
        mFindMoreLL.setOnClickListener(this);
        return view;
    }

    // 推荐数据
    private void getFindRecomData() {
        RequestParams params = new RequestParams(this, getActivity());
        params.addFormDataPart("action", "findtj");
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        // Sends uid "0" when no user is logged in.
        params.addFormDataPart("uid", getDbDataOperate().isLogin() ? getDbDataOperate().getUserInfo().getUid() : "0");
        presenter.getFindRecomList(params);
    }

    @Override
    public void getFindRecomList(FindOrderInfo info) {
        // A null or empty response leaves the rows already shown untouched.
        if (null != info && null != info.getData() && info.getData().size() > 0) {
            mFindRecomList = info.getData();
            mRecomAdapter.removeAll();
            mRecomAdapter.addList(mFindRecomList);
            mRecomAdapter.notifyDataSetChanged();
        }
    }

    // 更多发现数据
    private void getFindMoreData() {
        RequestParams params = new RequestParams(this, getActivity());
        params.addFormDataPart("action", "findtjlist");
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("uid", getDbDataOperate().isLogin() ? getDbDataOperate().getUserInfo().getUid() : "0");
        params.addFormDataPart("page", pageIndex);
        params.addFormDataPart("edition", AppApplication.getVersionName());
        presenter.getFindOrderList(params);
    }

    @Override
    public void getFindOrderList(FindOrderInfo info) {
        if (null != info && null != info.getData() && info.getData().size() > 0) {
            // Page 1 replaces the list and other pages append; e.g. 10 rows on page 1 plus 10 on
            // page 2 give 20 rows.
            if (1 == pageIndex) {
                mFindOrderList.clear();
                mFindMoreAdapter.removeAll();
            }
            mFindOrderList.addAll(info.getData());
            mFindMoreAdapter.addList(info.getData());
            mFindMoreAdapter.notifyDataSetChanged();
            ptrClassicFrameLayout.setLoadMoreEnable(true);
        } else {
            // An empty page turns load-more off but keeps the rows already shown, even when it was
            // page 1.
            ptrClassicFrameLayout.setLoadMoreEnable(false);
        }
    }

    /**
     * Part of FindOrderView; this screen's requests are answered in getFindRecomList and
     * getFindOrderList instead.
     */
    @Override
    public void getAllOrder(FindOrderInfo info) {
    }


    @Override
    public void itemClickClick(View view, boolean isRecommend, int position) {
        // Recorded before opening the detail screen so onActivityResult updates this same row.
        bTj = isRecommend;
        mCurListIndex = position;
        Log.i("lumi", "itemClickClick======position=====" + position);
        Intent intent = new Intent(getActivity(), BrandInfoActivity.class);
        // position indexes whichever list isRecommend names, so it must come from that list's
        // adapter.
        intent.putExtra("sauthor", isRecommend ? mFindRecomList.get(position).getSauthor() :
                mFindOrderList.get(position).getSauthor());
        intent.putExtra("sauthor_id", isRecommend ? mFindRecomList.get(position).getId() :
                mFindOrderList.get(position).getId());
        // UserOrderStatus is matched again in onActivityResult, as both request code and result code.
        startActivityForResult(intent, Constants.UserOrderStatus);
    }

    @Override
    public void itemOrderClick(View view, boolean isRecommend, int position) {
        Log.i("lumi", "itemOrderClick======position=====" + position);
        // A logged-out tap only opens login; no request is sent and bTj and mCurListIndex keep
        // their old values.
        if (getDbDataOperate().isLogin()) {
            requestDoOrderOpera(isRecommend, position);
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    private void requestDoOrderOpera(boolean isRecommend, int position) {
        // Set before sending so order() marks the row that was tapped.
        bTj = isRecommend;
        mCurListIndex = position;
        RequestParams params = new RequestParams(this, getActivity());
        params.addFormDataPart("action", "userdinyue");
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("lat", AppApplication.getLatitude());
        params.addFormDataPart("lng", AppApplication.getLongitude());
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        params.addFormDataPart("sauthor", isRecommend ? mFindRecomList.get(position).getSauthor() :
                mFindOrderList.get(position).getSauthor());
        params.addFormDataPart("id", isRecommend ? mFindRecomList.get(position).getId() :
                mFindOrderList.get(position).getId());
        // Read without a login check; the only caller, itemOrderClick, has already confirmed the
        // user is logged in.
        params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
        params.addFormDataPart("type", "1");
        presenter.order(params);
    }

    @Override
    public void order(String msg) {
        // Every message is shown. Only the two exact success texts change is_dy, to "1" or "0";
        // any other text leaves the data as is and only redraws the row.
        toast(msg);
        if ("订阅成功".equals(msg)) {
            if (bTj) {
                mFindRecomList.get(mCurListIndex).setIs_dy("1");
            } else {
                mFindOrderList.get(mCurListIndex).setIs_dy("1");
            }
        } else if ("取消订阅成功".equals(msg)) {
            if (bTj) {
                mFindRecomList.get(mCurListIndex).setIs_dy("0");
            } else {
                mFindOrderList.get(mCurListIndex).setIs_dy("0");
            }
        }
        // The row is redrawn in the adapter that bTj names, whatever the message was.
        if (bTj) {
            mRecomAdapter.notifyItemChanged(mCurListIndex);
        } else {
            mFindMoreAdapter.notifyItemChanged(mCurListIndex);
        }
        if ("订阅成功".equals(msg)) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen must return result code UserOrderStatus with a "bOrder" extra. true stores is_dy
        // "0" and false stores "1". Without the extra the row is left alone, so the default value
        // is never used.
        if (requestCode == Constants.UserOrderStatus && resultCode == Constants.UserOrderStatus) {
            if (null != data && data.hasExtra("bOrder")) {
                boolean bOrder = data.getBooleanExtra("bOrder", true);
                if (bTj) {
                    if (bOrder) {
                        mFindRecomList.get(mCurListIndex).setIs_dy("0");
                    } else {
                        mFindRecomList.get(mCurListIndex).setIs_dy("1");
                    }
                    mRecomAdapter.notifyItemChanged(mCurListIndex);
                } else {
                    if (bOrder) {
                        mFindOrderList.get(mCurListIndex).setIs_dy("0");
                    } else {
                        mFindOrderList.get(mCurListIndex).setIs_dy("1");
                    }
                    mFindMoreAdapter.notifyItemChanged(mCurListIndex);
                }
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
            // The header's more link opens the full list screen without waiting for a result, so
            // no row here is updated when it closes.
            case R.id.hfo_ll_findMore:
                Intent intent = new Intent(getActivity(), MoreRecomOrderActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
