// Stand-in for the cptr pull-to-refresh library (com.chanven.lib.cptr), written from this project's callers.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
