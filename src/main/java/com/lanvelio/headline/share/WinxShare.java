/*
 * Fluent builder that sends a web page to WeChat as a chat or Moments share. Callers get the
 * shared object from getInstance, set url, title, content, icon and target, then call share. share
 * registers the API through WxUtils, then either warns that WeChat is missing or builds a
 * thumbnail and hands everything to WxUtils.sendWebPageWx. Set values persist between shares until
 * the instance is replaced for a new context.
 */
package com.lanvelio.headline.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.lanvelio.headline.R;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.view.AlertDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WinxShare {
    private static WinxShare instance;
    private static final String APP_ID = Constants.WXAppID;
    private Context mContext;
    private IWXAPI api;
    /**
     * Share target handed to WxUtils unchanged; it stays -1 until setShareType is called, normally
     * with WINX_CHAT or WINX_MOMENTS.
     */
    private int shareType = -1;
    public static final int WINX_CHAT = 0;
    public static final int WINX_MOMENTS = 1;
    private String url, title, icon, content;
    private Intent intent;

    public WinxShare(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The instance is made again when the caller's context differs from the one it holds.
     */
    public static WinxShare getInstance(Context mContext) {
        if (instance == null || instance.mContext != mContext) {
            synchronized (WinxShare.class) {
                if (instance == null || instance.mContext != mContext) {
                    instance = new WinxShare(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * Each setter returns the static instance, not this, so a chain started on an object built
     * with new continues on the shared one.
     */
    public WinxShare setUrl(String url) {
        this.url = url;
        return instance;
    }

    public WinxShare setShareType(int type) {
        this.shareType = type;
        return instance;
    }

    public WinxShare setTitle(String title) {
        this.title = title;
        return instance;
    }

    public WinxShare setIcon(String icon) {
        this.icon = icon;
        return instance;
    }

    public WinxShare setContent(String content) {
        this.content = content;
        return instance;
    }

    public WinxShare setIntent(Intent intent) {
        this.intent = intent;
        return instance;
    }

    public void share() {
        // Registration is repeated on every share, so the installed check reflects the device at
        // that moment.
        api = WxUtils.registWxApi(mContext);
        if (!api.isWXAppInstalled()) {
            // The dialog's only button has an empty handler, so it just closes the dialog and
            // nothing is sent.
            new AlertDialog(mContext)
                    .builder()
                    .setMsg("您手机上未检测到微信")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();
        } else {
            Bitmap thumb = null;
            try {
                if (!TextUtils.isEmpty(icon)) {
                    thumb = BitmapFactory.decodeFile(icon);
                }
                // Falls back to the app icon when icon is empty or decodeFile returns null for an
                // unreadable path.
                if (thumb == null) {
                    thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.app_icon);
                }
                WxUtils.sendWebPageWx(url, title, content, thumb, 10, 10, shareType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
