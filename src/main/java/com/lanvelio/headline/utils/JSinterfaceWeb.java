package com.lanvelio.headline.utils;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.lanvelio.headline.module.Vitamio2Activity;

/**
 * 处理JS调用
 */

public class JSinterfaceWeb {
    private Context mContext;

    public JSinterfaceWeb(Context context) {
        mContext = context;
    }

    /**
     * Called from page JavaScript; despite its name it opens the video player with the given url as
     * its url extra. mContext should be an Activity, since no new-task flag is set.
     */
    @JavascriptInterface
    public void showToast(String url){
        // 打开新的界面播放视频

        Intent intent = new Intent(mContext , Vitamio2Activity.class);
        intent.putExtra("url" , url);
        mContext.startActivity(intent);
    }
}
