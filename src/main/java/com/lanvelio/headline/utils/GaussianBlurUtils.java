/*
 * Downloads the user's avatar on a background thread, shrinks it to at most MAX_WIDTH pixels wide,
 * box-blurs it and writes it as a PNG under Constants.Cache_Dir, named blur_ plus the URL's last
 * path segment. The thread then always posts to the main looper, where the listener gets the same
 * UserInfo that was passed to the constructor. The listener field is read only when that post
 * runs, so a listener set after saveUserInfo still gets the call.
 */
package com.lanvelio.headline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.module.user.bean.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stores a blurred copy of the user's avatar, then reports the user on the main thread
 */
public class GaussianBlurUtils {

    /**
     * Half-width of the blur window: each output pixel averages up to 2*8+1 = 17 pixels per pass.
     */
    private static final int RADIUS = 8;
    private static final int MAX_WIDTH = 100;

    private final Handler mainHandler;
    private final UserInfo userInfo;
    private OnGaussianListener listener;

    public interface OnGaussianListener {
        void userInfo(UserInfo userInfo);
    }

    public GaussianBlurUtils(Context ctx, UserInfo userInfo) {
        this.mainHandler = new Handler(ctx.getMainLooper());
        this.userInfo = userInfo;
    }

    public void setOnGaussianListener(OnGaussianListener listener) {
        this.listener = listener;
    }

    // the listener is called even if the download or the blur fails
    public void saveUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = userInfo.getAvatar_url();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    Bitmap src;
                    try {
                        InputStream in = conn.getInputStream();
                        src = BitmapFactory.decodeStream(in);
                        in.close();
                    } finally {
                        conn.disconnect();
                    }
                    if (src != null) {
                        if (src.getWidth() > MAX_WIDTH) {
                            // Keeps the aspect ratio with integer math, e.g. 400x300 becomes
                            // 100x75; Math.max stops a very wide image such as 1000x5 from scaling
                            // to height 0.
                            src = Bitmap.createScaledBitmap(src, MAX_WIDTH,
                                    Math.max(1, src.getHeight() * MAX_WIDTH / src.getWidth()), true);
                        }
                        File file = new File(Constants.Cache_Dir + "blur_" + url.substring(url.lastIndexOf('/') + 1));
                        // Creates Cache_Dir if it is missing, before FileOutputStream opens the
                        // file.
                        file.getParentFile().mkdirs();
                        FileOutputStream out = new FileOutputStream(file);
                        blur(src).compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.userInfo(userInfo);
                        }
                    }
                });
            }
        }).start();
    }

    // box blur: one horizontal and one vertical pass
    private static Bitmap blur(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        // The first pass walks each of the h rows along its w pixels (index i*w + k) into tmp; the
        // second walks each of the w columns along its h pixels (index i + k*w) back into pixels.
        pass(pixels, tmp, h, w, w, 1);
        pass(tmp, pixels, w, h, 1, w);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void pass(int[] in, int[] out, int lines, int len, int lineStride, int step) {
        for (int i = 0; i < lines; i++) {
            for (int j = 0; j < len; j++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n is 9 at the first pixel and 17 in the
                // middle; each channel, alpha included, is averaged on its own with truncating
                // division.
                for (int k = Math.max(0, j - RADIUS); k <= Math.min(len - 1, j + RADIUS); k++) {
                    int c = in[i * lineStride + k * step];
                    // >>> keeps alpha unsigned; >> would sign-extend alpha values from 128 up into
                    // negative numbers.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[i * lineStride + j * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }
}
