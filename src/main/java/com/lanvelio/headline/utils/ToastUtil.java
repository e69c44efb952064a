/*
 * Shows short or long toasts. showToast keeps one static Toast and only changes its text on later
 * calls, so quick messages replace each other instead of queuing, while showShort and showLong
 * create a new toast each time.
 */
package com.lanvelio.headline.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示吐司的类。
 */
public class ToastUtil {

    private static Toast sToast;

    public static void showToast(Context context, String content) {
        if (sToast == null) {
            sToast = Toast.makeText(context,content, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(content);
        }
        sToast.show();
    }

    public static void showShort(Context context,String msg){
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context,String msg){
        Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
    }
}
