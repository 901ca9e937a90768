/*
 * Shows a car's base photos in a swipeable pager with a caption for the photo name and its
 * position. onCreate must call initData before loadPhotos, because the reply handler refills the
 * list and notifies the adapter that initData creates. initListeners registers this activity as
 * the page listener, so every page change resets zoom and updates the caption. The photo list is
 * fetched through getCheckItems. On error the screen closes.
 */
package com.solvero.lpaiche.activity.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvero.api.ErrorCode;
import com.solvero.util.DeviceInfo;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.adapter.PhotoPagerAdapter;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.util.PanelToggler;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.view.PhotoViewPager;
import com.solvero.model.net.Report;
import com.solvero.net.impl.ReportApiImpl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_report_photo)
public class ReportBasephotoActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    public static void start(Context context,String carId){
        Intent intent = new Intent(context,ReportBasephotoActivity.class);
        intent.putExtra("car_id",carId);
        context.startActivity(intent);
    }

    @ViewInject(R.id.pvp_photo)
    private PhotoViewPager photoPager;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.ll_title_container)
    private LinearLayout titleContainer;


    @ViewInject(R.id.ll_img_desc)
    private LinearLayout imgDescContainer;

    @ViewInject(R.id.ll_injure_level_category)
    private LinearLayout injureLevelCategory;

    @ViewInject(R.id.tv_img_name)
    private TextView imgNameView;

    @ViewInject(R.id.tv_img_count)
    private TextView imgCountView;

    private String carId;
    /**
     * This list object is handed to PhotoPagerAdapter in initData and later refilled in place
     * rather than replaced, so both sides work on the same instance.
     */
    private List<Report.Link> photos;
    private PhotoPagerAdapter photoAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carId = getIntent().getStringExtra("car_id");
        initData();
        initListeners();
        loadPhotos();
    }

    private void loadPhotos(){
        ReportApiImpl.getInstance().getCheckItems(carId, new SingleLoginHandler<List<Report.Link>>(this) {
            @Override
            public void onSuccess(List<Report.Link> result) {
                // Clearing before addAll replaces any earlier contents instead of appending to
                // them; the adapter is then told the data changed.
                photos.clear();
                photos.addAll(result);
                photoAdapter.notifyDataSetChanged();
                // ViewPager does not report page 0 as selected when data first arrives, so the
                // caption is filled by calling the handler directly; the size guard avoids
                // photos.get(0) on an empty reply, which would throw.
                if(photos.size() > 0){
                    ReportBasephotoActivity.this.onPageSelected(0);
                }
            }

            @Override
            public void showError(ErrorCode error) {
                super.showError(error);
                finish();
            }
        });
    }

    @Event(R.id.iv_back_btn)
    private void onBackBtnClicked(View view){
        finish();
    }

    @Override
    protected void initData() {
        titleView.setText(getString(R.string.report_basephoto));
        // The damage-level category bar is part of the shared photo layout and is hidden because
        // this screen has no levels.
        injureLevelCategory.setVisibility(View.GONE);
        photos = new ArrayList<Report.Link>();
        // The adapter receives a PanelToggler built from the title bar and the description panel,
        // the two containers it is given to work with.
        photoAdapter = new PhotoPagerAdapter(photos,new PanelToggler(this,titleContainer,imgDescContainer));
        photoPager.setAdapter(photoAdapter);
        //设置图片描述dialog的上边距
        int imgDescDialogMarginTop = DeviceInfo.getScreenHeight() / 2 + DeviceInfo.getScreenWidth() / 3;
        ViewGroup.LayoutParams params = imgDescContainer.getLayoutParams();
        // The margin is set only when the panel sits in a RelativeLayout; otherwise its params are
        // left untouched. The params object is changed in place, which applies because this runs
        // before the first layout pass.
        if(params instanceof RelativeLayout.LayoutParams){
            RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams)params;
            newParams.setMargins(0,imgDescDialogMarginTop,0,0);
        }
    }

    @Override
    protected void initListeners() {
        photoPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        // Resets every attached PhotoView to scale 1, animated, including pages kept off screen
        // beside the current one, so a photo zoomed before a swipe is not still zoomed when the
        // user returns to it.
        int childCount = photoPager.getChildCount();
        for(int i = 0;i < childCount;++i){
            View child = photoPager.getChildAt(i);
            if(child instanceof uk.co.senab.photoview.PhotoView){
                ((uk.co.senab.photoview.PhotoView) child).setScale(1.0F, true);
            }
        }
        // position must be within photos; it is only reached from the pager or after the non-empty
        // check in loadPhotos.
        Report.Link photo = photos.get(position);
        imgNameView.setText(photo.getName());
        // The position is zero-based, so the third of five photos shows as "3/5".
        imgCountView.setText(String.format("%d/%d",position + 1,photos.size()));
    }

    @Override
    public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels){

    }

    @Override
    public void onPageScrollStateChanged(int status){

    }
}
