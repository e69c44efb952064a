/*
 * Decides for each touch gesture whether the pager or its parent handles it, by calling
 * requestDisallowInterceptTouchEvent before the normal dispatch and comparing moves against the
 * down position kept in downX and downY.
 */
package com.lanvelio.headline.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * ViewPager nested in a scrolling parent: once a drag turns horizontal the parent stops
 * intercepting it.
 */
public class ChildViewPager extends ViewPager {

    private float downX, downY;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // Claims the gesture at once, so the parent cannot intercept it before the
                    // direction is known.
                    parent.requestDisallowInterceptTouchEvent(true);
                    break;
                // A tie counts as horizontal, e.g. a move of 10 px both across and down keeps the
                // gesture in the pager.
                case MotionEvent.ACTION_MOVE:
                    // Vertical drags go back to the parent, horizontal ones stay here.
                    parent.requestDisallowInterceptTouchEvent(
                            Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Releases the parent so the next gesture starts without the block.
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
