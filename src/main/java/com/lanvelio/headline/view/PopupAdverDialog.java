/*
 * Shows a full-screen advertisement dialog made of an image loaded from a URL and a close icon.
 * builder() must run first, as it creates the dialog and finds the image views used by every
 * setter and by show. Tapping the image acts as the positive button and the close icon as the
 * negative one, and each closes the dialog before calling its listener.
 */
package com.lanvelio.headline.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.lanvelio.headline.R;

/**
 * 弹出广告
 */
public class PopupAdverDialog {

    private Context context;
    private Dialog dialog;
    private RelativeLayout rootRL;
    private ImageView imgIV;
    private ImageView closeIV;

    private Display display;

    public PopupAdverDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public PopupAdverDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.popup_adv, null);
        // 获取自定义Dialog布局中的控件
        rootRL = (RelativeLayout) view.findViewById(R.id.pa_rl_root);

        imgIV = (ImageView) view.findViewById(R.id.pa_iv_img);
        closeIV = (ImageView) view.findViewById(R.id.pa_iv_close);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // After the content is set, the root is made to fill the dialog in both directions.
        dialog.setContentView(view);
        // 调整dialog背景大小
        rootRL.setLayoutParams(new FrameLayout.LayoutParams(
                android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT));
        return this;
    }

    public PopupAdverDialog setImg(String url) {
        // A null or empty URL loads nothing and leaves the layout's own image; otherwise Glide
        // loads the picture asynchronously into the image view.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(imgIV);
        }
        return this;
    }

    public PopupAdverDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public PopupAdverDialog setPositiveButton(
            final View.OnClickListener listener) {
        // The whole image acts as the positive button.
        imgIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    public PopupAdverDialog setNegativeButton(
            final View.OnClickListener listener) {
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    private void setLayout() {
    }

    public void show() {

        dialog.show();
    }
}
