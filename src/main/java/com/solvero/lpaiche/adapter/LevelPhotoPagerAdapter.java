/*
 * Shows the photos of one report picture group in a ViewPager, one zoomable PhotoView per page.
 * Each page loads its image through xUtils. The URL gets a size suffix derived from the screen
 * width and a 3:2 height, and the shared ImageOptions supply the crop and the placeholder images.
 * A double tap on a page goes to a ZoomTapListener that also receives the caller's Togglable.
 */
package com.solvero.lpaiche.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvero.util.DeviceInfo;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.util.ZoomTapListener;
import com.solvero.lpaiche.util.Togglable;
import com.solvero.model.net.Report;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 车辆照片浏览适配器
 */

public class LevelPhotoPagerAdapter extends PagerAdapter {

    private Togglable listener;

    private Report.PictureGroup photoGroup;

    private ImageOptions imageOptions;

    public LevelPhotoPagerAdapter(Report.PictureGroup photoGroup, Togglable listener) {
        this.listener = listener;
        this.photoGroup = photoGroup;
        int screenW = DeviceInfo.getScreenWidth();
        // Divides before multiplying, so the height is two thirds of the width rounded down to a
        // multiple of 2. For example, a width of 1080 gives 360*2 = 720.
        int screenH = screenW / 3 * 2;

        imageOptions = new ImageOptions.Builder()
                .setSize(screenW, screenH)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER)
                .setLoadingDrawableId(R.mipmap.car_default_alpha)// 加载前的默认图片
                .setFailureDrawableId(R.mipmap.car_default_alpha)// 加载失败后的默认图片
                .build();
    }

    /**
     * Every page counts as changed, so notifyDataSetChanged makes the pager rebuild all of its
     * pages.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        uk.co.senab.photoview.PhotoView photoView = new uk.co.senab.photoview.PhotoView(container.getContext());
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        String imageUrl = photoGroup.getPictures().get(position).getImage();

        int screenW = DeviceInfo.getScreenWidth();
        int screenH = screenW / 3 * 2;

        // Appends the size to the image address. For example, at width 1080 the suffix is
        // "@720h_1080w_1l_80Q".
        String imgUrl =imageUrl + "@" + screenH + "h_" + screenW + "w_1l_80Q";
        x.image().bind(photoView, imgUrl, imageOptions);
        photoView.setOnDoubleTapListener(new ZoomTapListener(photoView, listener));
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // Positions index into getPictures(), so getPicCount must not exceed that list's size.
        return photoGroup.getPicCount();
    }
}
