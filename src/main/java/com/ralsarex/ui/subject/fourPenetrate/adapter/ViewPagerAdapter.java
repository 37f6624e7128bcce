/*
 * Pages a fixed list of views that already exist: each page is added to the container when
 * instantiated and removed when destroyed. The view itself is returned as the page key.
 */
package com.ralsarex.ui.subject.fourPenetrate.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 区域搜索的分页适配器，每页为传入列表中的一个视图
 */
public class ViewPagerAdapter extends PagerAdapter {

    private ArrayList<View> mViews;

    public ViewPagerAdapter(ArrayList<View> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view object, so a page matches only its own view by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same stored view is added and returned, so instantiateItem and isViewFromObject
        // agree.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
