/*
 * Shows a profile header for either a news author or a brand, with that source's news list
 * underneath, paged by pull-to-refresh and load-more. onCreate reads the intent extras, builds the
 * list with the header, and then asks the presenter for the header and the first page. The
 * presenter answers through the BrandView callbacks, which fill the header (getSauthor) and the
 * rows (getSauthorNewsList). Those callbacks share pageIndex, masterBeans, baseInfo and bOrder
 * with the click handlers. The follow, push and share actions read baseInfo, so they only work
 * once a header reply has been stored.
 */
package com.lanvelio.headline.module.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import com.lanvelio.headline.module.recommend.bean.BrandBean;
import com.lanvelio.headline.module.recommend.bean.MasterBean;
import com.lanvelio.headline.module.recommend.presenter.BrandPresenter;
import com.lanvelio.headline.module.recommend.presenter.view.BrandView;
import com.lanvelio.headline.utils.Utils;
import com.lanvelio.headline.view.SharePopWindow;

import java.util.ArrayList;
import java.util.List;

import okhttpfinal.RequestParams;

/**
 * Serves as its own MVP view: presenter replies arrive through the BrandView callbacks. Clicks on
 * the header, on list rows and on item buttons all come back into this activity through the
 * listener interfaces it implements.
 */
public class BrandInfoActivity extends BaseMvpActivity<BrandView, BrandPresenter>
        implements BrandView, View.OnClickListener, BrandNewsAdapter.OnItemCollectionListener, BrandNewsAdapter.OnItemShareListener, BrandNewsAdapter.OnItemLinkListener {
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView mRecycleView;
    private RecyclerAdapterWithHF mAdapterH;
    private BrandNewsAdapter mAdapter;
    /**
     * Backing list for the adapter rows. It is replaced on page 1 and appended to for later pages,
     * and the row positions passed to the click listeners index straight into it.
     */
    private List<MasterBean> masterBeans = new ArrayList<>();
    /**
     * 1-based page number sent as "page". Refresh resets it to 1, and load-more increments it
     * before requesting.
     */
    private int pageIndex = 1;
    /**
     * Chooses which pair of server actions is used: 0 for the sauthor actions, 1 for the sauthor2
     * ones.
     */
    private int type = 0;
    private String sauthor = "";
    private String sauthor2 = "";
    /**
     * True means not subscribed, so the follow button offers to subscribe. It is returned to the
     * caller as "bOrder" on exit.
     */
    private boolean bOrder = true;
    private String sauthor_id = "";
    /**
     * Lets onResume skip its first call, because onCreate has already requested the header.
     */
    private boolean bFirst = true;

    @Override
    public BrandPresenter initPresenter() {
        return new BrandPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brandinfo_list);
        // initData must run before initViews, because initViewPage reads sauthor_id to decide
        // whether the follow button shows. Both requests that follow depend on the type set here.
        initData();
        initViews();
        getBaseInfo();
        getNewsList();
    }

    /**
     * Reads the three extras. sauthor wins when both names are given: sauthor "x" with sauthor2
     * "y" yields type 0. When both are empty, type keeps its default of 0.
     */
    private void initData() {
        sauthor = getIntent().getStringExtra("sauthor");
        sauthor2 = getIntent().getStringExtra("sauthor2");
        sauthor_id = getIntent().getStringExtra("sauthor_id");

        // type 0: source author page, type 1: brand page
        if (!TextUtils.isEmpty(sauthor)) {
            type = 0;
        } else if (!TextUtils.isEmpty(sauthor2)) {
            type = 1;
        }
    }

    private void initViews() {
        findViewById(R.id.abl_iv_scrollTop).setOnClickListener(this);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.abl_pcf_frame);
        mRecycleView = (RecyclerView) findViewById(R.id.abl_rv_list);

        mAdapter = new BrandNewsAdapter(this);
        mAdapter.setOnItemCollectionListener(this);
        mAdapter.setOnItemShareListener(this);
        mAdapter.setOnItemLinkListener(this);
        // Wraps the news adapter so that the profile header from initViewPage sits above the rows.
        mAdapterH = new RecyclerAdapterWithHF(mAdapter);
        mAdapterH.addHeader(initViewPage());
        mAdapterH.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                Intent intent = new Intent(BrandInfoActivity.this, WebViewActivity.class);
                intent.putExtra("url", masterBeans.get(position).getUrl());
                intent.putExtra("content", masterBeans.get(position).getSummary());
                intent.putExtra("title", "");
                intent.putExtra("nid", masterBeans.get(position).getNid());
                intent.putExtra("sauthor", masterBeans.get(position).getSauthor());
                startActivity(intent);
            }
        });
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setAdapter(mAdapterH);

        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // Load-more stays off until the first page arrives; getSauthorNewsList turns it on.
        ptrClassicFrameLayout.setLoadMoreEnable(false);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Restarts at page 1 so that the reply replaces the list instead of being appended
                // to it.
                pageIndex = 1;
                getNewsList();
                ptrClassicFrameLayout.refreshComplete();
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Advanced before the request so that the next page number is sent. The reply is
                // appended in getSauthorNewsList.
                pageIndex++;
                getNewsList();
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        });

    }

    private ImageView mIconCIV;
    private TextView mCharNumTV;
    private TextView mOrderNumTV;
    private TextView mBrandNameTV;
    private TextView mDesTV;
    private TextView mOrderTV;
    private ImageView mPushIV;
    private LinearLayout mShareLL;

    /**
     * Builds the list header. The views it binds stay empty until getSauthor fills them, and the
     * back, follow, push and share views all report to onClick.
     */
    public View initViewPage() {
        baseInfoView = getLayoutInflater().inflate(R.layout.activity_brand_info, null);
        baseInfoView.findViewById(R.id.abi_iv_back).setOnClickListener(this);
        mIconCIV = (ImageView) baseInfoView.findViewById(R.id.abi_civ_icon);
        mCharNumTV = (TextView) baseInfoView.findViewById(R.id.abi_tv_charnum);
        mOrderNumTV = (TextView) baseInfoView.findViewById(R.id.abi_tv_ordernum);
        mBrandNameTV = (TextView) baseInfoView.findViewById(R.id.abi_tv_name);
        mDesTV = (TextView) baseInfoView.findViewById(R.id.abi_tv_des);
        mOrderTV = (TextView) baseInfoView.findViewById(R.id.abi_tv_order);
        mOrderTV.setVisibility(View.GONE);
        // The follow button is hidden only when the sauthor_id extra is exactly "0"; a missing
        // extra (null) leaves it visible.
        if ("0".equals(sauthor_id)) {
            mOrderTV.setVisibility(View.GONE);
        } else {
            mOrderTV.setVisibility(View.VISIBLE);
        }
        mOrderTV.setOnClickListener(this);
        mPushIV = (ImageView) baseInfoView.findViewById(R.id.abi_iv_push);
        mPushIV.setOnClickListener(this);
        mShareLL = (LinearLayout) baseInfoView.findViewById(R.id.abi_ll_share);
        mShareLL.setOnClickListener(this);
        return baseInfoView;
    }

    /**
     * Picks the header request by type. Both requests go through presenter.getSauthor, so the same
     * callback fills the header for either kind of source.
     */
    private void getBaseInfo() {
        if (type == 0) {
            requestFromInfo();
        } else if (1 == type) {
            requestBrankInfo();
        } else {
            toast("信息获取错误，再试试呗");
            finish();
        }
    }

    /**
     * Same dispatch for the list. Both actions carry the current pageIndex and reply through
     * getSauthorNewsList.
     */
    private void getNewsList() {
        if (type == 0) {
            requestFromInfoList();
        } else if (1 == type) {
            requestBrankInfoList();
        }
    }

    private void requestBrankInfo() {
        RequestParams params = new RequestParams(this, this);
        params.addFormDataPart("action", "getpinpai");
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("sauthor2", sauthor2);
        params.addFormDataPart("lat", AppApplication.getLatitude());
        params.addFormDataPart("lng", AppApplication.getLongitude());
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        // Logged-out users are sent as uid "0"; the same rule is repeated in the list, order and
        // favourite requests.
        params.addFormDataPart("uid", getDbDataOperate().isLogin() ? getDbDataOperate().getUserInfo().getUid() : "0");
        presenter.getSauthor(params);
    }

    private void requestFromInfo() {
        RequestParams params = new RequestParams(this, this);
        params.addFormDataPart("action", "getsauthor");
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("lat", AppApplication.getLatitude());
        params.addFormDataPart("lng", AppApplication.getLongitude());
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        params.addFormDataPart("sauthor", sauthor);
        params.addFormDataPart("uid", getDbDataOperate().isLogin() ? getDbDataOperate().getUserInfo().getUid() : "0");
        presenter.getSauthor(params);
    }

    private void requestBrankInfoList() {
        RequestParams params = new RequestParams(this, this);
        params.addFormDataPart("action", "getpinpainewslist");
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("lat", AppApplication.getLatitude());
        params.addFormDataPart("lng", AppApplication.getLongitude());
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        params.addFormDataPart("sauthor2", sauthor2);
        params.addFormDataPart("uid", getDbDataOperate().isLogin() ? getDbDataOperate().getUserInfo().getUid() : "0");
        params.addFormDataPart("page", pageIndex);
        presenter.getSauthorList(params);
    }

    private void requestFromInfoList() {
        RequestParams params = new RequestParams(this, this);
        params.addFormDataPart("action", "getsauthornewslist");
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("lat", AppApplication.getLatitude());
        params.addFormDataPart("lng", AppApplication.getLongitude());
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        params.addFormDataPart("sauthor", sauthor);
        params.addFormDataPart("uid", getDbDataOperate().isLogin() ? getDbDataOperate().getUserInfo().getUid() : "0");
        params.addFormDataPart("page", pageIndex);
        presenter.getSauthorList(params);
    }

    /**
     * Toggles the subscription on the server. The request does not say whether to subscribe or
     * unsubscribe, so order(String) reads the outcome from the reply text. type 0 is sent as "1"
     * and type 1 as "2". The onClick caller checks that baseInfo is loaded, since its id is sent.
     */
    private void order() {
        RequestParams params = new RequestParams(this, this);
        params.addFormDataPart("action", "userdinyue");
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("lat", AppApplication.getLatitude());
        params.addFormDataPart("lng", AppApplication.getLongitude());
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        params.addFormDataPart("sauthor", sauthor);
        params.addFormDataPart("uid", getDbDataOperate().isLogin() ? getDbDataOperate().getUserInfo().getUid() : "0");
        params.addFormDataPart("type", type == 0 ? "1" : "2");
        params.addFormDataPart("id", baseInfo.getId());
        presenter.order(params);
    }

    /**
     * Sends the push flag that onClick has already flipped. When the user is logged out, uid is
     * left out rather than sent as "0".
     */
    private void setSauthorJPush() {
        RequestParams params = new RequestParams(this, this);
        params.addFormDataPart("action", "sauthor_jpush");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("sauthor_id", baseInfo.getId());
        if (getDbDataOperate().isLogin())
            params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        presenter.sauthorJPush(params);
    }

    @Override
    public void sauthorJPush(String msg) {
        toast(msg);
    }

    @Override
    public void getPinpai() {

    }

    /**
     * Rejects null or nameless replies, which leaves the previous header and baseInfo unchanged.
     * Otherwise it stores the bean as baseInfo, which the order, push and share actions and the
     * result returned on exit all read.
     */
    @Override
    public void getSauthor(BrandBean brandBean) {
        if (brandBean == null || brandBean.getName() == null || TextUtils.isEmpty(brandBean.getName())) {
            return;
        }
        baseInfo = brandBean;
        Glide.with(this).load(brandBean.getIcon()).placeholder(R.mipmap.app_icon).into(mIconCIV);
        mBrandNameTV.setText(brandBean.getName());
        mDesTV.setText(brandBean.getDes());
        mCharNumTV.setText(brandBean.getNums());
        mOrderNumTV.setText(brandBean.getFensi());
        // Any is_dy value other than "1", including null, is treated as not subscribed.
        if ("0".equals(brandBean.getIs_dy())) {//未订阅
            bOrder = true;
            mOrderTV.setBackgroundResource(R.drawable.icon_follow);
        } else if ("1".equals(brandBean.getIs_dy())) {//已订阅
            bOrder = false;
            mOrderTV.setBackgroundResource(R.drawable.icon_follow_has);
        } else {
            bOrder = true;
            mOrderTV.setBackgroundResource(R.drawable.icon_follow);
        }
        // is_close "0" draws the toggle off and any other value draws it on. The push click flips
        // the value between "0" and "1".
        if ("0".equals(baseInfo.getIs_close())) {
            mPushIV.setImageResource(R.drawable.icon_toggle_off);
        } else {
            mPushIV.setImageResource(R.drawable.icon_toggle_on);
        }

        if (!TextUtils.isEmpty(baseInfo.getShareurl())) {
            mShareLL.setVisibility(View.VISIBLE);
        } else {
            mShareLL.setVisibility(View.GONE);
        }

        // Fetches the icon file again on every header reload, including each reload triggered from
        // onResume.
        Utils.downLoadFile(this, baseInfo.getIcon());
    }

    @Override
    public void getPinpaiNewsList() {

    }

    @Override
    public void getSauthorNewsList(List<MasterBean> data) {
        // Page 1 replaces the list object itself, so later pages append into the list the server
        // returned. setList is called on every reply so the adapter keeps pointing at the current
        // list.
        if (pageIndex == 1) {
            masterBeans = data;
        } else {
            masterBeans.addAll(data);
        }
        mAdapter.setList(masterBeans);
        mAdapterH.notifyDataSetChanged();
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        Utils.dismissProgressDlg(mProgressDlg);
    }

    @Override
    public void userDinyue() {

    }

    /**
     * State changes only when the reply text exactly matches one of the two success messages. Any
     * other message is just shown and leaves bOrder and the button as they were.
     */
    @Override
    public void order(String msg) {
        toast(msg);
        if ("订阅成功".equals(msg)) {
            bOrder = false;
            mOrderTV.setBackgroundResource(R.drawable.icon_follow_has);
        } else if ("取消订阅成功".equals(msg)) {
            bOrder = true;
            mOrderTV.setBackgroundResource(R.drawable.icon_follow);
        }
    }


    /**
     * Updates the row remembered in mCurListIndex by CollectionClick. With code 0, a message
     * containing the cancel marker means unfavourite: is_favorite becomes "0" and the count drops,
     * e.g. "5" to "4". Any other success message means favourite: is_favorite becomes "1" and "5"
     * becomes "6". Non-zero codes only show the toast.
     */
    @Override
    public void userShou(int code, String message) {
        toast(message);
        if (code == 0 && message.contains("取消")) {
            masterBeans.get(mCurListIndex).setIs_favorite("0");
            masterBeans.get(mCurListIndex).setCollect(Integer.parseInt(masterBeans.get(mCurListIndex).getCollect()) - 1 + "");
            mAdapter.notifyDataSetChanged();
        } else if (code == 0 && !message.contains("取消")) {
            masterBeans.get(mCurListIndex).setIs_favorite("1");
            masterBeans.get(mCurListIndex).setCollect(Integer.parseInt(masterBeans.get(mCurListIndex).getCollect()) + 1 + "");
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showNotData() {

    }

    /**
     * A logged-in user sends a "fav" toggle for the row's nid, and the row index is remembered so
     * userShou can update it. Anyone else is sent to the login screen instead.
     */
    @Override
    public void CollectionClick(View view, final int position) {
        if (getDbDataOperate().isLogin()) {
            mCurListIndex = position;
            RequestParams params = new RequestParams(this, this);
            params.addFormDataPart("action", "fav");
            params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
            params.addFormDataPart("nid", masterBeans.get(position).getNid());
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

    @Override
    public void ShareClick(View view, final int position) {
        // Shares the tapped row's title, description, URL and source icon, anchored to the tapped
        // view.
        SharePopWindow.getInstance(this).setParent(view).shareContent(this.getIntent(), masterBeans.get(position).getTitle(), masterBeans.get(position).getDes(), masterBeans.get(position).getUrl(), masterBeans.get(position).getSauthor_icon()).showPopuWindow();
    }

    /**
     * Opens the article for a result, using the same request code that is used on exit. It passes
     * the row's subscription state (is_dy "0" becomes true) and its favourite count, and records
     * the row in mCurListIndex.
     */
    @Override
    public void LinkClick(View view, int position) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", masterBeans.get(position).getUrl());
        intent.putExtra("content", masterBeans.get(position).getDes());
        intent.putExtra("title", masterBeans.get(position).getTitle());
        intent.putExtra("icon", masterBeans.get(position).getSauthor_icon());
        intent.putExtra("nid", masterBeans.get(position).getNid());
        intent.putExtra("sauthor", masterBeans.get(position).getSauthor());
        intent.putExtra("pos", position);
        intent.putExtra("bOrder", masterBeans.get(position).getIs_dy().equals("0") ? true : false);
        intent.putExtra("collect", masterBeans.get(position).getCollect());
        mCurListIndex = position;
        startActivityForResult(intent, Constants.UserOrderStatus);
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
     * Only dismisses the progress dialog; the message itself is not shown.
     */
    @Override
    public void showMessage(String message) {
        Utils.dismissProgressDlg(mProgressDlg);
    }

    private BrandBean baseInfo;
    private View baseInfoView;
    /**
     * Index of the row last acted on. CollectionClick and LinkClick set it, and userShou reads it.
     */
    private int mCurListIndex = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.abi_iv_back:
                // Hands the current subscription state and push flag back to the caller under
                // result code 8192. The push flag comes from baseInfo, which getSauthor fills; without
                // a loaded profile it is left out.
                Intent intent = new Intent();
                intent.putExtra("bOrder", bOrder);
                if (baseInfo != null) intent.putExtra("bPush", baseInfo.getIs_close());
                setResult(Constants.UserOrderStatus, intent);
                finish();
                break;
            // Scrolls to the list's first position.
            case R.id.abl_iv_scrollTop:
                mRecycleView.smoothScrollToPosition(0);
                break;
            case R.id.abi_ll_share:
                // Sharing needs a loaded profile with a non-empty share URL. getSauthor also hides
                // this view when the URL is empty.
                if (baseInfo != null && !TextUtils.isEmpty(baseInfo.getShareurl())) {
                    SharePopWindow.getInstance(BrandInfoActivity.this).setParent(v).shareContent(BrandInfoActivity.this.getIntent(), baseInfo.getName(), baseInfo.getDes(), baseInfo.getShareurl(), baseInfo.getIcon()).showPopuWindow();
                }
                break;
            case R.id.abi_tv_order:
                if (getDbDataOperate().isLogin()) {
                    // Without a loaded profile there is no id to send, so the tap does nothing.
                    if (baseInfo != null) order();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.abi_iv_push:
                // The toggle is flipped locally first, then the new flag is sent. The reply only
                // shows a toast, so the local value stands regardless of the outcome. Without a
                // loaded profile there is no flag to flip.
                if (baseInfo == null) break;
                if ("0".equals(baseInfo.getIs_close())) {
                    baseInfo.setIs_close("1");
                    mPushIV.setImageResource(R.drawable.icon_toggle_on);
                } else {
                    baseInfo.setIs_close("0");
                    mPushIV.setImageResource(R.drawable.icon_toggle_off);
                }
                setSauthorJPush();
                break;
            default:
                break;
        }
    }

    /**
     * On every return after the first, the header is requested again, so subscription and push
     * state changed elsewhere (for example on an opened article) show up. The news list is not
     * reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!bFirst){
            getBaseInfo();
        }else{
            bFirst = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing back returns the same result as the header's back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("bOrder", bOrder);
            if (baseInfo != null) intent.putExtra("bPush", baseInfo.getIs_close());
            setResult(Constants.UserOrderStatus, intent);
            finish();
        }
        return false;
    }

}
