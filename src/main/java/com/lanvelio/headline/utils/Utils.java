/*
 * Stateless helpers shared across screens: JSON checks and Gson parsing, showing and hiding
 * progress dialogs, file downloads into Constants.Cache_Dir, launching PushAdverActivity and SMS,
 * keyboard focus, and a search history stored as a JSON array through SharedPrefsUtil. Downloads
 * go through okhttpfinal's HttpRequest. downLoadFile records in-flight paths in the shared LOADING
 * set, so repeated requests for one file start a single transfer. The history methods rely on
 * fromJson returning null for empty or unreadable stored text.
 */
package com.lanvelio.headline.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.module.PushAdverActivity;
import com.lanvelio.headline.view.OrbitDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttpfinal.FileDownloadCallback;
import okhttpfinal.HttpRequest;

/**
 * Static helpers
 */
public class Utils {

    private static final Gson GSON = new Gson();
    private static final String KEY_HISTORY = "SharedPrefs_SearchHistory";
    private static final int MAX_HISTORY = 10;
    /**
     * Paths currently downloading; every access locks the set itself, so the check and claim and
     * the later removal from different callbacks stay consistent.
     */
    private static final Set<String> LOADING = new HashSet<>();

    // value of a top-level key as a string ("0" for "code":0), null if absent or not JSON
    public static String getStateCode(String json, String key) {
        try {
            return new JSONObject(json).optString(key, null);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isJson(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        try {
            // Only the first value is parsed; a bare number or a quoted string parses without
            // error but is neither an object nor an array, so the result is false.
            Object o = new JSONTokener(s).nextValue();
            return o instanceof JSONObject || o instanceof JSONArray;
        } catch (JSONException e) {
            return false;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Gson returns null for empty input, and any parse or type error is also turned into
            // null, so callers must check the result.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static void showProgressDlg(OrbitDialog dlg) {
        if (dlg == null || dlg.isShowing()) {
            return;
        }
        Context c = dlg.getContext();
        // A dialog may be built on a wrapper such as a ContextThemeWrapper; unwrapping finds the
        // Activity, so a finishing one is caught, since adding a window to a finishing activity
        // can throw.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity && ((Activity) c).isFinishing()) {
            return;
        }
        dlg.show();
    }

    public static void dismissProgressDlg(OrbitDialog dlg) {
        if (dlg == null || !dlg.isShowing()) {
            return;
        }
        try {
            dlg.dismiss();
        } catch (IllegalArgumentException e) {
            // window already gone with its activity
        }
    }

    private static File cacheFile(String url) {
        // Uses the text after the last slash, e.g. a URL ending in /b/app.apk gives Cache_Dir +
        // app.apk, so two URLs with the same last segment share one file; mkdirs creates Cache_Dir
        // on first use.
        File file = new File(Constants.Cache_Dir + url.substring(url.lastIndexOf('/') + 1));
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * Downloads an apk with a progress notification, then opens the installer.
     */
    public static void downLoad(final Context context, String apkUrl) {
        final File file = cacheFile(apkUrl);
        // MyNotification is set up with the app's label here, before any download callback calls
        // update or dismiss.
        MyNotification.getInstance(context, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        HttpRequest.download(apkUrl, file, new FileDownloadCallback() {
            @Override
            public void onProgress(int progress, long networkSpeed) {
                super.onProgress(progress, networkSpeed);
                MyNotification.update(progress);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                MyNotification.dismiss();
                Toast.makeText(context, "T_T～～下载失败了。。。", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDone() {
                super.onDone();
                MyNotification.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the context passed in need not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Caches an image as Constants.Cache_Dir + its last path segment (the share thumbnail path).
     */
    public static void downLoadFile(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final File file = cacheFile(url);
        final String path = file.getPath();
        synchronized (LOADING) {
            // Skips a file that is already cached or already downloading; add returns false when
            // another call already holds the path, so the check and the claim happen under one
            // lock.
            if (file.exists() || !LOADING.add(path)) {
                return;
            }
        }
        HttpRequest.download(url, file, new FileDownloadCallback() {
            @Override
            public void onFailure() {
                super.onFailure();
                // Removing the partial file keeps the exists check above from later taking it as
                // cached, and freeing the path allows a retry.
                file.delete();
                synchronized (LOADING) {
                    LOADING.remove(path);
                }
            }

            @Override
            public void onDone() {
                super.onDone();
                synchronized (LOADING) {
                    LOADING.remove(path);
                }
            }
        });
    }

    private static void startAdver(Context c, String url, String title, boolean inApp) {
        // Passes url, title and the inApp flag as the extras url, title and boolean; a context
        // that is not an Activity needs NEW_TASK to start an activity.
        Intent intent = new Intent(c, PushAdverActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("boolean", inApp);
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }

    public static void goIntentAdver(Context c, String url, String title) {
        startAdver(c, url, title, true);
    }

    public static void goIntentAdver(Context c, String url) {
        startAdver(c, url, null, true);
    }

    // from the splash screen: back leads on into the app
    public static void goIntentAdverAC(Activity activity, String url) {
        startAdver(activity, url, null, false);
    }

    public static void updateSharedPrefsNewMsg(Context c, boolean hasNew) {
        // The flag is saved before the broadcast, so a receiver of Broadcast_NewMsg that reads
        // SharedPrefs_BNewNotice sees the new value.
        SharedPrefsUtil.putValue(c, Constants.SharedPrefs_BNewNotice, hasNew);
        c.sendBroadcast(new Intent(Constants.Broadcast_NewMsg));
    }

    public static boolean phoneIsVaild(String phone) {
        // matches must cover the whole string: 1, a digit from 3 to 9, then nine more digits, 11
        // in all; 13800000000 passes and 12800000000 fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static void requestFocus(View v) {
        // The view must also be focusable in touch mode, or requestFocus has no effect while the
        // device is in touch mode.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
    }

    public static void showKeyboard(EditText v) {
        // The view takes focus first because the input method shows only for the focused view.
        requestFocus(v);
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hidKeyboard(EditText v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void sendSmsWithBody(Context c, String number, String body) {
        // An smsto: URI with the number opens a messaging app addressed to that recipient, and the
        // sms_body extra fills in the text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", body);
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }

    // search history: newest first, no duplicates, at most MAX_HISTORY entries
    public static void addHistory(Context c, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return;
        }
        // Example: with history [tea, news], adding " news " trims it to news, drops the old copy
        // and inserts it first, giving [news, tea]; an eleventh entry pushes the oldest one off
        // the end.
        String key = keyword.trim();
        List<String> list = getHistory(c);
        list.remove(key);
        list.add(0, key);
        while (list.size() > MAX_HISTORY) {
            list.remove(list.size() - 1);
        }
        SharedPrefsUtil.putValue(c, KEY_HISTORY, GSON.toJson(list));
    }

    public static List<String> getHistory(Context c) {
        String[] items = fromJson(SharedPrefsUtil.getValue(c, KEY_HISTORY, ""), String[].class);
        // A stored "" or bad JSON makes fromJson return null, which gives an empty list; copying
        // into an ArrayList is needed because Arrays.asList is fixed-size and addHistory removes
        // and inserts.
        return items == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(items));
    }

    public static void clearHistory(Context c) {
        // Empty text reads back as an empty list through getHistory.
        SharedPrefsUtil.putValue(c, KEY_HISTORY, "");
    }
}
