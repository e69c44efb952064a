/*
 * Builds the recommend tab: a row of channel titles over a pager holding one MasterFragment per
 * user channel, plus buttons for editing channels and for searching. Channels come from
 * HomePresenter, and each of these triggers a reply that refills titleType: creating the view, a
 * login or logout event, and saving edited channels. The first reply after a view is inflated
 * builds the pager, adapter and indicator; later replies only rebuild the page list and notify
 * both. Editing needs a logged-in user: the full channel list opens TagPopWindow, and the chosen
 * channels come back through TagAdd and are saved to the server.
 */
package com.lanvelio.headline.module.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseEventEntiy;
import com.lanvelio.headline.common.base.BaseMvpFragment;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.module.main.LoginActivity;
import com.lanvelio.headline.module.recommend.adapter.FragAdapter;
import com.lanvelio.headline.module.recommend.bean.SaveTagBean;
import com.lanvelio.headline.module.recommend.bean.TypeHomeBean;
import com.lanvelio.headline.module.recommend.bean.TypeHomeResult;
import com.lanvelio.headline.module.recommend.presenter.HomePresenter;
import com.lanvelio.headline.module.recommend.presenter.view.HomeView;
import com.lanvelio.headline.utils.TagPopWindow;
import com.lanvelio.headline.utils.Utils;
import com.lanvelio.headline.view.ChildViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import okhttpfinal.RequestParams;

/**
 * 推荐
 */

public class RecommendFragment extends BaseMvpFragment<HomeView,HomePresenter> implements HomeView, TagPopWindow.OnTagCloseListener, View.OnClickListener {
    private MagicIndicator           magicIndicator;
    private CommonNavigator          commonNavigator;
    private ChildViewPager           mPager;
    private FragAdapter              adapter;
    /**
     * Channels currently shown, one page and one title per entry; each channel reply replaces the
     * list.
     */
    private List<TypeHomeBean>       titleType = new ArrayList<>();
    private ImageView                addTag;
    private LinearLayout             homeLayout;
    private View                     notlayout;
    /**
     * Root view inflated in onCreateView; initView and showNotData look up their children in it.
     */
    private View                     view;
    /**
     * Pages for the pager; FragAdapter is built over this list, and UpTagStatus clears and refills
     * the same list object.
     */
    private List<Fragment>           fragments;
    /**
     * True until the first channel reply builds the views of the current root view. Later replies
     * only rebuild the pages.
     */
    private boolean                  initStatus = true;
    @Override
    public HomePresenter initPresenter() {
        return new HomePresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recommend,null);
        // A new root view needs its children wired again, so the next channel reply must take the
        // initView path.
        initStatus = true;
        initData();
        return view;
    }

    private void initData() {
        RequestParams requestParams = new RequestParams(this, getActivity());
        requestParams.addFormDataPart("action", "getuserchannel");
        requestParams.addFormDataPart("appid", "598");
        requestParams.addFormDataPart("debug", Constants.debug);
        requestParams.addFormDataPart("edition", AppApplication.getVersionName());
        // Logged-out users ask for channels with uid 0.
        if(getDbDataOperate().isLogin()){
            requestParams.addFormDataPart("uid",getDbDataOperate().getUserInfo().getUid());
        }else{
            requestParams.addFormDataPart("uid", 0);
        }
        presenter.homeType(requestParams);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Handles login and logout events by fetching channels again, for the new user or for uid 0
     * after logout; homeType then rebuilds the pages from the reply.
     */
    public void onEvent(BaseEventEntiy event){
        if(event.getMsgId() == Constants.USERLOGINLOGOUT){
            RequestParams requestParams = new RequestParams(this, getActivity());
            requestParams.addFormDataPart("action", "getuserchannel");
            requestParams.addFormDataPart("appid", "598");
            requestParams.addFormDataPart("debug", Constants.debug);
            requestParams.addFormDataPart("edition", AppApplication.getVersionName());
            // msgStatus tells login from logout here, so the uid follows the event rather than the
            // stored login state.
            if(event.isMsgStatus()){
                requestParams.addFormDataPart("uid",getDbDataOperate().getUserInfo().getUid());
            }else{
                requestParams.addFormDataPart("uid", 0);
            }
            presenter.homeType(requestParams);
        }
    }

    @Override
    public void homeType(TypeHomeResult data) {
        titleType = data.getUserChannel();
        if(initStatus){
            initView(view);
        }else{
            UpTagStatus();
        }
    }

    @Override
    public void allType(TypeHomeResult data) {
        // Opens the channel editor with the user's channels and all channels, anchored on the add
        // button, and registers this fragment to hear when it closes.
        TagPopWindow.getInstance(getActivity()).builData(data.getUserChannel(), data.getChannel()).builParent(addTag).initView().show().setOnTagCloseListener(this);
    }

    @Override
    public void saveType(SaveTagBean bean, String message) {
        // Pages are rebuilt from titleType, which TagAdd has already set to the chosen channels
        // before saving.
        UpTagStatus();
        toast(message);
    }

    public void UpTagStatus(){
        // Each rebuild makes fresh MasterFragment instances, one per channel, in channel order.
        fragments.clear();
        for (int i = 0; i < titleType.size(); i++) {
            MasterFragment fragment = new MasterFragment();
            fragment.setmTypeHomeBean(titleType.get(i));
            fragments.add(fragment);
        }
        // Both the title row and the pager are notified, so titles and pages keep the same count.
        commonNavigator.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
        // Keeps every page alive: with 5 channels the limit is 4, so all other pages stay beside
        // any current one. ViewPager raises values under 1 to its default of 1.
        mPager.setOffscreenPageLimit(titleType.size()-1);
    }

    /**
     * Runs once per root view and clears initStatus first, so later channel replies go to
     * UpTagStatus.
     */
    private void initView(View view) {
        initStatus = false;
        homeLayout = (LinearLayout) view.findViewById(R.id.rc_ll_tags);
        homeLayout.setVisibility(View.VISIBLE);
        addTag = (ImageView) view.findViewById(R.id.fr_iv_addtag);
        addTag.setOnClickListener(this);
        view.findViewById(R.id.fr_ll_search).setOnClickListener(this);
        fragments = new ArrayList<>();
        for (int i=0;i<titleType .size();i++){
            MasterFragment fragment = new MasterFragment();
            fragment.setmTypeHomeBean(titleType.get(i));
            fragments.add(fragment);
        }
        adapter = new FragAdapter(getChildFragmentManager(), fragments);
        // The indicator needs mPager, adapter and titleType to be ready, so it is set up last.
        initIndicator(view);
    }

    public void initIndicator(View view) {
        mPager  = (ChildViewPager) view.findViewById(R.id.rc_cvp_pager);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(0);
        mPager.setOffscreenPageLimit(titleType .size() - 1);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.fr_mi_indicator);
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads titleType at each call, so a notify after titleType is replaced picks up
                // the new list.
                return titleType == null ? 0 : titleType.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(titleType.get(index).getCname());
                clipPagerTitleView.setTextColor(Color.parseColor("#888888"));
                clipPagerTitleView.setClipColor(Color.parseColor("#e14e90"));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title tap jumps the pager to that channel; index is final so each
                        // listener keeps its own position.
                        mPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Pager movement is forwarded to the indicator so the title clipping follows swipes and
        // selection.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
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

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showNotData() {
        // Shows the bundled no-data layout and asks the user to check the network.
        notlayout = view.findViewById(R.id.fr_include_notdata);
        notlayout.setVisibility(View.VISIBLE);
        toast("请检查网络");
    }

    @Override
    public void TagAdd(List<TypeHomeBean> myTagData, List<TypeHomeBean> allTagData) {
        // The chosen channels replace titleType before saving, so the saveType reply can rebuild
        // the pages from them.
        this.titleType = myTagData;
        StringBuffer stringBuffer = new StringBuffer();
        for (int i=0;i<titleType.size();i++){
            stringBuffer.append(titleType.get(i).getCategoryid());
            stringBuffer.append(",");
        }
        // Joins the category ids with commas and drops the trailing one; e.g. ids 3 and 7 build
        // "3,7," and are sent as "3,7".
        String ids = stringBuffer.substring(0,stringBuffer.toString().length()-1);
        RequestParams requestParams = new RequestParams(this, getActivity());
        requestParams.addFormDataPart("action", "saveuserchannel");
        requestParams.addFormDataPart("channel_ids", ids);
        requestParams.addFormDataPart("appid", "598");
        requestParams.addFormDataPart("debug", Constants.debug);
        requestParams.addFormDataPart("lat", AppApplication.getLatitude());
        requestParams.addFormDataPart("lng", AppApplication.getLongitude());
        requestParams.addFormDataPart("regid", AppApplication.getRegid());
        requestParams.addFormDataPart("edition", AppApplication.getVersionName());
        requestParams.addFormDataPart("uid",getDbDataOperate().getUserInfo().getUid());
        presenter.saveType(requestParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fr_iv_addtag:
                // Editing channels needs login; a logged-out tap opens the login screen instead of
                // fetching the channel lists.
                if(getDbDataOperate().isLogin()){
                    RequestParams requestParams = new RequestParams(this, getActivity());
                    requestParams.addFormDataPart("action", "getuserchannel");
                    requestParams.addFormDataPart("appid", "598");
                    requestParams.addFormDataPart("debug", Constants.debug);
                    requestParams.addFormDataPart("lat", AppApplication.getLatitude());
                    requestParams.addFormDataPart("lng", AppApplication.getLongitude());
                    requestParams.addFormDataPart("regid", AppApplication.getRegid());
                    requestParams.addFormDataPart("edition", AppApplication.getVersionName());
                    requestParams.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
                    presenter.allType(requestParams);
                }else{
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.fr_ll_search:
                // Search opens whether or not the user is logged in.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
        }
    }
}
