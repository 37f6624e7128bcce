/*
 * Shows images full screen in a pager. initData reads the "pathList" URL list and the starting
 * "position" from the intent extras. init needs that list, so initData must have run before
 * initView calls it. Each page is a new PhotoView whose image comes through a lazily built static
 * ImageLoader that caches in memory and on disk. A page change updates the "n/total" counter and
 * queues a delayed message, whose handler resets the zoom of the newest PhotoView and forces every
 * attached page to be recreated. One Button is shared by all pages, and its click goes through
 * onBackPressed, which clears both image caches.
 */
package com.ralsarex.ui.dailynews;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.ui.base.BaseActivity;
import com.ralsarex.ui.widget.photo.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日快报图片activity
 */
public class DailyNewsImageActivity extends BaseActivity {

    private ViewPager vpPhotos;
    private TextView currentText;
    private static List<View> imageViewList;
    public static DisplayImageOptions options;
    public static ImageLoader imageLoader;
    private static List<String> imageList;
    /**
     * Holds the page view created most recently by instantiateItem; the delayed handler rescales
     * this one.
     */
    private static PhotoView photoView;
    private SamplePagerAdapter mSamplePagerAdapter;
    /**
     * Static so the static loadImage can build the loader configuration; set in initView before
     * any page loads.
     */
    private static Context mContext;
    private int mPostion;
    /**
     * One button handed to every PhotoView; setListener makes its click leave the screen.
     */
    private static Button btPhoto;
    private int imageNum = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mContext = this;
        setContentView(R.layout.activity_viewpaper);
        vpPhotos = (ViewPager) findViewById(R.id.vpPhotos);
        currentText = (TextView) findViewById(R.id.currentPage);
        btPhoto = new Button(mContext);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // With an empty list nothing is set up: the pager gets no adapter and the counter keeps
        // its layout text.
        imageNum = imageList.size();
        if (imageNum > 0) {
            if (imageViewList == null) {
                imageViewList = new ArrayList<View>();
            }

            if (mSamplePagerAdapter == null) {
                mSamplePagerAdapter = new SamplePagerAdapter();
            }
            // 初始化viewpaper
            vpPhotos.setAdapter(mSamplePagerAdapter);
            vpPhotos.setCurrentItem(mPostion);


            // 页数
            currentText.setText(mPostion + 1 + "/" + imageNum);
        }
    }

    /**
     * The first call initialises the singleton loader with the default configuration from
     * mContext. Later calls reuse it and the shared options, which stretch the image exactly and
     * cache in memory and on disc.
     */
    public static void loadImage(String urlS, ImageView iv) {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        }
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .cacheInMemory(true).cacheOnDisc(true).build();
        }
        imageLoader.displayImage(urlS, iv, options);

    }

    @Override
    public void onBackPressed() {
        // Every exit through this method clears both caches, so images are fetched again on the
        // next visit.
        if (imageLoader != null) {
            imageLoader.clearDiscCache();
            imageLoader.clearMemoryCache();
        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 获取数据
        Bundle bundle = getIntent().getExtras();

        if (imageList == null) {
            imageList = new ArrayList<String>();
        }
        imageList = bundle.getStringArrayList("pathList");
        // Zero-based index of the image to open first.
        mPostion = bundle.getInt("position");

    }

    @Override
    protected void setListener(Bundle savedInstanceState) {
        vpPhotos.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Each selection queues one message 300 ms later; the counter uses the same
                // zero-based plus one format as init.
                delayRecoverHandler.sendEmptyMessageDelayed(0, 300);
                currentText.setText(arg0 + 1 + "/" + imageNum);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        btPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * dispatchMessage is overridden, so every message sent here runs this body regardless of its
     * what value.
     */
    private Handler delayRecoverHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // 放大倍数
            photoView.setMinScale(1.0f);
            // Goes through the adapter's override below, so the attached pages are discarded and
            // rebuilt at the reset scale.
            mSamplePagerAdapter.notifyDataSetChanged();
        }

    };

    static class SamplePagerAdapter extends PagerAdapter {
        /**
         * Number of upcoming getItemPosition calls that still answer POSITION_NONE.
         */
        private int mChildCount = 0;

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            photoView = new PhotoView(container.getContext(), btPhoto);
            // Every instantiation creates a fresh view and overwrites the static photoView.
            loadImage(imageList.get(position), photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        /**
         * 记录当前页数，使所有页面重新创建
         */
        @Override
        public void notifyDataSetChanged() {
            // Records how many pages to invalidate before the pager starts asking for positions.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // For example, with 3 images the count becomes 3, so the next three position queries
            // return POSITION_NONE and those pages are destroyed and recreated. Further queries
            // fall through to the default answer.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so identity is enough to match a page to
            // its key.
            return view == object;
        }
    }

}
