// Stand-in for the cptr pull-to-refresh library (com.chanven.lib.cptr), written from this project's callers.
package com.chanven.lib.cptr;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

/**
 * A vertical layout holding a text header (shown while refreshing) above its single XML child, the
 * content. Pulling the content down past a threshold, or autoRefresh, starts a refresh; when the
 * content is a RecyclerView with a RecyclerAdapterWithHF, load-more adds a footer to that adapter.
 */
public class PtrFrameLayout extends LinearLayout {

    private final TextView header;
    private final int touchSlop;
    private final float pullThreshold;
    private PtrHandler handler;
    private boolean refreshing, dragging;
    private float downY;

    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable, loading, noMore, atEnd;
    private RecyclerAdapterWithHF footerAdapter;

    private final View.OnClickListener footerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tryLoadMore();
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            RecyclerView.LayoutManager lm = rv.getLayoutManager();
            boolean was = atEnd;
            atEnd = lm instanceof LinearLayoutManager
                    && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1;
            // Fires only when a downward scroll brings the last row into view, not on every frame.
            if (atEnd && !was && dy > 0) {
                tryLoadMore();
            }
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        // In the library the content follows the finger and the threshold comes from the header's
        // height; here nothing moves, and releasing 60dp below touch-down (157.5 px at density
        // 2.625) refreshes.
        pullThreshold = 60 * density;
        header = new TextView(context);
        header.setText("正在刷新...");
        header.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        header.setPadding(0, pad, 0, pad);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private View getContent() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    private boolean canPull() {
        return !refreshing && handler != null && handler.checkCanDoRefresh(this, getContent(), header);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE && !dragging && e.getY() - downY > touchSlop) {
            dragging = canPull();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (action == MotionEvent.ACTION_UP && e.getY() - downY > pullThreshold && canPull()) {
                startRefresh();
            }
        }
        return true;
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.setVisibility(VISIBLE);
        if (handler != null) {
            handler.onRefreshBegin(this);
        }
    }

    /**
     * atOnce is ignored here; the library uses it to choose an immediate or animated header
     * scroll, while this stub starts the refresh immediately.
     */
    public void autoRefresh(boolean atOnce) {
        startRefresh();
    }

    /** May be called from inside onRefreshBegin. */
    public void refreshComplete() {
        // The library scrolls the header back out with an animation; here it is simply hidden.
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Enabling re-arms loading and puts the footer on the content RecyclerView's current adapter. */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (enable) {
            loading = false;
            noMore = false;
            if (getContent() instanceof RecyclerView) {
                RecyclerView rv = (RecyclerView) getContent();
                rv.removeOnScrollListener(scrollListener);
                rv.addOnScrollListener(scrollListener);
            }
        }
        syncFooter();
    }

    public void loadMoreComplete(boolean hasMore) {
        loading = false;
        noMore = !hasMore;
        syncFooter();
    }

    public void setNoMoreData() {
        loading = false;
        noMore = true;
        syncFooter();
    }

    private void tryLoadMore() {
        if (!loadMoreEnable || loading || noMore || loadMoreListener == null) {
            return;
        }
        loading = true;
        syncFooter();
        loadMoreListener.loadMore();
    }

    private void syncFooter() {
        final RecyclerView rv = getContent() instanceof RecyclerView ? (RecyclerView) getContent() : null;
        if (rv != null && rv.isComputingLayout()) {
            rv.post(new Runnable() {
                @Override
                public void run() {
                    syncFooter();
                }
            });
            return;
        }
        RecyclerView.Adapter a = rv == null ? null : rv.getAdapter();
        RecyclerAdapterWithHF now = loadMoreEnable && a instanceof RecyclerAdapterWithHF ? (RecyclerAdapterWithHF) a : null;
        if (footerAdapter != null && footerAdapter != now) {
            footerAdapter.setFooter(null, null);
        }
        footerAdapter = now;
        if (now != null) {
            now.setFooter(noMore ? "没有更多数据了" : loading ? "正在加载..." : "点击加载更多", footerClick);
        }
    }
}
