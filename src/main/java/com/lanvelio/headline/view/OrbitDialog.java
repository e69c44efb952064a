/*
 * Shows a waiting dialog with the progress layout over a transparent window background; touches
 * outside it do not cancel it, while the back key still can, as a Dialog is cancelable by default.
 */
package com.lanvelio.headline.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvelio.headline.R;

/**
 * 等待动画
 */
public class OrbitDialog extends Dialog {
    private View contentView;

    public OrbitDialog(Context context) {
        super(context, R.style.progress_dialog);
        contentView = LayoutInflater.from(context).inflate(
                R.layout.progress, null, false);
        setContentView(contentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setCanceledOnTouchOutside(false);


    }
}
