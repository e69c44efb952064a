/*
 * Wraps the WeChat open SDK. registWxApi creates and registers the API object and keeps it in a
 * static field. sendWebPageWx builds a web page message and sends it through that stored object,
 * so registWxApi has to run before any share. bmpToByteArray turns a bitmap into PNG bytes for the
 * thumbnail.
 */
package com.lanvelio.headline.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanvelio.headline.common.data.Constants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * WeChat helpers: registration and web page shares
 */
public class WxUtils {

    private static IWXAPI api;

    public static IWXAPI registWxApi(Context ctx) {
        // Each call replaces the stored api that later shares use.
        api = WXAPIFactory.createWXAPI(ctx, Constants.WXAppID, false);
        api.registerApp(Constants.WXAppID);
        return api;
    }

    // scene: 0 chat, 1 Moments; thumb, if given, is scaled to w x h
    public static void sendWebPageWx(String url, String title, String description, Bitmap thumb, int w, int h, int scene) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            // The scaled bitmap is compressed to PNG for the thumbnail and then recycled.
            msg.thumbData = bmpToByteArray(Bitmap.createScaledBitmap(thumb, w, h, true), true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tags the request as its transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
