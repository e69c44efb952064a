/*
 * Application subclass that, on start, records itself as the global context and instance, reads
 * the package version, initialises sharing and JPush push, stores the push registration id,
 * configures OkHttpFinal with an on-disk response cache, and writes the app icon to external
 * storage as a share image. Beyond that the class is a static holder: location, version,
 * registration id, settings, menu and API beans are set by other code and read back through static
 * getters and setters. The response cache is built in a static initializer, so it already exists
 * when onCreate hands it to OkHttpFinal.
 */
package com.lanvelio.headline.app;

import com.lanvelio.headline.text.BlockDetectByPrinter;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.jpush.android.api.JPushInterface;

import com.lanvelio.headline.R;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.module.main.bean.ApiGetBean;
import com.lanvelio.headline.module.main.bean.MenuBean;
import com.lanvelio.headline.module.recommend.bean.SettingBean;
import com.lanvelio.headline.share.ShareUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Headers;
import okhttp3.Interceptor;

import okhttpfinal.OkHttpFinal;
import okhttpfinal.OkHttpFinalConfiguration;
import okhttpfinal.Part;

/**
 * 描述：AppApplication
 */

public class AppApplication extends Application {

    /**
     * Longitude and latitude stay null until their setters are called; nothing in this class fills
     * them.
     */
    private static String longitude;
    private static String latitude;
    /**
     * Package version name filled by getVersion; it starts as "" and falls back to "" if the
     * package lookup fails.
     */
    private static String versionName = "";
    private static String regid;
    /**
     * Set to the application in onCreate; setContext can replace it, and getContext returns null
     * before onCreate has run.
     */
    private static Context mContext = null;
    private static List<SettingBean> settingBeans;
    private static List<MenuBean> menuBeans;
    /**
     * The running application, set in onCreate (getInstance makes a bare one only before that);
     * volatile makes the published reference visible to other threads.
     */
    private static volatile AppApplication mInstance;
    private static ApiGetBean apiGetBean;

    private static String cachedirectory = Constants.Cache_Dir + "/caches";
    private static Cache cache;

    /**
     * 1024 * 1024 * 80 = 83,886,080 bytes (80 MiB); the int product fits in range and then widens
     * to long.
     */
    private static final long cacheSize = 1024 * 1024 * 80;

    public static void setContext(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }

    public static AppApplication getInstance() {
        if (mInstance == null) {
            synchronized (AppApplication.class) {
                if (mInstance == null) {
                    mInstance = new AppApplication();
                }
            }
        }
        return mInstance;
    }

    static {
        // Runs once when the class loads, before any instance method, so initOkHttpFinal always
        // finds cache set.
        cache = new Cache(new File(cachedirectory), cacheSize);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context and instance are published first, so everything started below sees the live
        // application through getContext and getInstance.
        mContext = this;
        mInstance = this;
        getVersion();

        ShareUtils.init(getApplicationContext());

        // JPush is initialised here, before getRegistrationID is read and stored as regid.
        JPushInterface.init(this);
        JPushInterface.setDebugMode(Constants.DEBUG_LOG);

        setRegid(JPushInterface.getRegistrationID(mContext));

        initOkHttpFinal();
        saveShareImage();
        BlockDetectByPrinter.start();
    }


    private void initOkHttpFinal() {
        List<Part> commomParams = new ArrayList<>();
        Headers commonHeaders = new Headers.Builder().build();
        List<Interceptor> interceptorList = new ArrayList<>();

        // Common parameters, headers and interceptors are all empty; requests time out after
        // Constants.REQ_TIMEOUT and responses go to the shared 80 MiB cache.
        final OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder()
                .setCommenParams(commomParams).setCommenHeaders(commonHeaders)
                .setTimeout(Constants.REQ_TIMEOUT).setCache(cache)
                .setInterceptors(interceptorList).setDebug(Constants.DEBUG_LOG);
        OkHttpFinal.getInstance().init(builder.build());
        createDir();
    }


    /**
     * Creates Constants.Cache_Dir with mkdirs when it is missing; the result of mkdirs is not
     * checked.
     */
    private void createDir() {
        File fileApplication = new File(Constants.Cache_Dir);
        if (!fileApplication.exists()) {
            fileApplication.mkdirs();
        }
    }

    /**
     * Reads versionName for this package from the PackageManager; on NameNotFoundException it
     * prints the trace and resets versionName to "".
     */
    private void getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
    }


    /**
     * Writes the app icon as a PNG to Constants.Share_app_img only when that file does not exist
     * yet, creating Cache_Dir first so createNewFile has a parent directory; any exception is
     * printed and swallowed so startup carries on. PNG is lossless, so the quality argument of 100
     * has no effect.
     */
    public void saveShareImage() {
        try {
            File f = new File(Constants.Share_app_img);
            if (!f.exists()) {
                File dirFile = new File(Constants.Cache_Dir);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                f.createNewFile();
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                FileOutputStream out = new FileOutputStream(f);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getLatitude() {
        return latitude;
    }

    public static void setLatitude(String latitude) {
        AppApplication.latitude = latitude;
    }

    public static String getLongitude() {
        return longitude;
    }

    public static void setLongitude(String longitude) {
        AppApplication.longitude = longitude;
    }

    /**
     * Returns the fixed string "8.0", not the package version; getOrgVersionName returns the value
     * read by getVersion.
     */
    public static String getVersionName() {
        return "8.0";
    }

    public static String getOrgVersionName() {
        return versionName;
    }

    public static void setVersionName(String versionName) {
        AppApplication.versionName = versionName;
    }

    public static String getRegid() {
        return regid;
    }

    public static void setRegid(String regid) {
        AppApplication.regid = regid;
    }

    /**
     * Settings, menu and API beans live only in memory and are null until their setters run.
     */
    public static List<SettingBean> getSettingBeans() {
        return settingBeans;
    }

    public static void setSettingBeans(List<SettingBean> sbeans) {
        settingBeans = sbeans;
    }


    public static List<MenuBean> getMenuBeans() {
        return menuBeans;
    }

    public static void setMenuBeans(List<MenuBean> mbeans) {
        menuBeans = mbeans;
    }

    public static ApiGetBean getApiGetBean() {
        return apiGetBean;
    }

    public static void setApiGetBean(ApiGetBean apiGetBean) {
        AppApplication.apiGetBean = apiGetBean;
    }
}
