/*
 * A ViewPager whose pages are the given views themselves, shown in list order. The adapter adds a
 * view to the pager when the page is created and removes it when the page is dropped. Page titles
 * come from a separate URL list that is matched by index.
 */
package com.calletro.card.lingqi.app.android.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of picture views; each page's title is its picture's URL.
 */
public class ImageViewPager extends ViewPager {

    /**
     * It starts empty, so getPageTitle works before setUrls is called.
     */
    private List<String> mUrls = new ArrayList<>();

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrls(ArrayList<String> urls) {
        // The list passed in is kept and read later by getPageTitle, not copied.
        mUrls = urls;
    }

    /**
     * The adapter keeps this list. Each view must have no other parent when its page is created,
     * because addView fails on a view that already has one.
     */
    public void setViewPagerViews(final List<View> views) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // A page's key object is its view, so the match is by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Pages beyond the URL list get a null title instead of an index error.
                return position < mUrls.size() ? mUrls.get(position) : null;
            }
        });
    }
}
