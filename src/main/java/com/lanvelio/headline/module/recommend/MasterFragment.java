/*
 * Lazily loads one channel's news list into a pull-to-refresh RecyclerView, with an optional
 * hot-story header, and handles the row actions: subscribing to an author, favouriting, hiding by
 * tag, sharing and opening detail pages. Loading starts in setUserVisibleHint the first time the
 * page is shown: getTJNews asks the presenter for the top story, and its GetTJNews callback builds
 * the views, then requests page one of the list and the notice count. Each request is built here
 * as form fields and handed to the presenter, whose results return through the MasterView
 * callbacks; these update the shared master list and redraw the adapter. Because a reply does not
 * say which row it is for, each action first records its target row in fields such as
 * mCurListIndex, position, mCurDetailPos and the bList and bListDetail flags, and the callback
 * reads them back, so only one pending action of each kind is tracked at a time.
 */
package com.lanvelio.headline.module.recommend;

import android.annotation.SuppressLint;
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
 * 大咖Fragment
 */
public class MasterFragment extends BaseMvpFragment<MasterView,MasterPresenter>implements MasterView ,HomeListAdaper.OnItemTagCloseListener,NotTagPopWindow.OnTagCloseListener,HomeListAdaper.OnItemBrandListener,HomeListAdaper.OnItemFromListener,HomeListAdaper.OnItemFromOrderListener,HomeListAdaper.OnItemCollectionListener,HomeListAdaper.OnItemShareListener,HomeListAdaper.OnItemRecomSauthOrderListener,HomeListAdaper.OnItemRecomSauthDetailListener,HomeListAdaper.OnItemLinkListener{


    /**
     * Anchor view for the tag popup; TagManager sets it after sending its request, and NewsTag
     * reads it.
     */
    public View tagView ;
    /**
     * Row index of the article being hidden by tag; TagManager sets it and saveNewsNot removes
     * that row from master.
     */
    public int position ;

    private RecyclerView mRecyclerView;

    private PtrClassicFrameLayout ptrClassicFrameLayout;//刷新布局控件
    private TextView mNewsNumTV ;
    private View headView;
    private LinearLayout mMoreHotLL,mHotLinkLL;
    private TextView mHotContentTV,mHotNameTV;
    private ImageView mHotImgIV;

    /**
     * Top story from the gettjnews reply; when it is non-null initView adds a header built from
     * it, and when it is null no header is added.
     */
    private MasterBean mTopMasterBean ;
    /**
     * Channel descriptor supplied through setmTypeHomeBean; it gives the category id for requests
     * and the once-only loaded flag checked in setUserVisibleHint.
     */
    private TypeHomeBean mTypeHomeBean ;

    private View view;
    private HomeListAdaper adapter;
    private RecyclerAdapterWithHF mAdapter;
    /**
     * Banner entries; the Advertising callback replaces the whole list, and initViewPage and the
     * auto-scroll handler read it.
     */
    private List<AdvertisingBean> adverising = new ArrayList<>();

    private ChildViewPager mPager;

    /**
     * Rows of the news list shared with the adapter; page one replaces it and later pages append
     * to it, and every row index the click handlers receive is used directly as an index into it.
     */
    private List<MasterBean> master = new ArrayList<>();

    /**
     * 1-based page number; pull-to-refresh resets it to 1 and load-more increments it before
     * requesting.
     */
    private int pageIndex = 1;
    /**
     * False until the first pull-to-refresh; only while it is true does a page-one reply copy its
     * news count into news_num, so the first automatic load shows no count.
     */
    private boolean bNewsTips = false ;
    /**
     * Row targeted by the last subscribe or favourite request, read back when its reply arrives.
     */
    private int mCurListIndex = 0 ;
    /**
     * True when the last subscribe came from a row's own author button, false when it came from an
     * author in a row's nested list at index mCellPos.
     */
    private boolean bList = true ;
    private int mCellPos = 0 ;
    /**
     * Same split as bList, for screens opened for a result: false only for a nested author, whose
     * row and cell are mCurDetailPos and mCurCellDetailPos.
     */
    private boolean bListDetail = true ;
    private int mCurDetailPos = 0 ;
    private int mCurCellDetailPos = 0 ;
    private int mNoticeNum = 0 ;
    /**
     * Server timestamp from the last page-one reply, starting at "0"; it is sent only with
     * page-one requests.
     */
    private String timestamp = "0" ;
    /**
     * Count text shown in the news-count label after a refresh; an empty value keeps the label
     * hidden.
     */
    private String news_num = "" ;
    /**
     * Category id used by the last request, "0" when the channel has none; the header's more
     * button passes it on.
     */
    private String mCurCategoryid = "0" ;

    /**轮播图*/
    private TextView bannerText;
    /**
     * Banner header views built by initViewPage; the indicator's circle count is fixed from the
     * banner list size at build time.
     */
    private View itemView;
    private MagicIndicator magicindicator;
    private CircleNavigator circleNavigator; // 圆形导航器
    private BannerViewPagerAdapter mBannerAdapter ;

    /**
     * Creates the presenter that sends every request of this fragment and answers through the
     * MasterView methods.
     */
    @Override
    public MasterPresenter initPresenter() {
        return new MasterPresenter();
    }

    /**
     * Supplies the channel; it must be set before the page is first shown, because
     * setUserVisibleHint reads its loaded flag without a null check.
     */
    public void setmTypeHomeBean(TypeHomeBean mTypeHomeBean) {
        this.mTypeHomeBean = mTypeHomeBean;
    }

    /**
     * Inflates the layout only once and keeps it in view, so later calls return the same tree that
     * setUserVisibleHint may already have created, and widgets found in it stay valid.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_list, null);
        }
        return view;
    }

    /**
     * Requests the top story for this channel after settling mCurCategoryid from the channel ("0"
     * when it is absent or empty); the reply arrives in GetTJNews, which starts the rest of the
     * loading.
     */
    private void getTJNews(){

        if (mTypeHomeBean != null && mTypeHomeBean.getCategoryid() != null && !TextUtils.isEmpty(mTypeHomeBean.getCategoryid())) {
            mCurCategoryid = mTypeHomeBean.getCategoryid() ;
        } else {
            mCurCategoryid = "0" ;
        }
        RequestParams params = new RequestParams(this,getActivity());
        params.addFormDataPart("action", "gettjnews");
        params.addFormDataPart("appid","598");
        params.addFormDataPart("lat",AppApplication.getLatitude());
        params.addFormDataPart("lng",AppApplication.getLongitude());
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition",AppApplication.getVersionName());
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("categoryid", mCurCategoryid);
        params.addFormDataPart("edition",AppApplication.getVersionName());
        presenter.GetTJNews(params);

    }

    /**
     * Reply to getTJNews: stores the top story (null when there is none), then builds the list
     * views and requests page one and the notice count. initView must run first, because the list
     * update in MasterData uses the adapter and label it creates.
     */
    @Override
    public void GetTJNews(MasterBean data) {

        if (data != null) {
            mTopMasterBean = data ;
        } else {
            mTopMasterBean = null ;
        }
        initView();
        loadMaster();
        requestNewMsgNum() ;
    }

    /**
     * Looks up the list widgets and creates a new pair of adapters, registers this fragment as
     * every row listener, and adds the hot header only when a top story exists. Load-more starts
     * disabled and updateMasterListInfo turns it on after the first page arrives, so paging cannot
     * begin before page one is in master.
     */
    public void initView(){

        mNewsNumTV = (TextView)view.findViewById(R.id.fl_tv_newsNum) ;
        ptrClassicFrameLayout = (PtrClassicFrameLayout)view.findViewById(R.id.fl_pcf_frame);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.fl_rv_list) ;
        adapter =  new HomeListAdaper(getActivity());
        adapter.setOnItemTagCloseListener(this);
        adapter.setOnItemBrandListener(this);
        adapter.setOnItemFromListener(this);
        adapter.setOnItemFromOrderListener(this);
        adapter.setOnItemCollectionListener(this);
        adapter.setOnItemShareListener(this);
        adapter.setOnItemLinkListener(this);
        adapter.setOnItemRecomSauthOrderListener(this);
        adapter.setOnItemRecomSauthDetailListener(this);
        // The header/footer wrapper is what the RecyclerView shows; adapter holds the rows, and
        // row changes are announced through mAdapter.
        mAdapter = new RecyclerAdapterWithHF(adapter);
        if (mTopMasterBean != null) {
            mAdapter.addHeader(initHeadView());
        }
        mAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {


                // Rows whose author text is the promotion label open as an advert through Utils;
                // every other row opens the detail web page for a result.
                if (master.get(position).getSauthor().equals("推广")) {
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
                    // bOrder is true when the row's is_dy is "0"; onActivityResult reads the same
                    // flag back with the same meaning.
                    intent.putExtra("bOrder", master.get(position).getIs_dy().equals("0"));
                    intent.putExtra("collect", master.get(position).getCollect());
                    // Records which top-level row the detail screen belongs to, so
                    // onActivityResult updates that row.
                    bListDetail = true ;
                    mCurDetailPos = position;
                    startActivityForResult(intent, Constants.UserOrderStatus);

                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setLoadMoreEnable(false);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page one, and bNewsTips makes its reply show the new-item
                // count.
                pageIndex = 1;
                bNewsTips = true ;
                loadMaster();
                requestNewMsgNum() ;
                // The refresh header closes right after the requests are sent; the list changes
                // later, when MasterData arrives.
                ptrClassicFrameLayout.refreshComplete();
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // pageIndex is raised before the request, so a reply for page 3 is appended; the
                // footer is marked complete at once, with more data assumed.
                pageIndex++;
                loadMaster();
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        });
    }

    /**
     * Builds the hot-story header from mTopMasterBean, which must be non-null here; its more
     * button opens the hot list for mCurCategoryid, and its body opens the story page.
     */
    private View initHeadView() {

        headView = getActivity().getLayoutInflater().inflate(R.layout.fragment_list_head,null) ;

        mMoreHotLL = (LinearLayout)headView.findViewById(R.id.flh_ll_lasthot) ;
        mHotLinkLL = (LinearLayout)headView.findViewById(R.id.flh_ll_hotlink) ;
        mHotContentTV = (TextView)headView.findViewById(R.id.flh_tv_content) ;
        mHotImgIV = (ImageView)headView.findViewById(R.id.flh_iv_img) ;
        mHotNameTV = (TextView)headView.findViewById(R.id.flh_tv_name) ;
        mHotContentTV.setText(mTopMasterBean.getTitle());
        Glide.with(getActivity()).load(mTopMasterBean.getThumb1()).into(mHotImgIV);
        mHotNameTV.setText(mTopMasterBean.getSauthor());

        mMoreHotLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(),HotListActivity.class) ;
                intent.putExtra("categoryid",mCurCategoryid) ;
                startActivity(intent);
            }
        });
        mHotLinkLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A top story with a null or empty URL makes a tap on the body do nothing.
                if (mTopMasterBean.getUrl() == null || TextUtils.isEmpty(mTopMasterBean.getUrl())) {
                    return;
                }


                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", mTopMasterBean.getUrl());
                intent.putExtra("content", mTopMasterBean.getDes());
                intent.putExtra("title", mTopMasterBean.getTitle());
                intent.putExtra("icon", mTopMasterBean.getSauthor_icon());
                intent.putExtra("nid", mTopMasterBean.getNid());
                intent.putExtra("sauthor", mTopMasterBean.getSauthor());
                startActivity(intent);
            }
        });

        return headView ;
    }

    /**
     * Requests one page of the list with the channel's category, the page number, the
     * page-one-only timestamp, the uid, location and app fields; the reply goes to MasterData.
     */
    private void loadMaster(){

        RequestParams masterParams = new RequestParams(this,getActivity());
        masterParams.addFormDataPart("action","getnewslist");
        if (mTypeHomeBean != null && mTypeHomeBean.getCategoryid() != null && !TextUtils.isEmpty(mTypeHomeBean.getCategoryid())) {
            mCurCategoryid = mTypeHomeBean.getCategoryid() ;
            masterParams.addFormDataPart("categoryid", mTypeHomeBean.getCategoryid());
        } else {
            mCurCategoryid = "0" ;
            masterParams.addFormDataPart("categoryid", "0");
        }
        masterParams.addFormDataPart("page",pageIndex);
        // Only page one sends the timestamp: a refresh sends the value stored from the previous
        // page-one reply, while page 2 sends none.
        if (pageIndex == 1) {
            masterParams.addFormDataPart("timestamp",timestamp);
        }
        masterParams.addFormDataPart("appid", "598");
        // Logged-out users are sent with uid "0".
        if (getDbDataOperate().isLogin()) {
            masterParams.addFormDataPart("uid",getDbDataOperate().getUserInfo().getUid());
        } else {
            masterParams.addFormDataPart("uid","0");
        }
        masterParams.addFormDataPart("lat",AppApplication.getLatitude());
        masterParams.addFormDataPart("lng",AppApplication.getLongitude());
        masterParams.addFormDataPart("regid", AppApplication.getRegid());
        masterParams.addFormDataPart("edition",AppApplication.getVersionName());
        masterParams.addFormDataPart("debug", Constants.debug);
        masterParams.addFormDataPart("tj", "1");
        presenter.MasterData(masterParams);

    }
    /**
     * Merges a list reply: page one replaces master and stores the new timestamp (and, after a
     * refresh, the count), and later pages append. A null reply or null result leaves master
     * unchanged but still redraws, and pageIndex keeps its raised value.
     */
    @Override
    public void MasterData(Master data) {
        if(data != null && data.getResult() != null){
            if (pageIndex == 1) {
                master = data.getResult();
                timestamp = data.getTimestamp();
                if (bNewsTips) {
                    news_num = data.getNews_num() ;
                }
            }else{
                master.addAll(data.getResult());
            }
        }
        updateMasterListInfo() ;
    }

    /**
     * Redraws the list from master; on page one it also shows the count label for three seconds
     * when news_num has text, and hides the label otherwise.
     */
    private void updateMasterListInfo() {

        if (1 == pageIndex) {
            if (!TextUtils.isEmpty(news_num)) {
                mNewsNumTV.setVisibility(View.VISIBLE);
                mNewsNumTV.setText(news_num);
                sleep();
            } else {
                mNewsNumTV.setVisibility(View.GONE);
            }
        }
        adapter.setList(master);
        mAdapter.notifyDataSetChanged();
        // Enabling load-more here, after the first reply, is what lets paging start.
        ptrClassicFrameLayout.setLoadMoreEnable(true);
    }

    /**
     * Asks for the unread notice count only for a logged-in user; the reply arrives in
     * getNoticeNum.
     */
    private void requestNewMsgNum() {

        if (getDbDataOperate().isLogin()) {
            RequestParams params = new RequestParams(this, getActivity());
            params.addFormDataPart("action", "getnoticenum");
            params.addFormDataPart("regid", AppApplication.getRegid());
            params.addFormDataPart("debug", Constants.debug);
            params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
            params.addFormDataPart("edition", AppApplication.getVersionName());
            presenter.getNoticeNum(params);
        }
    }

    /**
     * Parses the notice count, which must be a decimal string or Integer.parseInt throws, and
     * records in shared preferences whether there are new notices; a null or empty count leaves
     * the preferences unchanged.
     */
    @Override
    public void getNoticeNum(NoticeNumBean bean) {

        if (bean != null && bean.getNum() != null && !TextUtils.isEmpty(bean.getNum())) {
            mNoticeNum = Integer.parseInt(bean.getNum()) ;
            if (mNoticeNum > 0) {
                Utils.updateSharedPrefsNewMsg(getActivity(), true);
            } else {
                SharedPrefsUtil.putValue(getActivity(), Constants.SharedPrefs_BNewNotice, false) ;
            }
        }
    }

    /**
     * For a logged-in user, requests the tag choices for this row's article and remembers the
     * anchor view and row for NewsTag and saveNewsNot; otherwise opens login.
     */
    @Override
    public void TagManager(View view, int position) {

        //登陆
        if(getDbDataOperate().isLogin()){
            RequestParams params = new RequestParams(this,getActivity());
            params.addFormDataPart("action", "getuserarticle");
            params.addFormDataPart("article_id",master.get(position).getNid());
            params.addFormDataPart("uid",getDbDataOperate().getUserInfo().getUid());
            params.addFormDataPart("appid", "598");
            params.addFormDataPart("debug", Constants.debug);

            params.addFormDataPart("lat",AppApplication.getLatitude());
            params.addFormDataPart("lng",AppApplication.getLongitude());
            params.addFormDataPart("regid", AppApplication.getRegid());
            params.addFormDataPart("edition",AppApplication.getVersionName());

            presenter.getNesTag(params);
            // These are set after the request is issued, and the reply handlers read them from
            // these fields.
            tagView = view;
            this.position=position;
        }else{
            Intent intent = new Intent(getActivity(),LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void NewsTag(NewsTagBean bean) {

        // Shows the tag popup anchored at tagView and registers this fragment for its close event,
        // which comes back through romveTag.
        NotTagPopWindow.getInstance(getActivity()).builParent(tagView).builData(bean).initView().show2().setOnTagCloseListener(this);
    }

    @Override
    public void romveTag(NewsTagBean data ,boolean type) {

        // Only a close with type true saves the choice; it sends the id of the first tag in the
        // reply, so the tag list must be non-empty.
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

    /**
     * Confirms the hide and removes row position from master, which shifts every later row up by
     * one.
     */
    @Override
    public void saveNewsNot(String mssage) {

        toast(mssage);
        master.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Subscribe button on a row's own author: a logged-in user sends the request for the row's
     * author, and anyone else goes to login.
     */
    @Override
    public void FromOrderClick(View view, int position) {

        if (getDbDataOperate().isLogin()) {
            bList = true ;
            //订阅
            requestDoOrderOpera(position) ;
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Subscribe button on an author in a row's nested list; the cell index is kept in mCellPos for
     * the reply.
     */
    @Override
    public void RecomSauthOrderClick(View view, int position, int cellPos) {

        if (getDbDataOperate().isLogin()) {
            bList = false ;
            mCellPos = cellPos ;
            //订阅
            requestDoOrderOpera(position) ;
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Sends the subscribe toggle for either the row's author or the nested author, chosen by bList
     * and mCellPos, and records the row in mCurListIndex for order.
     */
    private void requestDoOrderOpera(int position) {

        RequestParams params = new RequestParams(this, getActivity());
        params.addFormDataPart("action", "userdinyue");
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("lat", AppApplication.getLatitude());
        params.addFormDataPart("lng", AppApplication.getLongitude());
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        if (bList) {
            params.addFormDataPart("sauthor", master.get(position).getSauthor());
            params.addFormDataPart("id", master.get(position).getSauthor_id());
        } else {
            params.addFormDataPart("sauthor", master.get(position).getList().get(mCellPos).getSauthor());
            params.addFormDataPart("id", master.get(position).getList().get(mCellPos).getId());
        }
        params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
        params.addFormDataPart("type", "1");
        mCurListIndex = position ;
        presenter.order(params);
    }

    /**
     * Reply to requestDoOrderOpera: the toast text decides the new state, is_dy "1" for the
     * subscribed message and "0" for the unsubscribed one; any other text changes nothing but
     * still redraws.
     */
    @Override
    public void order(String msg) {

        toast(msg);
            if (bList) {
                if ("订阅成功".equals(msg)) {
                    master.get(mCurListIndex).setIs_dy("1");
                }else  if ("取消订阅成功".equals(msg)) {
                    master.get(mCurListIndex).setIs_dy("0");
                }
                // Copies the row's new is_dy to every other row with the same author id; for
                // example, rows 2 and 5 that both have author id 17 both turn subscribed.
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
        if ("订阅成功".equals(msg)) {
        }

    }

    /**
     * Favourite toggle: a logged-in user sends a fav request for the row's article id, and the row
     * is recorded in mCurListIndex; anyone else goes to login.
     */
    @Override
    public void CollectionClick(View view, int position) {
        //收藏
        if(getDbDataOperate().isLogin()){
            mCurListIndex = position ;
            RequestParams params = new RequestParams(this,getActivity());
            params.addFormDataPart("action", "fav");
            params.addFormDataPart("uid",getDbDataOperate().getUserInfo().getUid());
            params.addFormDataPart("nid",master.get(position).getNid());
            params.addFormDataPart("appid", "598");
            params.addFormDataPart("debug", Constants.debug);

            params.addFormDataPart("lat",AppApplication.getLatitude());
            params.addFormDataPart("lng",AppApplication.getLongitude());
            params.addFormDataPart("regid", AppApplication.getRegid());
            params.addFormDataPart("edition",AppApplication.getVersionName());
            presenter.addShouC(params);
        }else{
            Intent intent = new Intent(getActivity(),LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Reply to CollectionClick: with code 0, a message containing the word for cancel means
     * unfavourited and any other message means favourited; a non-zero code only shows the toast.
     */
    @Override
    public void userShou(int code,String message) {
        toast(message);

        if(code==0&&message.contains("取消")){

            master.get(mCurListIndex).setIs_favorite("0");
            // The count is stored as text, so it is parsed, changed by one and stored back, e.g.
            // "12" becomes "11"; non-numeric text makes Integer.parseInt throw.
            master.get(mCurListIndex).setCollect(""+(Integer.parseInt(master.get(mCurListIndex).getCollect())-1));
            mAdapter.notifyDataSetChanged();
        }else if(code==0&&!message.contains("取消")){

            master.get(mCurListIndex).setIs_favorite("1");
            master.get(mCurListIndex).setCollect(""+(Integer.parseInt(master.get(mCurListIndex).getCollect())+1));
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Opens the share popup anchored at the tapped view with the row's title, description, URL and
     * author icon.
     */
    @Override
    public void ShareClick(View view, int position) {
        //分享
        SharePopWindow.getInstance(getActivity()).setParent(view).shareContent(getActivity().getIntent(), master.get(position).getTitle(),master.get(position).getDes(),master.get(position).getUrl(),master.get(position).getSauthor_icon()).showPopuWindow();
    }

    /**
     * Opens the same detail page as a row tap without the promotion check, and records the row for
     * onActivityResult.
     */
    @Override
    public void LinkClick(View view, int position) {

        Intent intent = new Intent(getActivity(),WebViewActivity.class);
        intent.putExtra("url",master.get(position).getUrl());
        intent.putExtra("content",master.get(position).getDes());
        intent.putExtra("title",master.get(position).getTitle());
        intent.putExtra("icon",master.get(position).getSauthor_icon());
        intent.putExtra("nid",master.get(position).getNid());
        intent.putExtra("sauthor",master.get(position).getSauthor());
        intent.putExtra("pos", position);
        intent.putExtra("bOrder", master.get(position).getIs_dy().equals("0"));
        intent.putExtra("collect",master.get(position).getCollect());

        bListDetail = true ;
        mCurDetailPos = position ;
        startActivityForResult(intent, Constants.UserOrderStatus);
    }

    /**
     * Author brief: a logged-in user gets BrandInfoActivity with the row's sauthor2, not opened
     * for a result; anyone else goes to login.
     */
    @Override
    public void BrandClick(View view, int position) {
        //大咖简介
        if(getDbDataOperate().isLogin()){
            Intent intent = new Intent(getActivity(),BrandInfoActivity.class);
            intent.putExtra("sauthor2",master.get(position).getSauthor2());
            startActivity(intent);
        }else{
            Intent intent = new Intent(getActivity(),LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens the page of the row's own author for a result, so a subscribe change made there is
     * applied by onActivityResult.
     */
    @Override
    public void FromClick(View view, int position) {
        //主编主持详情
        bListDetail = true ;
        mCurDetailPos = position ;
        Intent intent = new Intent(getActivity(),BrandInfoActivity.class);
        intent.putExtra("sauthor",master.get(position).getSauthor());
        intent.putExtra("sauthor_id",master.get(position).getSauthor_id());
        startActivityForResult(intent, Constants.UserOrderStatus);
    }

    /**
     * Opens the page of the nested author at cellPos for a result; bListDetail false makes
     * onActivityResult update that nested entry.
     */
    @Override
    public void RecomSauthDetailClick(View view, int position, int cellPos) {
        //主编主持详情
        bListDetail = false ;
        mCurDetailPos = position ;
        mCurCellDetailPos = cellPos ;
        Intent intent = new Intent(getActivity(),BrandInfoActivity.class);
        intent.putExtra("sauthor",master.get(position).getList().get(cellPos).getSauthor());
        intent.putExtra("sauthor_id",master.get(position).getList().get(cellPos).getId());
        startActivityForResult(intent, Constants.UserOrderStatus);
    }

    /**
     * Applies subscribe and favourite changes made on a detail or author page to the recorded row,
     * then redraws.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 8192 is shared by item clicks, link clicks, FromClick and
        // RecomSauthDetailClick, and the detail screen must answer with result code 8192 too.
        // mCurDetailPos says which row the result belongs to. bListDetail is false only after
        // RecomSauthDetailClick, since every other opener sets it back to true.
        if (requestCode == Constants.UserOrderStatus
                && resultCode == Constants.UserOrderStatus) {

            // After a login the channel pages are rebuilt with the server's state, so a result
            // whose row is no longer in this page's list has nothing to update.
            if (mCurDetailPos >= master.size() || !bListDetail
                    && (master.get(mCurDetailPos).getList() == null
                    || mCurCellDetailPos >= master.get(mCurDetailPos).getList().size())) {
                return;
            }
            if (data != null && data.hasExtra("bOrder")) {
                // A missing flag defaults to true, which maps to is_dy "0"; true means not
                // subscribed, the same meaning as the flag the row tap sends.
                boolean bOrder = data.getBooleanExtra("bOrder", true);
                if (bListDetail) {

                    if (bOrder) {
                        master.get(mCurDetailPos).setIs_dy("0");
                    } else {
                        master.get(mCurDetailPos).setIs_dy("1");
                    }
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

            // The favourite state arrives as text and is stored unchanged on the top-level row at
            // mCurDetailPos.
            if (data != null && data.hasExtra("bFav")) {
                String fav = data.getStringExtra("bFav");
                master.get(mCurDetailPos).setIs_favorite(fav);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Spreads masterBean's is_dy to every row sharing its author id; rows whose author id is null
     * or "0" are skipped, so rows without an author are never linked.
     */
    private void updateListData(MasterBean masterBean) {

        for (int i = 0 ; i < master.size() ; i++) {

            if (master.get(i).getSauthor_id() != null
                    && !"0".equals(master.get(i).getSauthor_id())
                    && master.get(i).getSauthor_id().equals(masterBean.getSauthor_id())) {
                master.get(i).setIs_dy(masterBean.getIs_dy());
            }
        }
    }

    /**
     * Lazy loading: the first time the page is shown and the channel's loaded flag is unset, it
     * sets the flag, inflates the layout if onCreateView has not run yet, and calls getTJNews to
     * start loading; mTypeHomeBean must already be set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        /**
         * 是否加载过数据了
         */
        if (isVisibleToUser && !mTypeHomeBean.isbLoadData()) {
            mTypeHomeBean.setbLoadData(true);
            if (null == view) {
                // 加载布局，初始化控件
                view = getActivity().getLayoutInflater().inflate(R.layout.fragment_list, null);
            }
            getTJNews() ;
        }
    }

    /**
     * Hides the count label three seconds after it is shown; the one-second ticks do nothing. Each
     * call starts its own timer, so when two page-one replies come within three seconds, the
     * earlier timer hides the label first.
     */
    private void sleep(){

        CountDownTimer timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                mNewsNumTV.setVisibility(View.GONE);
            }
        };
        timer.start();
    }

    /**
     * Plays the translate_in animation on the given view.
     */
    private void translateIn(View view) {
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_in);
        view.startAnimation(animation);
    }

    /**
     * Plays translate_out on the given view; when the animation ends the count label is hidden,
     * whichever view was animated.
     */
    private void translateOut(View view) {
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_out);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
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
    public void showProgress() {
        Utils.showProgressDlg(mProgressDlg);
    }

    @Override
    public void hideProgress() {
        Utils.dismissProgressDlg(mProgressDlg);
    }

    /**
     * Only dismisses the progress dialog; the message text is not displayed here.
     */
    @Override
    public void showMessage(String message) {
        Utils.dismissProgressDlg(mProgressDlg);
    }

    @Override
    public void showNotData() {

    }

    /**首页banner轮播*/
    private static final int Handler_Banner = 0 ;
    /**
     * Banner auto-scroll: each message moves the pager on by one, wrapping from the last banner to
     * the first, and posts the next message two seconds later, so the loop keeps itself going once
     * started; with three banners the order is 0, 1, 2, 0.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case Handler_Banner:
                    if (mPager.getCurrentItem() == adverising.size() - 1) {
                        //如果当前是最后一个则跳到第一张
                        mPager.setCurrentItem(0);
                    } else {
                        //下一张
                        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                    }
                    handler.sendEmptyMessageDelayed(Handler_Banner, 2000);
                    break;
            }
        }
    };

    /**
     * Builds the banner header around the current adverising list: the pager with its adapter, the
     * title text, and a red circle indicator with one circle per banner. It then posts the first
     * auto-scroll step, which comes four seconds later.
     */
    public View initViewPage() {
        // 通过LayoutInflater实例化布局
        itemView = getActivity().getLayoutInflater().inflate(R.layout.fragment_list_head, null);
        // 实例化控件
        mPager = (ChildViewPager) itemView.findViewById(R.id.flh2_cvp_pager);
        mBannerAdapter = new BannerViewPagerAdapter(getActivity(),adverising) ;
        // 设置适配器
        mPager.setAdapter(mBannerAdapter);

        bannerText = (TextView)itemView.findViewById(R.id.flh2_tv_banner);
        magicindicator = (MagicIndicator)itemView.findViewById(R.id.flh2_mi_indicator) ;
        // 配置
        circleNavigator = new CircleNavigator(getActivity());
        circleNavigator.setCircleCount(adverising.size());
        //红色
        circleNavigator.setCircleColor(Color.RED);
        // 将导航器和ViewPager建立联系
        magicindicator.setNavigator(circleNavigator);

        // ViewPager滑动监听
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // During a scroll, position is the left-hand page, so the title follows it; adverising
            // must contain that index.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // MagicIndicator onPageScrolled
                magicindicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                //设置滚动的图片的文字标题
                bannerText.setText(adverising.get(position).getTitle());

            }

            @Override
            public void onPageSelected(int position) {
                // MagicIndicator onPageSelected
                magicindicator.onPageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // MagicIndicator onPageScrollStateChanged
                magicindicator.onPageScrollStateChanged(state);

            }
        });




        // 默认显示第一页
        mPager.setCurrentItem(0);
        // Keeps every other banner as an offscreen page; for example, 4 banners keep 3 pages
        // besides the current one.
        mPager.setOffscreenPageLimit(adverising.size()-1);

        handler.sendEmptyMessageDelayed(Handler_Banner,4000);
        return itemView;
    }

    /**
     * 加载大图推荐顶部数据
     * */
    private void loadAdvertising() {
        // Builds the gettopad request for this channel's category ("0" when none); unlike
        // getTJNews and loadMaster it leaves mCurCategoryid unchanged. The reply arrives in
        // Advertising.
        RequestParams adverParams = new RequestParams(this, getActivity());
        //广告
        adverParams.addFormDataPart("appid", "598");
        if (mTypeHomeBean != null && mTypeHomeBean.getCategoryid() != null && !TextUtils.isEmpty(mTypeHomeBean.getCategoryid())) {
            adverParams.addFormDataPart("categoryid", mTypeHomeBean.getCategoryid());
        } else {
            adverParams.addFormDataPart("categoryid", "0");
        }
        adverParams.addFormDataPart("action", "gettopad");
        adverParams.addFormDataPart("lat", AppApplication.getLatitude());
        adverParams.addFormDataPart("lng", AppApplication.getLongitude());
        adverParams.addFormDataPart("regid", AppApplication.getRegid());
        adverParams.addFormDataPart("edition", AppApplication.getVersionName());
        adverParams.addFormDataPart("debug", Constants.debug);
        presenter.Advertising(adverParams);

    }

    /**
     * Stores the banner list, then runs the same start sequence as GetTJNews: build the views,
     * request page one and request the notice count.
     */
    @Override
    public void Advertising(List<AdvertisingBean> data) {

        adverising = data;
        initView();
        loadMaster();
        requestNewMsgNum();
    }
}
