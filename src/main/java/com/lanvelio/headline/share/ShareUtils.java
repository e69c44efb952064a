/*
 * Static share helper. init reads share.xml from assets through ShareParserImp, takes the WeChat
 * and QQ app ids from the first parsed bean, and keeps a WeChat API object and a Tencent QQ
 * instance in static fields. shareWX and shareMoments build the same web-page message with an
 * optional thumbnail and differ only in the scene. shareQQ and shareQZone fill a Bundle and report
 * the outcome by toast. init must run first, since every share method dereferences the objects it
 * creates and the toasts use the context it saves.
 */
package com.lanvelio.headline.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据share.xml配置进行微信/QQ分享
 */
public class ShareUtils {

    /**
     * Both SDK handles stay null if init is never called or throws before reaching them.
     */
    private static IWXAPI api;      //微信API引注
    private static Tencent mTencent;    //QQ分享

    private static String mWxAppId;
    private static String mWxAppSecret;
    private static String mQqAppId;

    /**
     * Held in a static field, so whatever context init receives stays reachable for the life of
     * the class.
     */
    private static Context mContext;

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        // Any failure here, such as a missing asset, a parse error or an empty bean list at
        // get(0), is only printed, and fields not yet assigned stay null.
        try {

            mContext = context;

            InputStream inputStream = context.getAssets().open("share.xml");

            //使用SAX解析XML
            ShareParserImp saxParser = new ShareParserImp();
            //获取解析完毕的数据
            List<ShareBean> beans = saxParser.parse(inputStream);
            inputStream.close();

            mWxAppId = beans.get(0).getWxAppId();
            mWxAppSecret = beans.get(0).getWxAppSecret();

            // The false argument turns off the SDK's signature check when the API object is
            // created.
            api = WXAPIFactory.createWXAPI(context, mWxAppId, false);

            mQqAppId = beans.get(0).getQqAppId();
            mTencent = Tencent.createInstance(mQqAppId, context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享网页到微信朋友
     *
     * @param url   网页的url
     * @param title 标题
     * @param des   描述
     * @param image 图片路径
     */
    public static void shareWX(String url, String title, String des, String image) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = des;

        // image must not be null, because File needs a path; the thumbnail is attached only when
        // the path names an existing file, otherwise the message is sent without thumbData.
        File file = new File(image);
        if (file.exists()) {
            int WX_THUMB_SIZE = 120;
            Bitmap bitmap = BitmapFactory.decodeFile(image);
            // Scaled to a fixed 120 x 120 square whatever the source's aspect ratio, with
            // filtering on.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, WX_THUMB_SIZE, WX_THUMB_SIZE, true);
            msg.thumbData = WxUtils.bmpToByteArray(thumbBmp, true);
        }

        msg.mediaObject = webpage;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The title doubles as the transaction string, which the SDK returns with the response so
        // it can be matched to this request.
        req.transaction = title;
        req.message = msg;
        // Session sends to a single chat; shareMoments builds the same request with the Timeline
        // scene instead.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享网页到朋友圈
     *
     * @param url   网页的url
     * @param title 标题
     * @param des   描述
     * @param image 图片路径
     */
    public static void shareMoments(String url, String title, String des, String image) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = des;
        File file = new File(image);
        if (file.exists()) {
            int WX_THUMB_SIZE = 120;
            Bitmap bitmap = BitmapFactory.decodeFile(image);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, WX_THUMB_SIZE, WX_THUMB_SIZE, true);
            msg.thumbData = WxUtils.bmpToByteArray(thumbBmp, true);
        }


        msg.mediaObject = webpage;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = title;
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 分享图文到QQ好友
     *
     * @param activity
     * @param title    标题
     * @param des      文字描述
     * @param url      网页
     * @param image    图片路径
     */
    public static void shareQQ(Activity activity, final String title, final String des, final String url, final String image) {
        Bundle bundle = new Bundle();
        // The default type shares a text-and-image link; for this QQ share the image key takes a
        // single path or URL string.
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, des);
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, image);
        // Outcomes are shown by toast on the context saved in init, not on the calling activity.
        mTencent.shareToQQ(activity, bundle, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(UiError uiError) {
                Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(mContext, "取消分享", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void shareQZone(Activity activity, final String title, final String des, final String url, String image) {
        Bundle bundle = new Bundle();
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, des);
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        // Qzone takes the image as a list; an empty or null image gives an empty list rather than
        // a blank entry.
        ArrayList<String> iamgeUrls = new ArrayList<>();
        if(!TextUtils.isEmpty(image)) {
            iamgeUrls.add(image);
        }
        bundle.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, iamgeUrls);
        mTencent.shareToQzone(activity, bundle, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(UiError uiError) {
                Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(mContext, "取消分享", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 在相对的Activity中支持结果回调
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
