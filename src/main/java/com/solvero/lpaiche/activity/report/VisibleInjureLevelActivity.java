/*
 * Shows damage photos for one car split into three levels, with one button per level and a pager
 * for the photos of the chosen level. onCreate runs initData, which creates an empty PictureGroup
 * shared with LevelPhotoPagerAdapter. It then runs initListeners and loadReport; loadReport
 * fetches all levels through getReportInfo and selects level 0. Each level change goes through
 * updateLevelButtons, which sets the button states, then loadLevel, which refills the shared
 * PictureGroup in place and resets the pager. onPageSelected keeps the name, description and count
 * captions in step with the visible photo.
 */
package com.solvero.lpaiche.activity.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoView;

import com.solvero.api.ErrorCode;
import com.solvero.util.DeviceInfo;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.adapter.LevelPhotoPagerAdapter;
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
public class VisibleInjureLevelActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{

    public static void start(Context context,String carId){
        Intent intent = new Intent(context,VisibleInjureLevelActivity.class);
        intent.putExtra("car_id",carId);
        context.startActivity(intent);
    }

    @ViewInject(R.id.pvp_photo)
    private PhotoViewPager photoPager;

    @ViewInject(R.id.tv_title)
    private TextView titleView;


    @ViewInject(R.id.rl_progress_dialog)
    private RelativeLayout progressDialog;

    @ViewInject(R.id.ll_title_container)
    private LinearLayout titleContainer;


    @ViewInject(R.id.ll_img_desc)
    private LinearLayout imgDescContainer;


    @ViewInject(R.id.tv_img_name)
    private TextView imgNameView;

    @ViewInject(R.id.tv_img_count)
    private TextView imgCountView;

    @ViewInject(R.id.tv_img_desc)
    private TextView imgDescView;

    @ViewInject(R.id.tv_report_slight_level)
    private TextView slightLevelView;

    @ViewInject(R.id.tv_report_general_level)
    private TextView generalLevelView;

    @ViewInject(R.id.tv_report_serious_level)
    private TextView seriousLevelView;


    private String carId;
    /**
     * This PictureGroup is given to the adapter in initData and only mutated afterwards, never
     * reassigned, so adapter and captions read the same pictures and count.
     */
    private Report.PictureGroup photoList;
    private LevelPhotoPagerAdapter photoAdapter;
    /**
     * Starts as an empty DamageLevels from initData and is replaced by the server result; if the
     * result is null, loadLevel refuses to run.
     */
    private Report.DamageLevels levelGroup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carId = getIntent().getStringExtra("car_id");
        initData();
        initListeners();
        loadReport();
    }

    private void loadReport(){
        // The overlay stays up for the whole request and is hidden in both callbacks; touches on
        // it are consumed by the listener set in initListeners.
        progressDialog.setVisibility(View.VISIBLE);
        ReportApiImpl.getInstance().getReportInfo(carId, new SingleLoginHandler<Report.DamageLevels>(this) {
            @Override
            public void onSuccess(Report.DamageLevels result) {
                levelGroup = result;
                // Level 0, the slight level, is selected first, with the button state set before
                // its photos are loaded.
                updateLevelButtons(0);
                loadLevel(0);
                progressDialog.setVisibility(View.GONE);
            }

            @Override
            public void showError(ErrorCode error) {
                // Unlike the other report screens this one stays open on error, with the overlay
                // removed and the pager still empty.
                super.showError(error);
                progressDialog.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The chosen level's button is disabled and black and the other two are enabled and white; a
     * disabled button fires no click, so re-tapping the current level does nothing. For example,
     * level 1 leaves slight and serious white and enabled and makes general black and disabled.
     * Values outside 0 to 2 change nothing.
     */
    private void updateLevelButtons(int level){
        if(level < 0 || level > 2){
            return;
        }
        slightLevelView.setEnabled(true);
        generalLevelView.setEnabled(true);
        seriousLevelView.setEnabled(true);
        slightLevelView.setTextColor(Color.WHITE);
        generalLevelView.setTextColor(Color.WHITE);
        seriousLevelView.setTextColor(Color.WHITE);
        switch (level){
            case 0:
                slightLevelView.setEnabled(false);
                slightLevelView.setTextColor(Color.BLACK);
                break;
            case 1:
                generalLevelView.setEnabled(false);
                generalLevelView.setTextColor(Color.BLACK);
                break;
            case 2:
                seriousLevelView.setEnabled(false);
                seriousLevelView.setTextColor(Color.BLACK);
                break;
        }
    }

    private void loadLevel(int level){
        if(level < 0 || level > 2 || levelGroup == null){
            return;
        }
        // The empty list is always overwritten because level was checked to be 0 to 2; a getter
        // returning null skips the block, leaving the previous photos and captions on screen.
        List<Report.ReportItem> levelPictures = new ArrayList<>();
        switch (level){
            case 0:
                levelPictures = levelGroup.getSlight();
                break;
            case 1:
                levelPictures = levelGroup.getGeneral();
                break;
            case 2:
                levelPictures = levelGroup.getSerious();
                break;
        }
        if(levelPictures != null){

            // picCount is kept equal to the number of pictures because onPageSelected builds the
            // count caption from picCount, not from the list size.
            photoList.setPicCount(levelPictures.size());
            photoList.setPosition(0);
            photoList.getPictures().clear();
            photoList.getPictures().addAll(levelPictures);
            // Page views of the previous level are removed before the adapter is notified, and the
            // pager is then sent back to item 0.
            photoPager.removeAllViews();
            photoAdapter.notifyDataSetChanged();
            photoPager.setCurrentItem(0);
            // setCurrentItem(0) raises no selection event when the pager is already on item 0, so
            // the captions are filled by calling the handler directly; the size check avoids
            // get(0) on an empty level, whose captions are blanked instead.
            if(photoList.getPictures().size() > 0){
                onPageSelected(0);
            }else{
                imgNameView.setText("");
                imgDescView.setText("");
                imgCountView.setText("");
            }
        }
    }

    @Event(R.id.iv_back_btn)
    private void onBackBtnClicked(View view){
        finish();
    }

    @Override
    protected void initData() {
        titleView.setText(getString(R.string.report_visibleinjure_level));
        levelGroup = new Report.DamageLevels();
        photoList = new Report.PictureGroup();
        photoList.setPicCount(0);
        photoList.setPictures(new ArrayList<Report.ReportItem>());
        photoAdapter = new LevelPhotoPagerAdapter(photoList,new PanelToggler(this,titleContainer,imgDescContainer));
        photoPager.setAdapter(photoAdapter);
        //设置图片描述dialog的上边距
        int imgDescDialogMarginTop = DeviceInfo.getScreenHeight() / 2 + DeviceInfo.getScreenWidth() / 3;
        ViewGroup.LayoutParams params = imgDescContainer.getLayoutParams();
        if(params instanceof RelativeLayout.LayoutParams){
            RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams)params;
            newParams.setMargins(0,imgDescDialogMarginTop,0,0);
        }
    }

    @Override
    protected void initListeners() {
        slightLevelView.setOnClickListener(this);
        generalLevelView.setOnClickListener(this);
        seriousLevelView.setOnClickListener(this);
        photoPager.addOnPageChangeListener(this);
        // Returning true consumes every touch that lands on the progress overlay, so views under
        // it cannot be tapped while a load is running.
        progressDialog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        // Returns each attached PhotoView, including neighbouring pages the pager keeps, to scale
        // 1 with animation, so no zoom carries over after a swipe.
        int childCount = photoPager.getChildCount();
        for(int i = 0;i < childCount;++i){
            View child = photoPager.getChildAt(i);
            if(child instanceof PhotoView){
                ((PhotoView) child).setScale(1.0F, true);
            }
        }
        Report.ReportItem photo = photoList.getPictures().get(position);
        imgNameView.setText(photo.getName());
        // A non-empty description such as "scratch" is shown as " : scratch"; a null or empty one
        // clears the field.
        if(!TextUtils.isEmpty(photo.getDescription())){
            imgDescView.setText(String.format(" : %s",photo.getDescription()));
        }else{
            imgDescView.setText("");
        }
        // Zero-based position plus one over the level's picture count, e.g. the first of four
        // photos shows "1/4".
        imgCountView.setText(String.format("%d/%d",position + 1,photoList.getPicCount()));
    }

    @Override
    public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels){

    }

    @Override
    public void onPageScrollStateChanged(int status){

    }

    @Override
    public void onClick(View v) {
        // Maps each level button to its index, 0 slight, 1 general, 2 serious, and applies the
        // same two-step order loadReport uses.
        switch (v.getId()){
            case R.id.tv_report_slight_level:
                updateLevelButtons(0);
                loadLevel(0);
                break;
            case R.id.tv_report_general_level:
                updateLevelButtons(1);
                loadLevel(1);
                break;
            case R.id.tv_report_serious_level:
                updateLevelButtons(2);
                loadLevel(2);
                break;
        }
    }
}
