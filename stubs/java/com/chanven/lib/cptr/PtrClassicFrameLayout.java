// Stand-in for the cptr pull-to-refresh library (com.chanven.lib.cptr), written from this project's callers.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The header shows no "last updated" time, so the key object is not needed. */
    public void setLastUpdateTimeRelateObject(Object object) {
    }
}
