/*
 * Shows one category's news feed as a pull-to-refresh, paged list, driving every server call
 * through MasterPresenter and receiving each reply as a MasterView callback. onCreateView (or
 * setUserVisibleHint the first time the page is shown) calls getTJNews. For category "0", a
 * top-item reply (GetTJNews) builds the list. For other categories the list is built directly once
 * the bean's load flag is set. Building always runs initView first, then loadMaster and
 * requestNewMsgNum. Row buttons call back into the fragment, which records the row and cell
 * indexes in fields so that the later async reply (order, userShou, saveNewsNot, onActivityResult)
 * edits the right item. UI changes that must run on the handler's thread are posted as message
 * codes.
 */
package com.lanvelio.headline.module.recommend;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.lanvelio.headline.common.base.BaseMvpFragment;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.module.WebViewActivity;
import com.lanvelio.headline.module.main.LoginActivity;
import com.lanvelio.headline.module.mine.bean.NoticeNumBean;
import com.lanvelio.headline.module.recommend.adapter.BannerViewPagerAdapter;
import com.lanvelio.headline.module.recommend.adapter.HomeListAdaper;
import com.lanvelio.headline.module.recommend.bean.AdvertisingBean;
import com.lanvelio.headline.module.recommend.bean.Master;
import com.lanvelio.headline.module.recommend.bean.MasterBean;
import com.lanvelio.headline.module.recommend.bean.NewsTagBean;
import com.lanvelio.headline.module.recommend.bean.TypeHomeBean;
import com.lanvelio.headline.module.recommend.presenter.MasterPresenter;
import com.lanvelio.headline.module.recommend.presenter.view.MasterView;
import com.lanvelio.headline.utils.NotTagPopWindow;
import com.lanvelio.headline.utils.SharedPrefsUtil;
import com.lanvelio.headline.utils.Utils;
import com.lanvelio.headline.view.ChildViewPager;
import com.lanvelio.headline.view.SharePopWindow;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import okhttpfinal.RequestParams;

/**
 * The fragment registers itself on the row adapter for every row listener it implements. So each
 * tap on a row's tag, author, subscribe, favorite, share or link area arrives as one of the click
 * methods below, with the row position as an index into master.
 */
public class MasterFragment2 extends BaseMvpFragment<MasterView,MasterPresenter> implements MasterView, HomeListAdaper.OnItemTagCloseListener,NotTagPopWindow.OnTagCloseListener ,HomeListAdaper.OnItemBrandListener,HomeListAdaper.OnItemFromListener,HomeListAdaper.OnItemFromOrderListener,HomeListAdaper.OnItemCollectionListener,HomeListAdaper.OnItemShareListener,HomeListAdaper.OnItemRecomSauthOrderListener,HomeListAdaper.OnItemRecomSauthDetailListener,HomeListAdaper.OnItemLinkListener{
    /**
     * Supplies the category id and the load-once flag. setUserVisibleHint reads it without a null
     * check, so it must be set through setmTypeHomeBean before the page becomes visible.
     */
    private TypeHomeBean mTypeHomeBean;
    /**
     * Banner ads filled by the Advertising callback; the banner pager, its indicator circle count
     * and the auto-scroll wrap point all read its size.
     */
    private List<AdvertisingBean> adverising = new ArrayList<>();
    /**
     * Loaded feed items; every row position handed to a callback indexes this list. A first-page
     * reply replaces the reference, and later pages append to it.
     */
    private List<MasterBean> master = new ArrayList<>();
    private HomeListAdaper adapter;
    /**
     * Starts at 1. Pull-to-refresh resets it to 1, and load-more increments it before loadMaster,
     * so the second page is requested as 2.
     */
    private int pageIndex = 1;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView mRecyclerView;
    private BannerViewPagerAdapter mBannerAdapter;
    private ChildViewPager mPager;
    private MagicIndicator magicindicator;
    /**
     * Root layout, inflated once and reused, so a recreated view keeps the same widgets that
     * initView looked up.
     */
    private View view,headView,itemView;

    private TextView bannerText;

    private TextView mNewsNumTV;

    /**
     * Row view that was tapped in TagManager, kept as the anchor for the tag popup that NewsTag
     * opens when the reply arrives.
     */
    public View tagView;

    /**
     * False on the first load, so the "updated N items" banner appears only after a
     * pull-to-refresh sets it to true.
     */
    private boolean bNewsTips = false;

    /**
     * Row index waiting for a subscribe (order) or favorite (userShou) reply; it is overwritten by
     * the next request, so only the latest tap is tracked.
     */
    private int mCurListIndex = 0;

    /**
     * Row index recorded by TagManager; saveNewsNot removes this row from master.
     */
    public int position;

    private RecyclerAdapterWithHF mAdapter;

    /**
     * True when a subscribe request targets the row's own author, and false when it targets the
     * nested recommended author at mCellPos; order reads it to choose which item to flip.
     */
    private boolean bList = true;

    private int mCellPos = 0;


    /**
     * Same choice as bList, but for the detail screen opened with startActivityForResult;
     * onActivityResult reads it together with mCurDetailPos and mCurCellDetailPos.
     */
    private boolean bListDetail = true;

    private int mCurDetailPos = 0;

    private int mCurCellDetailPos = 0;


    private TextView mHotNameTV;

    private ImageView mHotImgIV;

    private TextView mHotContentTV;

    private LinearLayout mMoreHotLL;

    private LinearLayout mHotLinkLL;

    /**
     * Top item from the gettjnews reply; when non-null, initView adds a header built from it.
     */
    private MasterBean mTopMasterBean;


    private int mNoticeNum = 0;

    /**
     * Begins as "0" and is replaced by the timestamp of every first-page reply. It is sent only
     * with first-page requests, so each refresh reports back the value from the previous one.
     */
    private String timestamp = "0";

    /**
     * Message codes for handler. Banner re-posts itself, and the others each run one UI step.
     */
    private static final int Handler_Banner = 0,
                              Handler_NewTips = 1,
                              Handler_NewNotice = 2,
                              Handler_ShowProgressDlg = 3,
                              Handler_DismissProgressDlg = 4;

    private int news_num = 0;

    private CircleNavigator circleNavigator;



    /**
     * Created without a Looper argument, so it delivers on the thread that constructs the
     * fragment. Callers post here instead of touching views directly.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case Handler_Banner:
                    // Advances the banner one page and wraps from the last ad back to 0. For
                    // example, with 3 ads, page 2 goes to page 0.
                    if (mPager.getCurrentItem() == adverising.size()-1){
                        mPager.setCurrentItem(0);
                    } else {
                        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                    }
                    // Re-posts itself. After the first 4000 ms delay from initViewPage, the banner
                    // moves every 2000 ms.
                    handler.sendEmptyMessageDelayed(Handler_Banner,2000);
                    break;
                case Handler_DismissProgressDlg:
                    Utils.dismissProgressDlg(mProgressDlg);
                    break;
                case Handler_NewNotice:
                    // A positive notice count sets the shared new-message flag through Utils. Zero
                    // clears the stored flag directly.
                    if (mNoticeNum > 0){
                        Utils.updateSharedPrefsNewMsg(getActivity(),true);

                    } else {
                        SharedPrefsUtil.putValue(getActivity(), Constants.SharedPrefs_BNewNotice, false);
                    }
                    break;
                case Handler_NewTips:
                    // For example, news_num 5 shows "更新5条最新资讯", and sleep hides the banner again
                    // about 3 s later. A count of 0 hides it at once.
                    if (news_num > 0) {
                        mNewsNumTV.setVisibility(View.VISIBLE);

                        mNewsNumTV.setText("更新" + news_num + "条最新资讯");
                        sleep();
                    } else {
                        mNewsNumTV.setVisibility(View.GONE);
                    }
                    break;
                case Handler_ShowProgressDlg:
                    Utils.showProgressDlg(mProgressDlg);
                    break;
            }
        }
    };
    /**
     * "0" selects the recommended feed, which loads a top item before the list. It is recomputed
     * from mTypeHomeBean on every load.
     */
    private String mCurCategoryid = "0";

    @Override
    public MasterPresenter initPresenter() {
        return new MasterPresenter();
    }

    public void setmTypeHomeBean(TypeHomeBean bean) {
        this.mTypeHomeBean = bean;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated only once with no parent, so repeated onCreateView calls return the same tree.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_list, null);
        }


        // Starts loading each time the view is created. setUserVisibleHint can also start it the
        // first time the page is shown.
        getTJNews();

        return view;
    }

    /**
     * 获取推荐广告
     */
    private void loadAdvertising(){


        // Builds the gettopad request, with the category falling back to "0" when the bean or its
        // id is missing or empty. The reply arrives in Advertising.
        RequestParams adverParams = new RequestParams(this,getActivity());

        adverParams.addFormDataPart("appid", "598");
        if (mTypeHomeBean != null && mTypeHomeBean.getCategoryid() != null && !TextUtils.isEmpty(mTypeHomeBean.getCategoryid())){
            adverParams.addFormDataPart("categoryid", mTypeHomeBean.getCategoryid());
        } else {
            adverParams.addFormDataPart("categoryid", "0");
        }

        adverParams.addFormDataPart("action", "gettopad");
        adverParams.addFormDataPart("lat",AppApplication.getLatitude());
        adverParams.addFormDataPart("lng",AppApplication.getLongitude());
        adverParams.addFormDataPart("regid",AppApplication.getRegid());
        adverParams.addFormDataPart("edition",AppApplication.getVersionName());
        adverParams.addFormDataPart("debug", Constants.debug);


        presenter.Advertising(adverParams);

    }


    /**
     * Chooses the loading path from the category id. A null bean, or a null or empty id, is
     * treated as "0".
     */
    private void getTJNews(){
        if (mTypeHomeBean != null && mTypeHomeBean.getCategoryid() != null && !TextUtils.isEmpty(mTypeHomeBean.getCategoryid())){
            mCurCategoryid = mTypeHomeBean.getCategoryid();
        } else {
            mCurCategoryid = "0";
        }

        // The recommended feed first asks for the top item and shows the progress dialog. The list
        // itself is built in the GetTJNews reply.
        if ("0".equals(mCurCategoryid)){
            handler.sendEmptyMessage(Handler_ShowProgressDlg);
            RequestParams params = new RequestParams(this,getActivity());
            params.addFormDataPart("action", "gettjnews");
            params.addFormDataPart("appid", "598");
            params.addFormDataPart("lat",AppApplication.getLatitude());
            params.addFormDataPart("lng",AppApplication.getLongitude());
            params.addFormDataPart("regid",AppApplication.getRegid());
            params.addFormDataPart("edition",AppApplication.getVersionName());
            params.addFormDataPart("debug", Constants.debug);
            presenter.GetTJNews(params);
        } else {
            // Other categories build the list only after the load flag has been set, which
            // setUserVisibleHint does the first time the page is visible. Before that, this branch
            // does nothing.
            if (mTypeHomeBean.isbLoadData()) {
                handler.sendEmptyMessage(Handler_ShowProgressDlg);
                // Cleared so initView adds no header for non-recommended categories.
                mTopMasterBean = null;
                initView(view);
                loadMaster();
                requestNewMsgNum();
            }
        }

    }



    @Override
    public void GetTJNews(MasterBean data) {
        // A null reply leaves mTopMasterBean null, so the list is built without a header.
        if (data != null) {
            mTopMasterBean = data;
        } else {
            mTopMasterBean = null;
        }

        // initView must run before loadMaster, because MasterData uses adapter, mAdapter and
        // ptrClassicFrameLayout, which initView creates.
        initView(view);

        loadMaster();

        requestNewMsgNum();
    }

    /**
     * 获取资讯列表
     */
    private void loadMaster(){
        // Builds the getnewslist request for the current pageIndex. The uid is "0" when logged
        // out, and tj is always "1". The reply arrives in MasterData.
        RequestParams masterParams = new RequestParams(this,getActivity());

        masterParams.addFormDataPart("action","getnewslist");
        if (mTypeHomeBean != null && mTypeHomeBean.getCategoryid() != null && !TextUtils.isEmpty(mTypeHomeBean.getCategoryid())) {
            mCurCategoryid = mTypeHomeBean.getCategoryid();
            masterParams.addFormDataPart("categoryid", mTypeHomeBean.getCategoryid());
        } else {
            mCurCategoryid = "0";
            masterParams.addFormDataPart("categoryid", "0");
        }
        masterParams.addFormDataPart("page", pageIndex);
        // The timestamp goes only with page 1, matching MasterData, which stores a new timestamp
        // only from page-1 replies.
        if (pageIndex == 1) {
            masterParams.addFormDataPart("timestamp", timestamp);
        }

        masterParams.addFormDataPart("appid", "598");
        if (getDbDataOperate().isLogin()) {
            masterParams.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
        } else {
            masterParams.addFormDataPart("uid", "0");
        }

        masterParams.addFormDataPart("lat",AppApplication.getLatitude());
        masterParams.addFormDataPart("lng",AppApplication.getLongitude());
        masterParams.addFormDataPart("regid",AppApplication.getRegid());
        masterParams.addFormDataPart("edition",AppApplication.getVersionName());
        masterParams.addFormDataPart("debug", Constants.debug);
        masterParams.addFormDataPart("tj", "1");

        presenter.MasterData(masterParams);

    }

    @Override
    public void MasterData(Master data) {
        // A null reply or null result leaves the list as it is. Load-more is still enabled and the
        // dialog is still dismissed below.
        if (data != null && data.getResult() != null) {
            if (pageIndex == 1){
                // Page 1 replaces the whole list, so a refresh drops previously appended pages.
                master = data.getResult();
                timestamp = data.getTimestamp();
                if (bNewsTips) {
                    // Parsed only after a pull-to-refresh. Integer.parseInt throws
                    // NumberFormatException if news_num is null or not a number.
                    news_num = Integer.parseInt(data.getNews_num());
                    handler.sendEmptyMessage(Handler_NewTips);
                }
            } else {
                master.addAll(data.getResult());
            }
            adapter.setList(master);
            mAdapter.notifyDataSetChanged();
        }
        // initView disables load-more, so paging starts only after the first reply, whether or not
        // it had data.
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        handler.sendEmptyMessage(Handler_DismissProgressDlg);
    }


    /**
     * Asks for the unread notice count, but only when logged in. The reply arrives in
     * getNoticeNum.
     */
    private void requestNewMsgNum(){

        if (getDbDataOperate().isLogin()) {
            RequestParams params = new RequestParams(this, getActivity());
            params.addFormDataPart("action", "getnoticenum");
            params.addFormDataPart("regid", AppApplication.getRegid());

            params.addFormDataPart("debug", Constants.debug);
            params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
            presenter.getNoticeNum(params);
        }

    }

    @Override
    public void getNoticeNum(NoticeNumBean bean) {
        // A missing or empty count is ignored. Otherwise the parsed number is stored, and
        // Handler_NewNotice turns it into the shared new-message flag.
        if (bean != null && bean.getNum() != null && !TextUtils.isEmpty(bean.getNum())){
            mNoticeNum = Integer.parseInt(bean.getNum());

            handler.sendEmptyMessage(Handler_NewNotice);

        }
    }


    @Override
    public void Advertising(List<AdvertisingBean> data) {
        // Stores the reference as given, then follows the same build order as GetTJNews: views
        // first, then the list request, then the notice count.
        adverising=data;
        initView(view);

        loadMaster();

        requestNewMsgNum();
    }

    private void sleep(){
        // Counts 3000 ms in 1000 ms ticks. The ticks do nothing, and onFinish hides the update
        // banner.
        new CountDownTimer(3000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                mNewsNumTV.setVisibility(View.GONE);
            }
        }.start();
    }

    private void translateIn(View view){
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_in);

        view.startAnimation(animation);
    }

    private void translateOut(View view){
        // Loads the slide-out animation, and the listener hides the update banner when it ends.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_out);

        view.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mNewsNumTV.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void NewsTag(NewsTagBean bean) {


          // Opens the tag popup on the row view saved by TagManager and registers the fragment, so
          // a close in the popup arrives in romveTag.
          NotTagPopWindow.getInstance(getActivity())
                .builParent(tagView)
                .builData(bean)
                .initView()
                .show2()
                .setOnTagCloseListener(this);

    }

    @Override
    public void saveNewsNot(String mssage) {
        toast(mssage);
        // Removes the row recorded by TagManager after the server confirms. notifyDataSetChangedHF
        // refreshes the header/footer wrapper.
        master.remove(position);
        mAdapter.notifyDataSetChangedHF();
    }


    /**
     * Rebuilds the list from scratch on each call. It creates a new HomeListAdaper, hooks up every
     * row listener, and wraps the adapter in RecyclerAdapterWithHF, adding a header only when
     * mTopMasterBean is set. It also installs the refresh and load-more handlers.
     */
    public void initView(View view){

        mNewsNumTV = (TextView)view.findViewById(R.id.fl_tv_newsNum);

        ptrClassicFrameLayout =(PtrClassicFrameLayout)view.findViewById(R.id.fl_pcf_frame);
        //设置mRecyclerView
        mRecyclerView = (RecyclerView)view.findViewById(R.id.fl_rv_list);

        // A new adapter per call, so adapter.setList in MasterData always feeds the adapter
        // wrapped by the current mAdapter.
        adapter = new HomeListAdaper(getActivity());
        adapter.setOnItemTagCloseListener(this);
        adapter.setOnItemBrandListener(this);
        adapter.setOnItemFromListener(this);
        adapter.setOnItemFromOrderListener(this);
        adapter.setOnItemCollectionListener(this);
        adapter.setOnItemShareListener(this);
        adapter.setOnItemLinkListener(this);
        adapter.setOnItemRecomSauthOrderListener(this);
        adapter.setOnItemRecomSauthDetailListener(this);

        //包装并关联adapter
        mAdapter = new RecyclerAdapterWithHF(adapter);
        if (mTopMasterBean != null) {
            mAdapter.addHeader(initHeadView());
        }

        mAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {


                // Rows whose author is "推广" open through Utils.goIntentAdver. All others open
                // WebViewActivity for a result.
                if (master.get(position).getSauthor().equals("推广")){
                    Utils.goIntentAdver(getActivity(), master.get(position).getUrl(), master.get(position).getTitle());
                } else {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", master.get(position).getUrl());
                    intent.putExtra("content", master.get(position).getDes());
                    intent.putExtra("title", master.get(position).getTitle());
                    intent.putExtra("icon", master.get(position).getSauthor_icon());
                    intent.putExtra("nid", master.get(position).getNid());
                    intent.putExtra("sauthor", master.get(position).getSauthor());
                    intent.putExtra("pos", position);
                    // bOrder is true when is_dy is "0". onActivityResult maps a returned true back
                    // to is_dy "0".
                    intent.putExtra("bOrder", master.get(position).getIs_dy().equals("0"));
                    intent.putExtra("collect", master.get(position).getCollect());

                    // Records the tapped row so that the detail screen's result updates this row
                    // itself, not a nested cell.
                    bListDetail = true;
                    mCurDetailPos = position;

                    startActivityForResult(intent, Constants.UserOrderStatus);
                }

            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRecyclerView.setAdapter(mAdapter);

        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // Stays off until the first MasterData reply enables it, so load-more cannot fire before
        // any list exists.
        ptrClassicFrameLayout.setLoadMoreEnable(false);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts paging and turns on the update-count banner for the reply.
                pageIndex = 1;
                bNewsTips = true;

                loadMaster();

                requestNewMsgNum();
                //结束
                ptrClassicFrameLayout.refreshComplete();
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Moves to the next page before requesting it. For example, 1 becomes 2, and
                // MasterData then appends the page.
                ++pageIndex;

                loadMaster();

                // Marked complete as soon as the request is issued, with true passed on every
                // call.
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        });


    }

    /**
     * 添加HeadView
     * @return        HeadView
     */
    private View initHeadView(){
        // Builds the header from mTopMasterBean: title, Glide-loaded thumbnail and author name.
        // Two click areas open the hot list and the top item.
        headView = getActivity().getLayoutInflater().inflate(R.layout.fragment_list_head, null);

        mMoreHotLL = (LinearLayout)headView.findViewById(R.id.flh_ll_lasthot);
        mHotLinkLL = (LinearLayout)headView.findViewById(R.id.flh_ll_hotlink);
        mHotContentTV = (TextView)headView.findViewById(R.id.flh_tv_content);
        mHotImgIV = (ImageView)headView.findViewById(R.id.flh_iv_img);
        mHotNameTV = (TextView)headView.findViewById(R.id.flh_tv_name);

        mHotContentTV.setText(mTopMasterBean.getTitle());
        Glide.with(getActivity()).load(mTopMasterBean.getThumb1()).into(mHotImgIV);
        mHotNameTV.setText(mTopMasterBean.getSauthor());

        mMoreHotLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), HotListActivity.class));
            }
        });

        mHotLinkLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top item opens only when its url is non-empty. Unlike list rows, it starts
                // without a result, so onActivityResult does not see it.
                if (mTopMasterBean.getUrl() != null && !TextUtils.isEmpty(mTopMasterBean.getUrl())) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", mTopMasterBean.getUrl());
                    intent.putExtra("content", mTopMasterBean.getDes());
                    intent.putExtra("title", mTopMasterBean.getTitle());
                    intent.putExtra("icon", mTopMasterBean.getSauthor_icon());
                    intent.putExtra("nid", mTopMasterBean.getNid());
                    intent.putExtra("sauthor", mTopMasterBean.getSauthor());
                    startActivity(intent);
                }
            }
        });

        return headView;
    }

    /**
     * 添加HeadViewPage
     * @return        HeadView
     */
    public View initViewPage(){
        // Builds the banner header from adverising. The indicator gets one circle per ad,
        // scrolling updates the indicator and title, and auto-scroll starts 4000 ms later.
        itemView = getActivity().getLayoutInflater().inflate(R.layout.fragment_list_head, null);

        mPager = (ChildViewPager)itemView.findViewById(R.id.flh2_cvp_pager);

        mBannerAdapter = new BannerViewPagerAdapter(getActivity(), adverising);
        mPager.setAdapter(mBannerAdapter);

        bannerText = (TextView)itemView.findViewById(R.id.flh2_tv_banner);
        magicindicator = (MagicIndicator)itemView.findViewById(R.id.flh2_mi_indicator);
        circleNavigator = new CircleNavigator(getActivity());
        circleNavigator.setCircleCount(adverising.size());
        circleNavigator.setCircleColor(Color.RED);
        magicindicator.setNavigator(circleNavigator);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicindicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // onPageScrolled reports the leftmost visible page, so the title tracks that page
                // while dragging.
                bannerText.setText(adverising.get(position).getTitle());
            }

            @Override
            public void onPageSelected(int position) {
                magicindicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicindicator.onPageScrollStateChanged(state);
            }
        });

        mPager.setCurrentItem(0);
        // Keeps all other ads alive. ViewPager raises values below 1 to 1, so an empty or
        // single-ad list still gets a limit of 1.
        mPager.setOffscreenPageLimit(adverising.size()-1);


        handler.sendEmptyMessageDelayed(Handler_Banner,4000);

        return itemView;
    }



    @Override
    public void showProgress() {
        // Direct calls, unlike getTJNews and MasterData, which post Handler_ShowProgressDlg and
        // Handler_DismissProgressDlg to handler.
        Utils.showProgressDlg(mProgressDlg);
    }

    @Override
    public void hideProgress() {
        Utils.dismissProgressDlg(mProgressDlg);
    }



    /**
     * Does nothing, so presenter messages and empty-data signals produce no UI from this fragment.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showNotData() {

    }

    @Override
    public void TagManager(View view,int position) {

        // When logged in, it fetches the row's tag choices and saves the anchor view and index for
        // NewsTag and saveNewsNot. When logged out, it only opens the login screen.
        if (getDbDataOperate().isLogin()) {
            RequestParams params = new RequestParams(this, getActivity());
            params.addFormDataPart("action", "getuserarticle");
            params.addFormDataPart("article_id", master.get(position).getNid());
            params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
            params.addFormDataPart("appid", "598");
            params.addFormDataPart("debug", Constants.debug);
            params.addFormDataPart("lat", AppApplication.getLatitude());
            params.addFormDataPart("lng", AppApplication.getLongitude());
            params.addFormDataPart("regid", AppApplication.getRegid());
            params.addFormDataPart("edition", AppApplication.getVersionName());

            presenter.getNesTag(params);

            tagView = view;
            this.position = position;
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void romveTag(NewsTagBean data,boolean type) {
        // Sends saveuserarticle only when type is true. The first tag's id is used as article_id,
        // so the tag list must have at least one entry. The reply arrives in saveNewsNot.
        if (type) {
            RequestParams params = new RequestParams(this, getActivity());
            params.addFormDataPart("action", "saveuserarticle");
            params.addFormDataPart("article_id", data.getTag().get(0).getId());
            params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
            params.addFormDataPart("appid", "598");
            params.addFormDataPart("debug", Constants.debug);
            params.addFormDataPart("lat", AppApplication.getLatitude());
            params.addFormDataPart("lng", AppApplication.getLongitude());
            params.addFormDataPart("regid", AppApplication.getRegid());
            params.addFormDataPart("edition", AppApplication.getVersionName());

            presenter.saveNesTag(params);
        }
    }

    @Override
    public void BrandClick(View view,int position) {
        // Needs a login, and it passes only sauthor2 to the brand screen.
        if (getDbDataOperate().isLogin()) {
            Intent intent = new Intent(getActivity(), BrandInfoActivity.class);
            intent.putExtra("sauthor2", master.get(position).getSauthor2());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void FromClick(View view,int position) {

        // Needs no login. It records the row as a row-level target, so a returned bOrder sets this
        // row's is_dy and updates other rows by the same author.
        bListDetail = true;
        mCurDetailPos = position;
        Intent intent = new Intent(getActivity(), BrandInfoActivity.class);
        intent.putExtra("sauthor", master.get(position).getSauthor());
        intent.putExtra("sauthor_id", master.get(position).getSauthor_id());
        startActivityForResult(intent, Constants.UserOrderStatus);
    }

    @Override
    public void RecomSauthDetailClick(View view, int position,int cellPos) {

        // Records a nested cell as the target, so onActivityResult changes only that cell's is_dy.
        bListDetail = false;
        mCurDetailPos = position;
        mCurCellDetailPos = cellPos;
        Intent intent = new Intent(getActivity(), BrandInfoActivity.class);
        intent.putExtra("sauthor", master.get(position).getList().get(cellPos).getSauthor());
        intent.putExtra("sauthor_id", master.get(position).getList().get(cellPos).getId());
        startActivityForResult(intent, Constants.UserOrderStatus);
    }

    @Override
    public void FromOrderClick(View view,int position) {
        if (getDbDataOperate().isLogin()) {
            // bList must be set before requestDoOrderOpera, which reads it to choose between the
            // row author and the cell author.
            bList = true;
            requestDoOrderOpera(position);
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void RecomSauthOrderClick(View view,int position,int cellPos) {
        if (getDbDataOperate().isLogin()) {
            // mCellPos is stored before the request, both for requestDoOrderOpera and for order,
            // which flips that same cell.
            bList = false;
            mCellPos = cellPos;
            requestDoOrderOpera(position);
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 订阅操作
     */
    private void requestDoOrderOpera(int position){
        // Sends userdinyue with type always "1". Whether it subscribes or unsubscribes is decided
        // by the server message that order compares.
        RequestParams params = new RequestParams(this,getActivity());
        params.addFormDataPart("action","userdinyue");
        params.addFormDataPart("appid","598");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("lat", AppApplication.getLatitude());
        params.addFormDataPart("lng",AppApplication.getLongitude());
        params.addFormDataPart("regid",AppApplication.getRegid());
        params.addFormDataPart("edition",AppApplication.getVersionName());
        if (bList) {
            params.addFormDataPart("sauthor", master.get(position).getSauthor());
            params.addFormDataPart("id", master.get(position).getSauthor_id());
        } else {
            params.addFormDataPart("sauthor", master.get(position).getList().get(mCellPos).getSauthor());
            params.addFormDataPart("id", master.get(position).getList().get(mCellPos).getId());
        }
        params.addFormDataPart("uid",getDbDataOperate().getUserInfo().getUid());
        params.addFormDataPart("type","1");
        // Saved so order updates the row that was tapped.
        mCurListIndex = position;

        presenter.order(params);
    }

    @Override
    public void CollectionClick(View view,int position) {

        if (getDbDataOperate().isLogin()) {
            // Saved before the request so userShou can update this row's favorite state and count.
            mCurListIndex = position;

            RequestParams params = new RequestParams(this, getActivity());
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
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void userShou(int code,String message) {
        toast(message);
        // Code 0 means success. A message containing "取消" counts as an unfavorite, so is_favorite
        // becomes "0" and collect "12" becomes "11". Any other success sets "1", and "12" becomes
        // "13". Non-zero codes only show the toast.
        if (code == 0 && message.contains("取消")) {
            master.get(mCurListIndex).setIs_favorite("0");
            // collect must parse as an integer, or Integer.parseInt throws.
            master.get(mCurListIndex).setCollect(""+(Integer.parseInt(master.get(mCurListIndex).getCollect())-1));
            mAdapter.notifyDataSetChanged();
        } else if (code == 0 && !message.contains("取消")) {
            master.get(mCurListIndex).setIs_favorite("1");
            master.get(mCurListIndex).setCollect(""+(Integer.parseInt(master.get(mCurListIndex).getCollect())+1));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void ShareClick(View view,int position) {

        // 自定义分享弹出框显示
        SharePopWindow.getInstance(getActivity()).setParent(view).shareContent(getActivity().getIntent(),
                master.get(position).getTitle(), master.get(position).getDes(),
                master.get(position).getUrl(), master.get(position).getSauthor_icon()).showPopuWindow();

    }

    @Override
    public void LinkClick(View view,int position) {
        // Opens the same detail screen as a row tap, with the same extras, and records the row for
        // the result.
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", master.get(position).getUrl());
        intent.putExtra("content", master.get(position).getDes());
        intent.putExtra("title", master.get(position).getTitle());
        intent.putExtra("icon", master.get(position).getSauthor_icon());
        intent.putExtra("nid", master.get(position).getNid());
        intent.putExtra("sauthor", master.get(position).getSauthor());
        intent.putExtra("pos", position);
        intent.putExtra("bOrder", master.get(position).getIs_dy().equals("0"));
        intent.putExtra("collect", master.get(position).getCollect());

        bListDetail = true;
        mCurDetailPos = position;

        startActivityForResult(intent, Constants.UserOrderStatus);
    }

    @Override
    public void order(String msg) {
        toast(msg);
        // Only the exact texts "订阅成功" and "取消订阅成功" change is_dy. Any other message leaves the flag
        // as it was, but the list is still refreshed.
        if (bList) {
            if ("订阅成功".equals(msg)) {
                master.get(mCurListIndex).setIs_dy("1");
            } else if ("取消订阅成功".equals(msg)) {
                master.get(mCurListIndex).setIs_dy("0");
            }
            // A row-level change is also copied to every loaded row with the same author id. A
            // nested-cell change below is not.
            updateListData(master.get(mCurListIndex));
            mAdapter.notifyDataSetChanged();
        } else {
            if ("订阅成功".equals(msg)) {
                master.get(mCurListIndex).getList().get(mCellPos).setIs_dy("1");
            } else if ("取消订阅成功".equals(msg)) {
                master.get(mCurListIndex).getList().get(mCellPos).setIs_dy("0");
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes must both equal Constants.UserOrderStatus, so other results
        // are ignored.
        if (requestCode == Constants.UserOrderStatus && resultCode == Constants.UserOrderStatus) {
            if (data != null && data.hasExtra("bOrder")) {
                // hasExtra is checked first, so the default true is never used. For example, a
                // returned true sets is_dy to "0".
                boolean bOrder = data.getBooleanExtra("bOrder",true);
                if (bListDetail) {
                    if (bOrder) {
                        master.get(mCurDetailPos).setIs_dy("0");
                    } else {
                        master.get(mCurDetailPos).setIs_dy("1");
                    }
                    // Like order, a row-level result is copied to every row by the same author.
                    updateListData(master.get(mCurDetailPos));
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (bOrder) {
                        master.get(mCurDetailPos).getList().get(mCurCellDetailPos).setIs_dy("0");
                    } else {
                        master.get(mCurDetailPos).getList().get(mCurCellDetailPos).setIs_dy("1");
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
            if (data != null && data.hasExtra("bFav")) {
                String fav = data.getStringExtra("bFav");
                // The favorite string is written to the row at mCurDetailPos as returned, even
                // when bListDetail points at a nested cell.
                master.get(mCurDetailPos).setIs_favorite(fav);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies the subscription flag to every loaded item with the same author id, so all articles
     * by that author update together. Items whose id is null or "0" are skipped, and a passed bean
     * with a null author id matches none.
     */
    private void updateListData(MasterBean masterBean){
        for (int i=0;i<master.size();i++) {
            if (master.get(i).getSauthor_id() != null && !"0".equals(master.get(i).getSauthor_id())){
                if (master.get(i).getSauthor_id().equals(masterBean.getSauthor_id())) {
                    master.get(i).setIs_dy(masterBean.getIs_dy());
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){

            // Lazy first load. The flag is set before getTJNews because, for categories other than
            // "0", getTJNews builds the list only when the flag is true. Later visits skip this
            // block.
            if (!mTypeHomeBean.isbLoadData()) {
                mTypeHomeBean.setbLoadData(true);
                if (view == null) {
                    // Inflated here when the page becomes visible before onCreateView has run, so
                    // getTJNews and initView have a root to work with.
                    view = getActivity().getLayoutInflater().inflate(R.layout.fragment_list, null);
                }

                getTJNews();
            }
        }
    }



}
