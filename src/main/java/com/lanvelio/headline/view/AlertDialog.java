/*
 * Wraps a Dialog built from view_alert_dialog behind chained calls: builder inflates the view,
 * looks up its parts and creates the Dialog, each setter fills in one part, and show displays the
 * result. The message view is always visible, and setMsg only sets its text.
 */
package com.lanvelio.headline.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelio.headline.R;

/**
 * 提示对话框: title and buttons stay hidden until set.
 */
public class AlertDialog {

    private Context context;
    private Dialog dialog;
    private TextView titleTV;
    private TextView msgTV;
    private Button negBtn;
    private Button posBtn;

    /**
     * Default display, used to size the dialog to three quarters of its width.
     */
    private Display display;

    public AlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before any setter or show.
     */
    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alert_dialog, null);
        LinearLayout rootLL = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        titleTV = (TextView) view.findViewById(R.id.txt_title);
        titleTV.setVisibility(View.GONE);
        msgTV = (TextView) view.findViewById(R.id.txt_msg);
        negBtn = (Button) view.findViewById(R.id.btn_neg);
        negBtn.setVisibility(View.GONE);
        posBtn = (Button) view.findViewById(R.id.btn_pos);
        posBtn.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Width is 75% of the display, e.g. 1080 px gives 810 px; height wraps the content.
        rootLL.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.75), LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog setTitle(String title) {
        titleTV.setText(title);
        titleTV.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        msgTV.setText(msg);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        // With false, the back key and taps outside no longer close the dialog.
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(posBtn, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negBtn, text, listener);
        return this;
    }

    // The dialog closes first, then the listener (if any) runs.
    private void setButton(Button btn, String text, final View.OnClickListener listener) {
        btn.setText(text);
        btn.setVisibility(View.VISIBLE);
        // Each call replaces the button's click handler, so setting the same button twice keeps
        // only the last text and listener; the caller's listener receives the clicked button as
        // its view.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
