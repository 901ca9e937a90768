/*
 * Drives an endlessly scrolling image banner in a ViewPager. getCount reports the image count
 * times 1000000, and each virtual position maps back to a real image by taking it modulo
 * originalCount. Lists of two or three URLs are doubled in place, so the caller's list grows.
 * originalCount keeps the size from before the doubling, so the copies only raise the virtual
 * count and are never indexed. Each page is a screen-wide ImageView, half as tall, loaded through
 * xUtils, and clicks report the real image index to the registered listener.
 */
package com.solvero.lpaiche.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvero.util.DeviceInfo;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.fragment.BaseFragment;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Pages are tracked by their virtual position and the list size is read when the adapter is built;
 * notifyDataSetChanged recomputes both.
 */
public class BannerAdapter extends PagerAdapter {

    private Context context;
    private List<String> images;

    private ImageOptions imageOptions;

    private SparseArray<ImageView> views;

    private OnBannerClickListener listener;

    private int originalCount;

    public BannerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
        int width = DeviceInfo.getScreenWidth();
        // Integer division makes the height half the width: a width of 1080 gives 540.
        int height = width / 2;
        imageOptions = new ImageOptions.Builder()
                .setSize(width, height)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        // originalCount is read before doubling: with 3 images the list becomes 6 but
        // originalCount stays 3, so pages use only indexes 0 to 2.
        originalCount = images.size();
        // duplicate short lists so the looping pager has enough pages
        if (images.size() == 3 || images.size() == 2) {
            for (int i = 0; i < originalCount; i++) {
                images.add(images.get(i));
            }
        }
        views = new SparseArray<>();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager rebuild every page after notifyDataSetChanged instead
        // of keeping old views.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int width = DeviceInfo.getScreenWidth();
        int height = width / 2;
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // The tag holds the real index: with 3 images, virtual position 3000004 gives 3000004 % 3
        // = 1, which onClick passes to the listener.
        imageView.setTag(position % originalCount);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                if (listener != null) {
                    listener.onBannerClick(position);
                }
            }
        });
        imageView.setBackgroundResource(R.drawable.default_image_banner);
        String item = images.get(position % originalCount);
        // An item equal to BaseFragment.defaultImage is not loaded, leaving the
        // default_image_banner background showing.
        if (!BaseFragment.defaultImage.equals(item)) {
            // The pixel height and width go into the suffix after "@": a width of 1080 gives item
            // + "@540h_1080w_1l_80Q".
            String url = item + "@" + height + "h_" + width + "w_1l_80Q";
            x.image().bind(imageView, url, imageOptions);
        }

        // Views are keyed by virtual position; destroyItem removes the entry and
        // notifyDataSetChanged clears them all.
        views.append(position, imageView);

        container.addView(imageView);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        views.delete(position);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // a large virtual count lets the banner scroll endlessly
    @Override
    public int getCount() {
        // A single image gives a count of 1, so it does not loop; an empty list gives 0 pages.
        // Four images give 4000000.
        return images.size() > 1 ? images.size() * 1000000 : images.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is recomputed from the current list. A list already doubled from 3 to 6 gives
        // originalCount 6 and is not doubled again, while a list of 2 or 3 is doubled now.
        originalCount = images.size();
        if (images.size() == 3 || images.size() == 2) {
            for (int i = 0; i < originalCount; i++) {
                images.add(images.get(i));
            }
        }
        views.clear();
        super.notifyDataSetChanged();
    }

    public int getOriginalCount() {
        return originalCount;
    }

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }
}
