/*
 * Supplies the five fixed guide images to a ViewPager, creating one center-cropped ImageView for
 * each page and removing it when the pager discards that page.
 */
package com.solvero.lpaiche.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvero.util.DeviceInfo;
import com.solvero.lpaiche.R;

/**
 *
 * 引导页面适配器
 */

public class GuideAdapter extends PagerAdapter{

    /**
     * The page count is the length of this array, so adding or removing an id changes the number
     * of guide pages.
     */
    private int[] guideImages = {
        R.mipmap.guide_1,
        R.mipmap.guide_2,
        R.mipmap.guide_3,
        R.mipmap.guide_4,
        R.mipmap.guide_5
    };

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(guideImages[position]);
        // Each page is sized to the full device screen from DeviceInfo and not to the container's
        // bounds.
        container.addView(imageView, DeviceInfo.getScreenWidth(), DeviceInfo.getScreenHeight());
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public int getCount() {
        return guideImages.length;
    }
}
