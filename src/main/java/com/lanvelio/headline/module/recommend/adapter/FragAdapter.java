package com.lanvelio.headline.module.recommend.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Channel pages over the caller's own fragment list; after the list is refilled,
 * notifyDataSetChanged replaces every page.
 */
public class FragAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private Object primary;
    private int primaryPosition;

    public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * ViewPager sets the primary page before finishUpdate commits the new fragments. The call is
     * held until then, so a page's setUserVisibleHint(true) (where MasterFragment loads its data)
     * sees an attached fragment.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        primary = object;
        primaryPosition = position;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (primary != null) {
            Object object = primary;
            primary = null;
            super.setPrimaryItem(container, primaryPosition, object);
        }
    }
}
