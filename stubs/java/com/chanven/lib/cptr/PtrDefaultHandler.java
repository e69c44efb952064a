// Stand-in for the cptr pull-to-refresh library (com.chanven.lib.cptr), written from this project's callers.
package com.chanven.lib.cptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    /** A pull may start only when the content is already at its top. */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }
}
