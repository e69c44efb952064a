/*
 * Builds the personal-centre screen. onCreateView inflates the layout, takes the share and
 * about-us links from the app's setting list, routes every row to onClick, and shows either the
 * logged-in profile or the logged-out placeholder. onResume redraws the header by reading the
 * local DB again, so a login or profile edit made in another screen appears on return. A receiver
 * registered in onCreateView and removed in onDestroy toggles the new-message label from the same
 * SharedPrefs flag that initView reads. onClick sends a logged-out user to LoginActivity for every
 * profile row, while the share and about-us rows work without login but need a non-empty URL.
 */
package com.lanvelio.headline.module.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseMvpFragment;
import com.lanvelio.headline.common.base.BasePresenter;
import com.lanvelio.headline.common.base.BaseView;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.module.main.LoginActivity;
import com.lanvelio.headline.module.recommend.bean.SettingBean;
import com.lanvelio.headline.module.user.bean.UserInfo;
import com.lanvelio.headline.utils.SharedPrefsUtil;
import com.lanvelio.headline.utils.Utils;
import com.lanvelio.headline.view.CircleImageView;
import com.lanvelio.headline.view.SharePopWindow;

import java.util.List;

/**
 * Uses the plain BasePresenter because this screen makes no requests of its own; its data comes
 * from AppApplication, the local DB helper and SharedPrefs.
 */
public class MineFragment extends BaseMvpFragment<BaseView, BasePresenter<BaseView>> implements View.OnClickListener {
    /**
     * Root view returned by onCreateView; initView looks up all child views from it.
     */
    private View mView;
    /**  头像  */
    private CircleImageView mHeadCIV;
    /**  用户昵称  */
    private TextView mUserNameTV;
    /**  个人签名  */
    private TextView mSignTV;
    /**  提示小红点  */
    private View tipsView;
    /**  新消息提示  */
    private TextView newMsgTV;
    /**  版本号  */
    private TextView mVersionTV;
    /**  分享链接  */
    private String shareUrl = "";
    /**  关于我们  */
    private String aboutUsUrl = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The call order matters: bindView writes to mVersionTV, which initView looks up, so
        // calling bindView before initView would reach a null field.
        mView = inflater.inflate(R.layout.fragment_mine,null);
        initData();
        initView(mView);
        bindView();
        /**  注册广播刷新新消息红点  */
        registerBoradcastReceiver();
        return mView;
    }

    /**  注册广播刷新新消息红点方法  */
    private void registerBoradcastReceiver() {
        // Only Broadcast_NewMsg intents pass this filter. NewsListActivity sends one right after
        // clearing the notice flag, which hides the label here.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.Broadcast_NewMsg);
        getActivity().registerReceiver(newMsgBroadcastReceiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the hosting activity, the same object the receiver was registered on in
        // registerBoradcastReceiver.
        getActivity().unregisterReceiver(newMsgBroadcastReceiver);
    }

    /**  新消息广播接收器  */
    private BroadcastReceiver newMsgBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again even though the filter admits only this one.
            if(intent.getAction().equals(Constants.Broadcast_NewMsg)) {
                // Reads the stored flag rather than any extra on the intent, so the broadcast only
                // means "recheck". The default is false, so a key that was never written hides the
                // label.
                if(SharedPrefsUtil.getValue(getActivity(),Constants.SharedPrefs_BNewNotice,false)) {
                    newMsgTV.setVisibility(View.VISIBLE);
                } else {
                    newMsgTV.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 数据初始化
     */
    private void initData() {
        // Scans every setting. If several beans share a name, the last one wins. With a null or
        // empty list both URLs stay "", and the share and about-us rows then show the toast
        // instead.
        List<SettingBean> beans = AppApplication.getSettingBeans();
        if(beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                // The literal is on the left of equals, so a bean with a null name is skipped
                // instead of throwing.
                if("fx".equals(beans.get(i).getName())) {
                    shareUrl = beans.get(i).getUrl();
                }
                if("gy".equals(beans.get(i).getName())) {
                    aboutUsUrl = beans.get(i).getUrl();
                }
            }
        }
    }

    /**
     * 界面初始化
     * @param view
     */
    private void initView(View view) {
        // Each clickable row uses this fragment as its listener, and onClick dispatches on the
        // view id.
        view.findViewById(R.id.fm_ll_baseinfo).setOnClickListener(this);
        mHeadCIV = (CircleImageView) view.findViewById(R.id.fm_civ_head);
        mUserNameTV = (TextView) view.findViewById(R.id.fm_tv_username);
        mSignTV = (TextView) view.findViewById(R.id.fm_tv_sign);
        tipsView = view.findViewById(R.id.fm_view_msgtip);
        newMsgTV = (TextView) view.findViewById(R.id.fm_tv_newmsg);
        mVersionTV = (TextView) view.findViewById(R.id.fm_tv_version);
        view.findViewById(R.id.fm_tv_order).setOnClickListener(this);
        view.findViewById(R.id.fm_tv_collection).setOnClickListener(this);
        view.findViewById(R.id.fm_tv_followposter).setOnClickListener(this);
        view.findViewById(R.id.fm_ll_carbrand).setOnClickListener(this);
        view.findViewById(R.id.fm_ll_comment).setOnClickListener(this);
        view.findViewById(R.id.fm_ll_newslist).setOnClickListener(this);
        view.findViewById(R.id.fm_ll_brokethenews).setOnClickListener(this);
        view.findViewById(R.id.fm_ll_setting).setOnClickListener(this);
        view.findViewById(R.id.fm_ll_share).setOnClickListener(this);
        view.findViewById(R.id.fm_ll_aboutus).setOnClickListener(this);
        // Sets the first header state; onResume makes the same choice each time the screen comes
        // back.
        if(getDbDataOperate().isLogin()) {
            loginUi();
        } else {
            logoffUi();
        }
        // Same rule as the receiver: the label is visible only while the stored flag is true.
        if(SharedPrefsUtil.getValue(getActivity(),Constants.SharedPrefs_BNewNotice,false)) {
            newMsgTV.setVisibility(View.VISIBLE);
        } else {
            newMsgTV.setVisibility(View.GONE);
        }
    }

    /**
     * 界面数据绑定
     */
    private void bindView() {
        // Shows the version name from AppApplication after a fixed prefix.
        mVersionTV.setText("微头条 V"+ AppApplication.getVersionName());
    }

    /**
     * 登录后的界面设置
     */
    private void loginUi() {
        // Relies on the DB holding a user while isLogin is true. The avatar loads only for a
        // non-empty URL, so a user without one keeps the image already in the view, for example
        // head_img set by logoffUi.
        UserInfo userInfo = getDbDataOperate().getUserInfo();
        if(!TextUtils.isEmpty(userInfo.getAvatar_url())) {
            Glide.with(getActivity()).load(userInfo.getAvatar_url()).dontAnimate().into(mHeadCIV);
        }
        mUserNameTV.setText(userInfo.getUsername());
        // An empty signature falls back to the same hint text that the logged-out header uses.
        if(TextUtils.isEmpty(userInfo.getSignature())) {
            mSignTV.setText(getResources().getString(R.string.txt_sign_tips));
        } else {
            mSignTV.setText(userInfo.getSignature());
        }
    }

    /**
     * 未登录界面设置
     */
    private void logoffUi() {
        // Resets all three header fields, so nothing from a previous login stays on screen after
        // logging out.
        mHeadCIV.setImageResource(R.drawable.head_img);
        mUserNameTV.setText(getResources().getString(R.string.txt_unlogin));
        mSignTV.setText(getResources().getString(R.string.txt_sign_tips));
    }
    @Override
    public BasePresenter<BaseView> initPresenter() {
        // No presenter work is done here; the base presenter only satisfies BaseMvpFragment.
        return new BasePresenter<>();
    }
    @Override
    public void onClick(View v) {
        // Every case except share and about-us first checks isLogin and opens LoginActivity
        // instead when nobody is logged in.
        switch (v.getId()) {
            // 个人信息
            case R.id.fm_ll_baseinfo:
                if(!getDbDataOperate().isLogin()) {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    Intent intent = new Intent(getActivity(), UserInfoUpdateActivity.class);
                    startActivity(intent);
                }
                break;
            // 个人订单
            case R.id.fm_tv_order:
                if(!getDbDataOperate().isLogin()) {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    Intent intent = new Intent(getActivity(), CarbrandActivity.class);
                    // CarbrandActivity serves two rows, and the "type" extra tells them apart: 0
                    // for the order row, 1 for the car-brand row further down.
                    intent.putExtra("type",0);
                    startActivity(intent);
                }
                break;
            // 收藏文章
            case R.id.fm_tv_collection:
                if(!getDbDataOperate().isLogin()) {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    Intent intent = new Intent(getActivity(), CollectionActivity.class);
                    startActivity(intent);
                }
                break;
            // 被关注
            case R.id.fm_tv_followposter:
                if(!getDbDataOperate().isLogin()) {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    // Opens the same UserCommitActivity as the submission row below, with no extra
                    // to tell the two apart.
                    Intent intent = new Intent(getActivity(), UserCommitActivity.class);
                    startActivity(intent);
                }
                break;
            // 爱车品牌
            case R.id.fm_ll_carbrand:
                if(!getDbDataOperate().isLogin()) {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    Intent intent = new Intent(getActivity(), CarbrandActivity.class);
                    intent.putExtra("type",1);
                    startActivity(intent);
                }
                break;
            // 投稿
            case R.id.fm_ll_comment:
                if(!getDbDataOperate().isLogin()) {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    Intent intent = new Intent(getActivity(), UserCommitActivity.class);
                    startActivity(intent);
                }
                break;
            // 消息列表
            case R.id.fm_ll_newslist:
                if(!getDbDataOperate().isLogin()) {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    Intent intent = new Intent(getActivity(), NewsListActivity.class);
                    startActivity(intent);
                }
                break;
            // 爆料
            case R.id.fm_ll_brokethenews:
                if(!getDbDataOperate().isLogin()) {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    Intent intent = new Intent(getActivity(), BrokeTheNewsActivity.class);
                    startActivity(intent);
                }
                break;
            // 设置
            case R.id.fm_ll_setting:
                if(!getDbDataOperate().isLogin()) {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                }
                break;
            // 分享
            case R.id.fm_ll_share:
                // shareUrl stays empty when initData found no "fx" setting. In that case a toast
                // is shown instead of the share popup, which is anchored to the clicked row.
                if(!TextUtils.isEmpty(shareUrl)) {
                    SharePopWindow.getInstance(getActivity()).setParent(v).
                            shareContent(new Intent(), "她的车", "她的车-为你推荐优质的女性用车专业内容", shareUrl, "")
                            .showPopuWindow();
                } else {
                    toast("别急，我们很快与您见面～～");
                }
                break;
            // 关于我们
            case R.id.fm_ll_aboutus:
                if(!TextUtils.isEmpty(aboutUsUrl)) {
                    // Opens the about-us URL with a fixed page title; the toast covers the case
                    // where initData found no "gy" setting.
                    Utils.goIntentAdver(getActivity(), aboutUsUrl, "关于我们");
                } else {
                    toast("别急，我们很快与您见面～～");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView too, so on first display the header is set twice with the same
        // result.
        if(getDbDataOperate().isLogin()) {
            loginUi();
        } else {
            logoffUi();
        }
    }
}
