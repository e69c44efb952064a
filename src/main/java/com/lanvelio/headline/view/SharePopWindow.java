/*
 * Shows a full-screen share popup whose buttons pass the stored title, content, URL, intent and
 * icon to WinxShare (chat and moments), to ShareUtils (QQ and QZone) or to an SMS, or simply close
 * it. Callers take the per-context instance from getInstance, then call shareContent and setParent
 * before showPopuWindow. Although the class extends PopupWindow, what appears on screen is the
 * inner popWindow, built together with its view once per instance and reused on later shows. Each
 * button click works out a local icon path and the URL to send, runs the chosen share and
 * dismisses the popup.
 */
package com.lanvelio.headline.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelio.headline.R;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.share.ShareUtils;
import com.lanvelio.headline.share.WinxShare;
import com.lanvelio.headline.utils.Utils;

/**
 * 我的资讯界面分享
 */
public class SharePopWindow extends PopupWindow implements View.OnClickListener{


    /**
     * Compared by reference in getInstance; the QQ and QZone shares cast it to Activity, so those
     * buttons need an Activity context.
     */
    private Context mContext;
    /**
     * Single shared instance; it is made again when getInstance is called with another context,
     * so the popup and the shares always run on the screen that opened them.
     */
    private static SharePopWindow instance;
    private Intent mIntent;
    /**
     * Set by shareContent and read on every click; any of them may be null.
     */
    private String mTitle,mContent,mIcon, mUrl;
    public static SharePopWindow getInstance(Context context) {
        if(instance == null || instance.mContext != context){
            synchronized (SharePopWindow.class){
                if(instance == null || instance.mContext != context){
                    instance = new SharePopWindow(context);
                }
            }
        }
        return instance;
    }

    /**
     * View whose parent anchors the popup; set by setParent before showing.
     */
    private View parent;
    private TextView winx,winx2,qq,qq2,sms;

    private TextView close;

    private View view;
    private PopupWindow popWindow;


    public SharePopWindow(Context mContext) {
        this.mContext = mContext;
    }

    public SharePopWindow setParent(View parent) {
        this.parent = parent;
        return this.instance;
    }

    /**
     * Inflates the layout and builds popWindow only the first time; later calls reuse them and
     * just reapply the backdrop, slide animation and touch flags before showing again. The
     * backdrop 0x80000000 is black at half opacity.
     */
    public void showPopuWindow(){

        if(popWindow == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.share_popwindow, null);
            initView(view);
            popWindow = new PopupWindow(view,RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        popWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);

        popWindow.showAtLocation((View) parent.getParent(), Gravity.CENTER,
                0,0);
        popWindow.update();

        popWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Finds the six buttons and routes each to onClick, which tells them apart by id.
     */
    public void initView(View view) {

        winx = (TextView) view.findViewById(R.id.share_winx1);
        winx2 = (TextView) view.findViewById(R.id.share_winx2);
        qq = (TextView) view.findViewById(R.id.share_qq);
        qq2 = (TextView) view.findViewById(R.id.share_qq2);
        sms = (TextView) view.findViewById(R.id.share_sms);
        close = (TextView) view.findViewById(R.id.close);

        winx.setOnClickListener(this);
        winx2.setOnClickListener(this);
        qq.setOnClickListener(this);
        qq2.setOnClickListener(this);
        sms.setOnClickListener(this);
        close.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The app's default share image is used unless an icon is given.
        String local_img = Constants.Share_app_img;

        if(!TextUtils.isEmpty(mIcon)){
            String name ;
            // The file name is the part after the last slash, so img/pic.png gives pic.png, and
            // the icon is then looked for under the cache directory by that name.
            if(mIcon.contains("/")) {
                String[] parts = mIcon.split("/");
                name = parts[parts.length - 1];
            }else{
                name = mIcon;
            }
            local_img = Constants.Cache_Dir +name;
            if(TextUtils.isEmpty(local_img)){
                local_img = Constants.Share_app_img;
            }
        }

        // A non-empty URL gets &share=1 appended before any target uses it, e.g. ...?id=7 becomes
        // ...?id=7&share=1.
        if(!TextUtils.isEmpty(mUrl)){
            mUrl = mUrl + "&share=1";
        }
        switch (v.getId()) {
            case R.id.share_winx1:
                WinxShare.getInstance(mContext).setShareType(WinxShare.WINX_CHAT).setContent(mContent).setIntent(mIntent)
                        .setTitle(mTitle).setUrl(mUrl).setIcon(local_img).share();
                popWindow.dismiss();
                break;
            case R.id.share_winx2:
                WinxShare.getInstance(mContext).setShareType(WinxShare.WINX_MOMENTS).setContent(mContent).setIntent(mIntent)
                        .setTitle(mTitle).setUrl(mUrl).setIcon(local_img).share();
                popWindow.dismiss();
                break;
            case R.id.share_qq:
                ShareUtils.shareQQ((Activity) mContext, mTitle, mContent, mUrl, local_img);
                popWindow.dismiss();
                break;
            case R.id.share_qq2:
                ShareUtils.shareQZone((Activity) mContext, mTitle, mContent, mUrl, local_img);
                popWindow.dismiss();
                break;
            case R.id.share_sms:

                // No recipient is filled in, and the message body is the content followed directly
                // by the URL; a missing one is left out.
                Utils.sendSmsWithBody(mContext, "",  (mContent == null ? "" : mContent) + (mUrl == null ? "" : mUrl));
                popWindow.dismiss();
                break;
            case R.id.close:
                popWindow.dismiss();
                break;
        }

    }
    /**
     * Stores the data that onClick reads, so it must be called before the user taps a button;
     * returns the shared instance for chaining.
     */
    public SharePopWindow shareContent(Intent inetnt,String title,String content,String url,String icon){
        mIntent = inetnt;
        mTitle = title;
        mContent = content;
        mUrl = url;
        mIcon = icon;
        return this.instance;
    }
}
