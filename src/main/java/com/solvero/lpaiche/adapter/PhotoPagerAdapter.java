/*
 * Pages through report photo links, one zoomable PhotoView per link filling the pager. Each photo
 * is loaded through xUtils at screen width and two thirds of that height, with the same
 * placeholder drawable shown while loading and on failure. Double taps go to a ZoomTapListener
 * built from the view and the Togglable given to the constructor.
 */
package com.solvero.lpaiche.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvero.util.DeviceInfo;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.util.Togglable;
import com.solvero.lpaiche.util.ZoomTapListener;
import com.solvero.model.net.Report;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PhotoPagerAdapter extends PagerAdapter {

    private List<Report.Link> links;

    private Togglable togglable;

    private ImageOptions imageOptions;

    public PhotoPagerAdapter(List<Report.Link> links,Togglable togglable) {
        this.togglable=togglable;
        this.links = links;

        int width = DeviceInfo.getScreenWidth();
        // Dividing before multiplying truncates: a width of 1080 gives 360 * 2 = 720, and a width
        // of 1000 gives 333 * 2 = 666.
        int height = width / 3 * 2;
        imageOptions = new ImageOptions.Builder()
                .setSize(width, height)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER)
                .setLoadingDrawableId(R.mipmap.car_default_alpha)
                .setFailureDrawableId(R.mipmap.car_default_alpha)
                .build();
    }

    @Override
    public int getItemPosition(Object view) {
        // POSITION_NONE makes the pager rebuild every photo page when notifyDataSetChanged is
        // called.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        uk.co.senab.photoview.PhotoView fullImage = new uk.co.senab.photoview.PhotoView(container.getContext());
        // The view is added at full container size before its image loads, so the loading drawable
        // fills the page.
        container.addView(fullImage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        String url = links.get(position).getUrl();
        int width = DeviceInfo.getScreenWidth();
        int height = width / 3 * 2;
        // The suffix uses the same size as imageOptions: a width of 1080 gives url +
        // "@720h_1080w_1l_80Q".
        String thumb = url + "@" + height + "h_" + width + "w_1l_80Q";
        x.image().bind(fullImage, thumb, imageOptions);

        fullImage.setOnDoubleTapListener(new ZoomTapListener(fullImage,togglable));
        return fullImage;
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
        // One page per link with no virtual multiplier, so unlike BannerAdapter this pager stops
        // at both ends.
        return links.size();
    }
}
