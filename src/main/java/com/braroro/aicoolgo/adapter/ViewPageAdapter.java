/*
 * Pages a ViewPager through a fixed list of prebuilt views. Each page key is the View itself,
 * added to the container when the page is shown and removed when it is destroyed, so the same
 * views are reused.
 */
package com.braroro.aicoolgo.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPageAdapter extends PagerAdapter {
    /**
     * Holds the caller's list by reference, so the page count follows that list.
     */
    private ArrayList<View> lisView;

    public ViewPageAdapter(final ArrayList<View> listview) {
        this.lisView = listview;
    }

    @Override
    public int getCount() {
        return lisView.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewPager pViewPager = ((ViewPager) container);
        // addView throws if the view already has a parent, so each view may appear once in the
        // list and must not be attached elsewhere.
        pViewPager.addView(lisView.get(position));
        return lisView.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager pViewPager = ((ViewPager) container);
        // Looks the view up by position rather than using object; the two are the same view while
        // the list is unchanged.
        pViewPager.removeView(lisView.get(position));
    }

    @Override
    public void startUpdate(View view) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returns no saved state, and restoreState ignores its input, so after a restore the pages are
     * rebuilt only from the list.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

}
