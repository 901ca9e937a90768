/*
 * Shows a swipeable gallery of one car report's pictures, fetched from the server using the two
 * ids passed as intent extras. onCreate reads the extras, initData builds an empty PictureGroup
 * and hands it to the pager adapter, and loadReport later fills that same object in place before
 * notifying the adapter. Each page change resets zoom and updates the name, description and
 * counter labels under the photo. Any load error closes the screen.
 */
package com.solvero.lpaiche.activity.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoView;

import com.solvero.api.ErrorCode;
import com.solvero.util.DeviceInfo;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.adapter.LevelPhotoPagerAdapter;
import com.solvero.lpaiche.util.PanelToggler;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.view.PhotoViewPager;
import com.solvero.model.net.Report;
import com.solvero.net.impl.ReportApiImpl;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 是否可见事故（外观检查）_位置
 */
@ContentView(R.layout.activity_report_photo)
public class VisibleInjurePositionActivity extends BaseActivity
    implements ViewPager.OnPageChangeListener {

  /**
   * Pager showing each picture; onPageSelected walks its children to reset zoom on every swipe.
   */
  @ViewInject(R.id.pvp_photo) private PhotoViewPager photoViewPager;
  /**
   * Level category bar from the shared layout; initData hides it on this screen.
   */
  @ViewInject(R.id.ll_injure_level_category) private LinearLayout injureLevelContainer;
  @ViewInject(R.id.ll_title_container) private LinearLayout titleContainer;
  /**
   * Holds the name, description and counter labels; initData sets its top margin and passes it to
   * the PanelToggler along with the title bar.
   */
  @ViewInject(R.id.ll_img_desc) private LinearLayout imgDescContainer;
  @ViewInject(R.id.tv_img_name) private TextView imgNameView;
  @ViewInject(R.id.tv_img_count) private TextView imgCountView;
  @ViewInject(R.id.tv_img_desc) private TextView imgDescView;
  @ViewInject(R.id.tv_title) private TextView titleView;

  /**
   * Created in initData, so it exists before loadReport's asynchronous callback calls
   * notifyDataSetChanged on it.
   */
  private LevelPhotoPagerAdapter photoAdapter;

  /**
   * The adapter's constructor receives this object, so loadReport copies new values into its
   * fields and list instead of assigning a new object.
   */
  private Report.PictureGroup report;

  private String carId;
  private String dmId;

  /**
   * Order matters: the extras must be read before loadReport uses carId and dmId, and initData
   * must create report and photoAdapter before the response callback writes into them.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    carId = getIntent().getStringExtra("car_id");
    dmId = getIntent().getStringExtra("dm_id");

    initData();
    initListeners();
    loadReport();
  }

  /**
   * Packs both ids under the same extra keys that onCreate reads; a null id is stored and passed
   * on to the request unchanged.
   */
  public static void start(Context context, String carId, String dmId) {
    Intent starter = new Intent(context, VisibleInjurePositionActivity.class);
    starter.putExtra("car_id", carId);
    starter.putExtra("dm_id", dmId);

    context.startActivity(starter);
  }

  /**
   * 加载报告详情
   */
  private void loadReport() {
    // On success, count, position and pictures are copied from the response into the existing
    // report, replacing the list contents.
    ReportApiImpl.getInstance().getReportSummary(carId, dmId, new SingleLoginHandler<Report.PictureGroup>(this) {
      @Override public void onSuccess(Report.PictureGroup pictureGroup) {
        report.setPicCount(pictureGroup.getPicCount());
        report.setPosition(pictureGroup.getPosition());
        report.getPictures().clear();
        report.getPictures().addAll(pictureGroup.getPictures());
        photoAdapter.notifyDataSetChanged();

        // Page-change callback is invoked by hand so the name, description and "1/N" counter show
        // for the first picture; it indexes getPictures().get(0), so an empty list skips it.
        if (report.getPictures().size() > 0) {
          VisibleInjurePositionActivity.this.onPageSelected(0);
        }
      }

      // After the handler's default error display, the activity closes, so no empty gallery stays
      // on screen.
      @Override public void showError(ErrorCode errorCode) {
        super.showError(errorCode);
        finish();
      }
    });
  }

  @Event(value = R.id.iv_back_btn)
  private void onBackBtnClicked(View view) {
    finish();
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  /**
   * Called on each page change: resets every zoomed photo child to scale 1.0, then shows the item
   * at index position, which must be within report.getPictures().
   */
  @Override public void onPageSelected(int position) {
    // 恢复所有PhotoView的大小
    int childCount = photoViewPager.getChildCount();
    for (int j = 0; j < childCount; j++) {
      View child = photoViewPager.getChildAt(j);
      if (child instanceof PhotoView) {
        ((PhotoView) child).setScale(1.0f, true);
      }
    }
    Report.ReportItem reportItem = report.getPictures().get(position);
    imgNameView.setText(reportItem.getName());
    // The description reads as a suffix of the name, e.g. name "Door" and description "scratch"
    // show as "Door : scratch"; a null or empty description clears the label.
    if (!TextUtils.isEmpty(reportItem.getDescription())) {
      imgDescView.setText(String.format(" : %s", reportItem.getDescription()));
    } else {
      imgDescView.setText("");
    }

    // Counter is 1-based against the server's picCount, e.g. position 2 of picCount 7 shows "3/7"; it
    // is not derived from the list size.
    imgCountView.setText(String.format("%d/%d", position + 1, report.getPicCount()));
  }

  @Override public void onPageScrollStateChanged(int state) {
  }

  /**
   * Runs from onCreate before any data arrives: sets the title, hides the level bar, and starts
   * the pager with an empty picture group whose count is 0.
   */
  @Override protected void initData() {
    titleView.setText(getString(R.string.report_visibleinjure_position));
    injureLevelContainer.setVisibility(View.GONE);

    report = new Report.PictureGroup();
    report.setPicCount(0);
    report.setPictures(new ArrayList<Report.ReportItem>());

    photoAdapter =
        new LevelPhotoPagerAdapter(report, new PanelToggler(this, titleContainer, imgDescContainer));
    photoViewPager.setAdapter(photoAdapter);
    // 图片详情上边距为屏幕高度的1/2加屏幕宽度的1/3
    ViewGroup.LayoutParams layoutParams = imgDescContainer.getLayoutParams();
    // Places the description block below the photo area, e.g. on a 1080x1920 screen the top margin
    // is 960 + 360 = 1320 px; it is applied only when the container's parent is a RelativeLayout.
    if (layoutParams instanceof RelativeLayout.LayoutParams) {
      ((RelativeLayout.LayoutParams) layoutParams).setMargins(0,
          DeviceInfo.getScreenHeight() / 2 + DeviceInfo.getScreenWidth() / 3, 0, 0);
    }
  }

  /**
   * Without this listener, swipes would not update the labels or reset zoom.
   */
  @Override protected void initListeners() {
    // 监听PageChange, 及时更新Item信息
    photoViewPager.addOnPageChangeListener(this);
  }
}
