/*
 * App-wide constants: the debug switch, server and share endpoints, the request timeout, message
 * and handler codes, SharedPreferences keys, and paths on external storage. Everything is static,
 * and the paths are resolved once when the class loads.
 */
package com.lanvelio.headline.common.data;

import android.os.Environment;

/**
 * constants
 */
public class Constants {

    /**
     * Also drives JPush debug mode and OkHttpFinal debug output in AppApplication.
     */
    public static final boolean DEBUG_LOG = false;

    public final static String IMAGEURL = "http://api.example/uploadimg/user/base.png";

    public final static int CHANNELTYPE = 12;

    public static final String Broadcast_NewMsg = "Broadcast_NewMsg";

    //OkHttpFinal
    public final static int REQ_TIMEOUT = 35 * 1000;//35s

    public static final int PushStyleStatus = 8193;
    public static final String bFirstFlag = "bfirstflag";
    public static final String appid = "YOUR_APP_ID";
    public static final String api = "http://api.example/gethost.php";

    public static final String ct = "android";
    public static final String debug = "1";
    public static final String url = "http://blog.example/article/details/51681419";

    public final static int UserOrderStatus = 8192;

    public static final int USERLOGINLOGOUT = 4096;

    public static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Ends with a slash; AppApplication creates this directory, puts its response cache beneath it
     * and writes the share image into it.
     */
    public static final String Cache_Dir = Environment.getExternalStorageDirectory()+"/headline/";

    /**
     * Unlike its neighbours this path is not final, so other code can reassign it before
     * saveShareImage reads it.
     */
    public static String Share_app_img = Cache_Dir + "/share_app.png";
    public static final int Screen_Padding = 40;
    public static final int Width_Img_Change = 400;
    public static final int Max_Img_Height = 500;

    public static final String WXAppID = "YOUR_WX_APP_ID";

    //Handler
    public final static int Handler_HttpRequestSuccess = 0x3001;
    public final static int Handler_HttpRequestFail = 0x3002;

    public final static String SharedPrefs_PopupAdver = "SharedPrefs_PopupAdver";
    public final static String SharedPrefs_FollowSuced_Push = "SharedPrefs_FollowSuced_Push";
    public final static String SharedPrefs_BNewNotice = "SharedPrefs_BNewNotice";

    public static final int Handler_DialogOkButtonClicked = 0x3003;
}
