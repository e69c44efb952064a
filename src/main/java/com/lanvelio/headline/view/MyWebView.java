/*
 * Both constructors set the WebView up the same way: JavaScript on, a plain WebViewClient, and a
 * WebChromeClient that forwards each received page title to the current OnWebTitleListener.
 */
package com.lanvelio.headline.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with JavaScript on, in-view navigation by default, and page titles reported through
 * OnWebTitleListener (via the WebChromeClient, so a caller's own WebViewClient does not stop it).
 */
public class MyWebView extends WebView {

    public interface OnWebTitleListener {
        void webTitle(String title);
    }

    private OnWebTitleListener listener;

    public MyWebView(Context context) {
        super(context);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // A default WebViewClient makes links load inside this view instead of an outside browser.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (listener != null) {
                    // A null title is passed on as empty text; the listener is read at each
                    // callback, so it can be set or changed after loading has started.
                    listener.webTitle(title == null ? "" : title);
                }
            }
        });
    }

    public void setOnWebTitleListener(OnWebTitleListener listener) {
        this.listener = listener;
    }
}
