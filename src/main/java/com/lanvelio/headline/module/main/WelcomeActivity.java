/*
 * Runs the app's splash screen as a chain of network steps: once runtime permissions are settled
 * it fetches the host configuration, then the menu through MainPresenter, then an optional splash
 * advertisement, and finally waits two seconds before moving on. Each step starts only from the
 * callback of the one before it. The host bean stored in AppApplication supplies the base URL that
 * the later requests read. A tap on the ad sets isClick, so the timer's onFinish does not navigate
 * a second time.
 */
package com.lanvelio.headline.module.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseMvpActivity;
import com.lanvelio.headline.common.base.MyStringHttpRequestCallback;
import com.lanvelio.headline.common.base.MyStringHttpRequestCallback2;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.module.main.bean.Advertising;
import com.lanvelio.headline.module.main.bean.ApiGetBean;
import com.lanvelio.headline.module.main.bean.MenuBean;
import com.lanvelio.headline.module.main.bean.UpdateBean;
import com.lanvelio.headline.module.main.presenter.MainPresenter;
import com.lanvelio.headline.module.main.presenter.view.MainView;
import com.lanvelio.headline.module.recommend.bean.SettingBean;
import com.lanvelio.headline.utils.SharedPrefsUtil;
import com.lanvelio.headline.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttpfinal.HttpRequest;
import okhttpfinal.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseMvpActivity<MainView, MainPresenter> implements MainView {
    private ImageView imageView;
    /**
     * Set when the ad image is tapped with a non-empty URL; sleep's onFinish checks it so the
     * timer does not also call goToNext after the click has already navigated.
     */
    private boolean isClick = false;
    /**
     * Kept so onDestroy can cancel a countdown that is still pending.
     */
    private CountDownTimer timer;
    /**
     * Last parsed advertisement; the image click listener reads it later, after onStringSuccess
     * has returned.
     */
    private Advertising adver;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //处理从启页与主页面跳转工作
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;

            }
        }
    };//end Handler
    /**
     * Request code that ties the requestPermissions call to the answer in
     * onRequestPermissionsResult.
     */
    private int REQUEST_CODE = 100;

    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        imageView = (ImageView) findViewById(R.id.aw_iv_welcome);
        if (Build.VERSION.SDK_INT >= 23) { //6.0以上需要动态申请权限
            checkPermission();
        } else { //否则直接请求接口地址
            getHttpUrl();
        }
    }

    /**
     * Requests only the permissions not yet granted, so the system dialog lists just those. For
     * example, if storage is granted but phone state and both location permissions are not, three
     * names are requested. When none are missing, no result callback comes, which is why
     * getHttpUrl is called directly in that case.
     */
    public void checkPermission() {
        //判断用户权限，收集未授予的权限
        List<String> permission = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        //是否有需要授权的权限
        if (!permission.isEmpty()) {
            //申请权限
            ActivityCompat.requestPermissions(this, permission.toArray(new String[permission.size()]), REQUEST_CODE);
        } else {
            //权限已有，直接操作
            getHttpUrl();
        } //end if
    } //end method

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // The host request starts whatever the user answered, so the splash flow continues
            // even after a denial.
            getHttpUrl();
            // Only the first entry of grantResults is checked; it answers the first name in the
            // requested array, which is storage whenever storage was among the missing
            // permissions.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ((AppApplication) getApplication()).saveShareImage();
            }
        } //end if
    }

    /**
     * First network step: asks the host service for this app id's base URLs and stores them in
     * AppApplication for the later requests to use.
     */
    private void getHttpUrl() {
        RequestParams params = new RequestParams(this, this);
        params.addFormDataPart("appid", "598");
        HttpRequest.get("http://api.newsapp.example/gethost.php", params, new MyStringHttpRequestCallback2() {

            @Override
            protected void onSuccess(String s) {
                super.onSuccess(s);
            }

            @Override
            public void onStringSuccess(String s) {
                super.onStringSuccess(s);
                ApiGetBean apiGetBean = Utils.fromJson(s, ApiGetBean.class);
                // A response that fails to parse, or that has an empty orgBaseurl, is handled like
                // a failed request: the toast is shown and the menu step never starts.
                if (apiGetBean == null || TextUtils.isEmpty(apiGetBean.getOrgBaseurl())) {
                    notUrl();
                } else {
                    AppApplication.setApiGetBean(apiGetBean);
                    requestMenuData();
                }
            }

            @Override
            public void onStringFailure(String s) {
                super.onStringFailure(s);
                notUrl();
            }
        });
    }

    /**
     * Only shows a long toast; no timer is started, so the screen does not move on by itself.
     */
    private void notUrl() {
        Toast.makeText(this, "基础数据获取失败，请退出重新打开", Toast.LENGTH_LONG).show();
    }

    /**
     * Third step, reached from getMenu or showNotData's alternative path: requests a splash ad
     * from the base URL in the stored host bean. Each of the three callbacks ends by calling
     * sleep, so the two-second wait starts after a success, a string failure or a transport
     * failure.
     */
    private void Openadvertising() {
        RequestParams params = new RequestParams(this, this);
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("ct", Constants.ct);
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("action", "getad");
        params.addFormDataPart("edition", AppApplication.getVersionName());

        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyStringHttpRequestCallback() {
            @Override
            public void onStringSuccess(String s) {
                super.onStringSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    int dataIsNull = json.getInt("data_is_null");
                    // Only when data_is_null equals 1 is the body parsed into Advertising and its
                    // image loaded; any other value keeps the layout's default image.
                    if (dataIsNull == 1) {
                        Gson gson = new Gson();
                        adver = gson.fromJson(s, Advertising.class);
                        Glide.with(WelcomeActivity.this).load(adver.getData().getImg()).into(imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳转
                                String url = adver.getData().getUrl();
                                if (url != null && !TextUtils.isEmpty(url)) {
                                    isClick = true;
                                    // A link ending in .apk is passed to Utils.downLoad and the
                                    // usual next screen opens. Any other link opens in the ad
                                    // activity, and the splash finishes without going through
                                    // goToNext.
                                    if (url.endsWith(".apk")) { //apk
                                        Utils.downLoad(AppApplication.getContext(), url);
                                        goToNext();
                                    } else { //网页
                                        Utils.goIntentAdverAC(WelcomeActivity.this, adver.getData().getUrl());
                                        finish();
                                    }
                                } //end if

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after both the parsed path and the JSONException path.
                sleep();
            }

            @Override
            public void onStringFailure(String s) {
                super.onStringFailure(s);
                sleep();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                sleep();
            }
        });

    }


    /**
     * Starts a 2000 ms countdown with 1000 ms ticks. The ticks do nothing; only onFinish acts, and
     * it moves on unless an ad click has already done so.
     */
    private void sleep() {
        timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!isClick) goToNext();
            }
        }.start();
    }


    /**
     * Chooses the next screen from the first-run flag in shared preferences, which defaults to
     * true when it was never stored. A fresh install goes to RecommendSauthorActivity; otherwise
     * MainActivity opens. The flag is not written here.
     */
    private void goToNext() {
        boolean bFirst = SharedPrefsUtil.getValue(WelcomeActivity.this, Constants.bFirstFlag, true);
        if (bFirst) {
            Intent intent = new Intent(WelcomeActivity.this, RecommendSauthorActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Second step: the presenter loads the menu and reports back through MainView. getMenu
     * continues to the ad request, while showNotData goes straight to the timer.
     */
    private void requestMenuData() {
        RequestParams params = new RequestParams(this, this);
        params.addFormDataPart("action", "getmenu");
        params.addFormDataPart("ct", Constants.ct);
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("edition", AppApplication.getVersionName());
        presenter.menuData(params);
    }

    @Override
    public void getMenu(List<MenuBean> menu) {
        // A null or empty menu leaves whatever menu AppApplication already holds, and the ad step
        // still runs.
        if (menu != null && menu.size() > 0) {
            AppApplication.setMenuBeans(menu);
        }

        Openadvertising();
    }

    @Override
    public void updateVersion(UpdateBean upDate) {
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
    public void settings(List<SettingBean> settingBeans) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showNotData() {
        // With no menu data, the ad request is skipped and the splash goes straight to the
        // two-second wait.
        sleep();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the JPushInterface.onResume call in onResume, so the push SDK is told when
        // this screen leaves the foreground.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from opening another activity after this one is destroyed.
        if (timer != null) timer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
}
