/*
 * Shows a web page in a pull-to-refresh frame, starting at the address given to setCarUrl, which
 * has to be set before the first load runs 100 ms after initView. For each navigation,
 * WebViewClient callbacks decide whether the page gets the JavaScript bridge named android.
 * onPageStarted and webTitle decide whether the back control shows, and a back click reloads mUrl.
 * Pulling down reloads the current address.
 */
package com.lanvelio.headline.module.usecar;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.lanvelio.headline.R;
import com.lanvelio.headline.common.base.BaseMvpFragment;
import com.lanvelio.headline.common.base.BasePresenter;
import com.lanvelio.headline.common.base.BaseView;
import com.lanvelio.headline.utils.JSinterfaceWeb;
import com.lanvelio.headline.view.MyWebView;

public class UseCarFragment extends BaseMvpFragment<BaseView, BasePresenter<BaseView>> implements MyWebView.OnWebTitleListener {
    /**
     * Start address, origin reference for isSameOrigin and home address for the back control; null
     * until setCarUrl.
     */
    private String mUrl;
    private MyWebView webView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private View view;
    private LinearLayout back;

    public void setCarUrl(String carUrl) {
        this.mUrl = carUrl;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_usecar, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        back = (LinearLayout) view.findViewById(R.id.ct_ll_back);
        back.setVisibility(View.GONE);
        TextView title = (TextView) view.findViewById(R.id.ct_tv_tbtitle);
        title.setText("用车");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(mUrl);
            }
        });
        webView = (MyWebView) view.findViewById(R.id.fu_wv_web);
        webView.setOnWebTitleListener(this);
        final JSinterfaceWeb Js = new JSinterfaceWeb(getActivity());
        // The bridge is added before the first load, which targets mUrl and so passes
        // isSameOrigin; later navigations re-decide it in updateJsInterface.
        webView.addJavascriptInterface(Js, "android");
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.fu_pcf_frame);
        // autoRefresh(true) shows the refresh header alongside the delayed first load of mUrl.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
                webView.loadUrl(mUrl);
            }
        }, 100);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads the current address, not mUrl, then ends the refresh at once instead of
                // waiting for the page to finish; load-more stays off.
                webView.loadUrl(webView.getUrl());
                ptrClassicFrameLayout.refreshComplete();
                ptrClassicFrameLayout.setLoadMoreEnable(false);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                updateJsInterface(view, Js, url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                // The bridge is checked here too because loads started by loadUrl, such as the
                // first one and refreshes, do not reach shouldOverrideUrlLoading.
                updateJsInterface(view, Js, url);
                super.onPageStarted(view, url, favicon);
                // Exact string match, so a trailing slash or an added query makes the page count
                // as different and shows back.
                if (url.equals(mUrl)) {
                    back.setVisibility(View.GONE);
                } else {
                    back.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    private void updateJsInterface(WebView view, JSinterfaceWeb js, String url) {
        if (isSameOrigin(url)) {
            view.addJavascriptInterface(js, "android");
        } else {
            view.removeJavascriptInterface("android");
        }
    }

    /**
     * Matches scheme and host ignoring case; path, query and port are not compared. Example: if
     * mUrl is https, the same host over http fails, while any path on that host passes. A null
     * address or a target without a host gives false.
     */
    private boolean isSameOrigin(String url) {
        if (url == null || mUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(mUrl);
        return target.getHost() != null
                && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getScheme() != null
                && target.getScheme().equalsIgnoreCase(base.getScheme());
    }

    @Override
    public BasePresenter<BaseView> initPresenter() {
        return new BasePresenter<BaseView>();
    }

    @Override
    public void webTitle(String title) {
        // Same visibility rule as onPageStarted, applied again when the page title arrives.
        if (webView.getUrl().equals(mUrl)) {
            back.setVisibility(View.GONE);
        } else {
            back.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
