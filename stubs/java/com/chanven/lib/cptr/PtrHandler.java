// Stand-in for the cptr pull-to-refresh library (com.chanven.lib.cptr), written from this project's callers.
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
