/*
 * Builds a confirm dialog from the dlg_follow_sucd layout with a yes text and a no text. Calls
 * must start with builder(), which creates the dialog and finds the texts that the setters and
 * show use. After it, the button setters, setCancelable and show can follow in any order.
 */
package com.lanvelio.headline.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelio.headline.R;

/**
 * 弹出窗口
 */
public class FollowSucedDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout rootLL;
    private TextView okTV;
    private TextView cancelTV;

    private Display display;

    public FollowSucedDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The default display is read once here; builder sizes the dialog from its width.
        display = windowManager.getDefaultDisplay();
    }

    public FollowSucedDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dlg_follow_sucd, null);
        // 获取自定义Dialog布局中的控件
        rootLL = (LinearLayout) view.findViewById(R.id.dfs_ll_root);

        okTV = (TextView) view.findViewById(R.id.dfs_tv_push_yes);
        cancelTV = (TextView) view.findViewById(R.id.dfs_tv_push_no);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Content is set first; the root is then given 75% of the display width and a wrapped
        // height, e.g. a display 1080 px wide gives 810 px.
        dialog.setContentView(view);
        // 调整dialog背景大小
        rootLL.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.75), LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public FollowSucedDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public FollowSucedDialog setPositiveButton(
            final View.OnClickListener listener) {
        // Both buttons close the dialog first and then pass the click on to the caller's listener.
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    public FollowSucedDialog setNegativeButton(
            final View.OnClickListener listener) {
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
