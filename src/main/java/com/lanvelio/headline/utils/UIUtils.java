/*
 * Gives the screen width in pixels from system resources, without a Context.
 */
package com.lanvelio.headline.utils;

import android.content.res.Resources;

public class UIUtils {

    // screen width in px
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
