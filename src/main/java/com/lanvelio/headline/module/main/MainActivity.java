/*
 * Hosts the app's four-tab home screen: on creation it reads the installed version code, asks the
 * presenter for update info and settings, shows or hides the car tabs from the application's menu
 * list, wires the tab bar and shows the first tab. Tab clicks go through switchTab, which
 * recolours labels and icons and calls showFragment, which adds each fragment into one container
 * the first time and afterwards only hides and shows it. The presenter answers through the
 * MainView methods, and updateVersion compares the server code with the value checkVersion stored.
 * A registered broadcast receiver toggles the unread-message dot from a shared preference, and a
 * second back press within two seconds ends the process.
 */
package com.lanvelio.headline.module.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseMvpActivity;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.module.find.FindFragment;
import com.lanvelio.headline.module.main.bean.MenuBean;
import com.lanvelio.headline.module.main.bean.UpdateBean;
import com.lanvelio.headline.module.main.presenter.MainPresenter;
import com.lanvelio.headline.module.main.presenter.view.MainView;
import com.lanvelio.headline.module.mine.MineFragment;
import com.lanvelio.headline.module.recommend.RecommendFragment;
import com.lanvelio.headline.module.recommend.bean.SettingBean;
import com.lanvelio.headline.module.usecar.UseCarFragment;
import com.lanvelio.headline.utils.SharedPrefsUtil;
import com.lanvelio.headline.utils.Utils;
import com.lanvelio.headline.view.AlertDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttpfinal.RequestParams;

public class MainActivity extends BaseMvpActivity<MainView, MainPresenter> implements MainView, View.OnClickListener {

    public Context context;
    //推荐
    private ImageView mRecommendIV;
    private TextView mRecommendTV;
    private RelativeLayout mRecommendRL;
    //发现
    private ImageView mFindIV;
    private TextView mFindTV;
    private RelativeLayout mFindRL;
    //用车
    private TextView mUsecarTV;
    private ImageView mUsecarIV;
    private RelativeLayout mUsecarRL;
    //我的
    private ImageView mMineIV;
    private TextView mMineTV;
    /**
     * Unread-message dot on the Mine tab; only the broadcast receiver changes its visibility.
     */
    private View mMineMsgIV;
    private RelativeLayout mMineRL;

    /**
     * Each fragment stays null until its tab is first shown; showFragment treats null as "not yet
     * added" and creates and adds it then.
     */
    private RecommendFragment mRecommendFragment;
    private FindFragment mFindFragment;
    private UseCarFragment mUseCarFragment;
    private MineFragment mMineFragment;

    /**
     * Menu entries taken from the application object; only the first entry's URL is used, as the
     * URL handed to UseCarFragment.
     */
    private List<MenuBean> menuBeans;
    private String mUseCarUrl;

    private LocationManager locationManager;
    /**
     * Static so the static commitUniqueID can fill it; stays null when phone-state permission is
     * missing, and initCarUrl then leaves out the uuid part.
     */
    protected static volatile String uniqueId;
    /**
     * Stays empty if neither the GPS nor the network provider is enabled.
     */
    private String locationProvider = "";
    /**
     * Query fragment such as "lat=31.2&lng=121.5"; only showLocation sets it, so it is null until
     * a last known location was found.
     */
    private String locationStr;
    private String latitude;
    private String longitude;

    /**
     * Installed versionCode, written by checkVersion and compared with the server code in
     * updateVersion; 0 until checkVersion runs.
     */
    private int mCurVisionCode = 0; //当前版本号
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before the update request so that updateVersion has the installed version code to
        // compare with.
        checkVersion();
        requestUpdateInfo();
        initMenu();
        iniView();
        // Runs after iniView so any last known location that showLocation stored in AppApplication
        // is sent in the lat and lng fields.
        requestUrlData();
        registerBoradcastReceiver();
    }

    /**
     * Reacts only to the new-message action and carries no data from the intent; the unread state
     * is read from shared preferences, so the sender must write that flag before broadcasting.
     */
    private BroadcastReceiver newMsgBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Constants.Broadcast_NewMsg)) {
                if (SharedPrefsUtil.getValue(MainActivity.this, Constants.SharedPrefs_BNewNotice, false)) { //有未读消息
                    mMineMsgIV.setVisibility(View.VISIBLE);
                } else {
                    mMineMsgIV.setVisibility(View.GONE);
                }
            }
        }
    };


    /**
     * Registered here from onCreate and unregistered in onDestroy.
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Constants.Broadcast_NewMsg);
        //注册广播
        registerReceiver(newMsgBroadcastReceiver, myIntentFilter);
    }

    /**
     * Binds the tab bar, shows the recommend tab, computes the device UUID and, if a location
     * permission is held, records the last position the system has cached, preferring GPS over the
     * network provider.
     */
    private void iniView() {
        mRecommendRL = (RelativeLayout) findViewById(R.id.tm2_rl_recommend);
        mFindRL = (RelativeLayout) findViewById(R.id.tm2_rl_find);
        mUsecarRL = (RelativeLayout) findViewById(R.id.tm2_rl_usecar);
        mMineRL = (RelativeLayout) findViewById(R.id.tm2_rl_mine);

        mRecommendIV = (ImageView) findViewById(R.id.tm2_iv_recommend);
        mFindIV = (ImageView) findViewById(R.id.tm2_iv_find);
        mUsecarIV = (ImageView) findViewById(R.id.tm2_iv_usecar);
        mMineIV = (ImageView) findViewById(R.id.tm2_iv_mine);

        mRecommendTV = (TextView) findViewById(R.id.tm2_tv_recommend);
        mFindTV = (TextView) findViewById(R.id.tm2_tv_find);
        mUsecarTV = (TextView) findViewById(R.id.tm2_tv_usecar);
        mMineTV = (TextView) findViewById(R.id.tm2_tv_mine);

        mMineMsgIV = findViewById(R.id.tm2_iv_msg);

        mRecommendRL.setOnClickListener(this);
        mFindRL.setOnClickListener(this);
        mUsecarRL.setOnClickListener(this);
        mMineRL.setOnClickListener(this);

        // Calls showFragment directly rather than switchTab, so the tab labels and icons are not
        // recoloured here and keep their layout state.
        showFragment(0);
        commitUniqueID(this);
        //获取地理位置管理器
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }
        // Either fine or coarse permission is enough to read the cached position; no live updates
        // are requested, so the value is whatever the system last stored.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location location = locationManager.getLastKnownLocation(locationProvider); //获取最近一次的位置
            if (location != null) {
                showLocation(location);
            }
        }
    }

    /**
     * Stores the position three ways: as a query fragment for initCarUrl and initRequestBaseUrl,
     * as strings, and in AppApplication for requestUrlData; e.g. 31.2 and 121.5 give
     * "lat=31.2&lng=121.5".
     */
    private void showLocation(Location location) {
        locationStr = "lat=" + location.getLatitude() + "&lng=" + location.getLongitude();
        latitude = location.getLatitude() + "";
        longitude = location.getLongitude() + "";
        AppApplication.setLatitude(latitude);
        AppApplication.setLongitude(longitude);
    }

    /**
     * A null list hides both car tabs; an empty list hides only the first and leaves the second as
     * the layout has it; one entry shows the first tab, hides the second and takes entry 0's URL;
     * two or more show both.
     */
    private void initMenu() {
        menuBeans = AppApplication.getMenuBeans();
        if (menuBeans != null) {
            if (menuBeans.size() > 0) {
                findViewById(R.id.tm2_rl_usecar).setVisibility(View.VISIBLE);
                mUseCarUrl = menuBeans.get(0).getUrl();
                if (menuBeans.size() > 1) {
                    findViewById(R.id.tm2_rl_usecar2).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tm2_rl_usecar2).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.tm2_rl_usecar).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.tm2_rl_usecar).setVisibility(View.GONE);
            findViewById(R.id.tm2_rl_usecar2).setVisibility(View.GONE);
        }
    }

    /**
     * 请求地址数据
     */
    private void requestUrlData() {
        // Asks the presenter for settings; the reply comes back through settings(), which keeps
        // only a non-empty list.
        RequestParams requestParams = new RequestParams(MainActivity.this, MainActivity.this);
        requestParams.addFormDataPart("action", "getset");
        requestParams.addFormDataPart("appid", "1");
        requestParams.addFormDataPart("debug", Constants.debug);
        requestParams.addFormDataPart("lat", AppApplication.getLatitude());
        requestParams.addFormDataPart("lng", AppApplication.getLongitude());
        requestParams.addFormDataPart("regid", AppApplication.getRegid());
        requestParams.addFormDataPart("edition", AppApplication.getVersionName());
        Log.i("kiki", "version=" + AppApplication.getVersionName());
        presenter.setting(requestParams);
    }

    private void requestUpdateInfo() {
        // Sends the original version name under a different appid than requestUrlData; the reply
        // arrives in updateVersion.
        RequestParams requestParams = new RequestParams(MainActivity.this, MainActivity.this);
        requestParams.addFormDataPart("action", "getver");
        requestParams.addFormDataPart("appid", "598");
        requestParams.addFormDataPart("debug", Constants.debug);
        requestParams.addFormDataPart("edition", AppApplication.getOrgVersionName());
        presenter.updateVersioin(requestParams);
    }

    /**
     * Reads this package's versionCode from the package manager into mCurVisionCode.
     */
    private void checkVersion() {
        PackageInfo info = null;
        PackageManager manager = getPackageManager();
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mCurVisionCode = info.versionCode;
    }

    /**
     * Queues the URL with the system DownloadManager over mobile or Wi-Fi, saving it as Hercar.apk
     * in the public "Trinea" directory; the later notification setting overwrites the earlier one,
     * so the notification stays after completion.
     */
    private void downloadApp(String url) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);

        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 设置允许使用的网络类型，这里是移动网络和wifi都可以
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalPublicDir("Trinea", "Hercar.apk");

        // 下载完成后仍显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        downloadManager.enqueue(request);
    }

    /**
     * 菜单切换
     */
    @TargetApi(21)
    protected void switchTab(int viewId) {
        // Each case marks one tab checked and the other three normal, both colour and icon, then
        // shows fragment index 0 to 3; any other id does nothing, and onClick passes the tapped
        // view id straight through.
        switch (viewId) {
            case R.id.tm2_rl_recommend:
                mRecommendTV.setTextColor(getResources().getColor(R.color.menu_check));
                mFindTV.setTextColor(getResources().getColor(R.color.menu_normal));
                mUsecarTV.setTextColor(getResources().getColor(R.color.menu_normal));
                mMineTV.setTextColor(getResources().getColor(R.color.menu_normal));

                mRecommendIV.setImageResource(R.drawable.tab_recommend_selected);
                mFindIV.setImageResource(R.drawable.tab_find);
                mUsecarIV.setImageResource(R.drawable.tab_usecar);
                mMineIV.setImageResource(R.drawable.tab_mine);
                showFragment(0);
                break;
            case R.id.tm2_rl_find:
                mRecommendTV.setTextColor(getResources().getColor(R.color.menu_normal));
                mFindTV.setTextColor(getResources().getColor(R.color.menu_check));
                mUsecarTV.setTextColor(getResources().getColor(R.color.menu_normal));
                mMineTV.setTextColor(getResources().getColor(R.color.menu_normal));

                mRecommendIV.setImageResource(R.drawable.tab_recommend);
                mFindIV.setImageResource(R.drawable.tab_find_selected);
                mUsecarIV.setImageResource(R.drawable.tab_usecar);
                mMineIV.setImageResource(R.drawable.tab_mine);
                showFragment(1);
                break;
            // This tab is visible only when initMenu found menu entries, so index 2 is reached
            // only then.
            case R.id.tm2_rl_usecar:
                mRecommendTV.setTextColor(getResources().getColor(R.color.menu_normal));
                mFindTV.setTextColor(getResources().getColor(R.color.menu_normal));
                mUsecarTV.setTextColor(getResources().getColor(R.color.menu_check));
                mMineTV.setTextColor(getResources().getColor(R.color.menu_normal));

                mRecommendIV.setImageResource(R.drawable.tab_recommend);
                mFindIV.setImageResource(R.drawable.tab_find);
                mUsecarIV.setImageResource(R.drawable.tab_usecar_selected);
                mMineIV.setImageResource(R.drawable.tab_mine);
                showFragment(2);
                break;
            case R.id.tm2_rl_mine:
                mRecommendTV.setTextColor(getResources().getColor(R.color.menu_normal));
                mFindTV.setTextColor(getResources().getColor(R.color.menu_normal));
                mUsecarTV.setTextColor(getResources().getColor(R.color.menu_normal));
                mMineTV.setTextColor(getResources().getColor(R.color.menu_check));

                mRecommendIV.setImageResource(R.drawable.tab_recommend);
                mFindIV.setImageResource(R.drawable.tab_find);
                mUsecarIV.setImageResource(R.drawable.tab_usecar);
                mMineIV.setImageResource(R.drawable.tab_mine_selected);
                showFragment(3);
                break;
        }
    }

    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter();
    }


    /**
     * 隐藏所有Fragment
     *
     * @param ft
     */
    private void hideFragment(FragmentTransaction ft) {
        // Hides every fragment already created, so after the caller's show or add only the chosen
        // fragment is visible.
        if (mRecommendFragment != null)
            ft.hide(mRecommendFragment);
        if (mFindFragment != null)
            ft.hide(mFindFragment);
        if (mUseCarFragment != null)
            ft.hide(mUseCarFragment);
        if (mMineFragment != null)
            ft.hide(mMineFragment);
    }

    /**
     * 显示相应片段
     *
     * @param index
     */
    private void showFragment(int index) {
        // Fragments are created on first use and then reused, so each keeps its state across tab
        // switches; all steps go into one transaction, and any exception is caught and ignored.
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            hideFragment(ft);
            switch (index) {
                case 0:
                    if (mRecommendFragment != null) {
                        ft.show(mRecommendFragment);
                    } else {
                        mRecommendFragment = new RecommendFragment();
                        ft.add(R.id.am_fl_content, mRecommendFragment);
                    }
                    break;
                case 1:
                    if (mFindFragment != null) {
                        ft.show(mFindFragment);
                    } else {
                        mFindFragment = new FindFragment();
                        ft.add(R.id.am_fl_content, mFindFragment);
                    }
                    break;
                case 2:
                    if (mUseCarFragment != null) {
                        ft.show(mUseCarFragment);
                    } else {
                        mUseCarFragment = new UseCarFragment();
                        ft.add(R.id.am_fl_content, mUseCarFragment);
                    }
                    // Set on every visit, not only on creation, so the fragment always receives
                    // the URL initMenu took from the first menu entry, which is null when there is
                    // none.
                    mUseCarFragment.setCarUrl(mUseCarUrl);
                    break;
                case 3:
                    if (mMineFragment != null) {
                        ft.show(mMineFragment);
                    } else {
                        mMineFragment = new MineFragment();
                        ft.add(R.id.am_fl_content, mMineFragment);
                    }
                    break;
            }
            // Allowing state loss lets the switch commit even after state was saved, at the cost
            // that the change may not survive a restore.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switchTab(v.getId());
    }

    @Override
    public void getMenu(List<MenuBean> menu) {

    }

    @Override
    public void settings(List<SettingBean> beans) {
        if (beans != null && beans.size() > 0) {
            AppApplication.setSettingBeans(beans);
        }
    }

    /**
     * uid is added only when logged in, location and uuid only when known, each followed by "&",
     * and appid=598 always comes last so the result never ends with "&"; e.g. uid 7 with no
     * location or uuid gives "...?uid=7&appid=598".
     */
    public String initCarUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append("http://blog.example/article/details/51681419?");
        if (getDbDataOperate().isLogin()) {
            sb.append("uid=" + getDbDataOperate().getUserInfo().getUid() + "&");
        }
        if (!TextUtils.isEmpty(locationStr)) {
            sb.append(locationStr + "&");
        }
        if (!TextUtils.isEmpty(uniqueId)) {
            sb.append("uuid=" + uniqueId + "&");
        }
        sb.append("appid=598");
        return sb.toString();
    }

    /**
     * Returns parameters each prefixed with "&" for appending to a URL that already has a query;
     * empty values are left out, and with none known the result is an empty string, e.g. regid
     * "r1" and version "1.0" without location give "&regid=r1&edition=1.0".
     */
    private String initRequestBaseUrl() {
        Bundle bundle = new Bundle();
        bundle.putString("lat", latitude);
        bundle.putString("lng", longitude);
        bundle.putString("regid", AppApplication.getRegid());
        bundle.putString("edition", AppApplication.getVersionName());
        getChannelName(this);
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(locationStr)) {
            sb.append("&" + locationStr);
        }
        if (!TextUtils.isEmpty(AppApplication.getRegid())) {
            sb.append("&regid=" + AppApplication.getRegid());
        }
        if (!TextUtils.isEmpty(AppApplication.getVersionName())) {
            sb.append("&edition=" + AppApplication.getVersionName());
        }
        return sb.toString();
    }

    /**
     * Returns null for a null activity, an unknown package or missing meta-data, and the text
     * "null" when the meta-data exists but lacks the key, because of the string concatenation.
     */
    public static String getChannelName(Activity ctx) {
        if (ctx == null) {
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null){
                    if (applicationInfo.metaData != null){
                        channelName = applicationInfo.metaData.get("UMENG_CHANNEL") + "";
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    /**
     * Volatile because the Timer thread clears it while the UI thread reads it.
     */
    private volatile boolean isExit = false;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // First back press sets isExit and shows a hint; a second press within 2000 ms finishes
        // the activity and kills the process. The timer task clears the flag and cancels its own
        // Timer so that thread ends.
        if(keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
            if(!isExit) {
                isExit = true;
                toast("在按一次返回按钮将退出程序!");
                //安排一个计时器任务，2秒后执行。具体就是2秒钟后，isExit会赋值为false
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                        timer.cancel();
                    }
                }, 2000);
            } else {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
        // Every key, back included, returns false without calling the superclass handler.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The catch covers unregistering a receiver that is no longer registered, which throws
        // IllegalArgumentException.
        try {
            unregisterReceiver(newMsgBroadcastReceiver);
        } catch (IllegalArgumentException e) {

        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showNotData() {

    }

    @Override
    public void updateVersion(UpdateBean bean) {
        if (bean != null) {
            int code = Integer.parseInt(bean.getCode());
            if (code > mCurVisionCode) {
                final String url = bean.getUrl();
                String msg = bean.getDes();
                if (msg.contains(";")) {
                    String[] lines = msg.split(";");
                    msg = "";
                    // Joins the pieces with newlines and no leading newline, so "a;b;c" shows as
                    // three lines; split drops trailing empty pieces, so "a;b;" gives two.
                    for (int i = 0; i < lines.length; i++) {
                        if (i == 0) {
                            msg += lines[i];
                        }else {
                            msg += "\n" + lines[i];
                        }
                    }
                }
                if (bean.getIs_update() != null && "1".equals(bean.getIs_update())) {
                    new com.lanvelio.headline.view.AlertDialog(this).builder()
                            .setTitle("版本升级")
                            .setMsg(msg)
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.downLoad(MainActivity.this, url);
                                }
                            })
                            .show();
                } else {
                    new com.lanvelio.headline.view.AlertDialog(this).builder()
                            .setTitle("版本升级")
                            .setMsg(msg)
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.downLoad(MainActivity.this, url);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .show();
                }
            }
        }

    }

    public static void commitUniqueID(Context context) {
        // Without phone-state permission it does nothing and uniqueId keeps its earlier value.
        // Otherwise the UUID's high 64 bits are the Android ID's hash, and the low 64 combine the
        // device id hash shifted left 32 bits with the SIM serial hash; the "" + prefixes turn
        // null returns into "null" before hashCode is called.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String tmDevice = "" + tm.getDeviceId();
            String tmSerial = "" + tm.getSimSerialNumber();
            String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            uniqueId = deviceUuid.toString();
        }
    }
}
