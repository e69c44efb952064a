/*
 * Holds a presenter's view and activity; attach and attView set them, and dettach clears both to
 * null.
 */
package com.lanvelio.headline.common.base;

import android.app.Activity;

/**
 * 描述：Base presenter of mvp
 */
public class BasePresenter<V> {

    public V mView;
    public Activity activity;

    public void attach(V view) {
        mView = view;
    }

    public void attView(Activity activity) {
        this.activity = activity;
    }

    public void dettach() {
        mView = null;
        activity = null;
    }
}
