/*
 * Dialog fragment that shows a spinning image with no message. onCreateDialog builds a plain
 * Dialog in the customdialog style, inflates the image layout and starts the rotate animation on
 * the image.
 */
package com.lanvelio.headline.utils;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lanvelio.headline.R;

public class LoaddingDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.customdialog);

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because a Dialog, not a view group, holds it, so layout params
        // on the XML root are not applied.
        View dialogView = inflater.inflate(R.layout.dialog_loading_withoutmsg, null);
        ImageView loadingImage = (ImageView) dialogView.findViewById(R.id.dialog_loading_withoutmsg_image);
        Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        loadingImage.startAnimation(rotateAnimation);
        dialog.setContentView(dialogView);
        return dialog;
    }

}
