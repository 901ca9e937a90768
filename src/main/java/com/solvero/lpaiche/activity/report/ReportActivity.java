/*
 * Shows the summary of one car's inspection report and serves as the hub that opens each detail
 * screen for that car. onCreate reads the car id from the launching intent and calls loadReport,
 * which asks ReportApiImpl for the report and fills seven text views when the answer arrives. The
 * click handlers pass that same id on, either to another report activity or to WebViewActivity
 * with a URL built by ApiUrls. If the request fails, the error is shown and the screen closes.
 */
package com.solvero.lpaiche.activity.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvero.api.ErrorCode;
import com.solvero.util.ApiUrls;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.activity.WebViewActivity;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.model.net.Report;
import com.solvero.model.status.DocumentType;
import com.solvero.net.impl.ReportApiImpl;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_report)
public class ReportActivity extends BaseActivity {

    /**
     * Builds the intent with the car id under "car_id", the same key onCreate reads back, so every
     * caller must go through here or use that exact key.
     */
    public static void start(Context context,String carId){
        Intent intent = new Intent(context,ReportActivity.class);
        intent.putExtra("car_id",carId);
        context.startActivity(intent);
    }

    @ViewInject(R.id.tv_car_name)
    private TextView carNameView;

    @ViewInject(R.id.tv_car_detail)
    private TextView carDetailView;

    @ViewInject(R.id.tv_car_no)
    private TextView carNoView;

    @ViewInject(R.id.tv_check_time)
    private TextView checkTimeView;

    @ViewInject(R.id.tv_checker)
    private TextView checkerView;

    @ViewInject(R.id.tv_car_level_score)
    private TextView levelScoreView;

    @ViewInject(R.id.tv_car_level_desc)
    private TextView levelDescView;

    private String carId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the extra is absent, and that null is passed unchanged
        // to the request and to every detail screen.
        carId = getIntent().getStringExtra("car_id");
        loadReport();
    }

    private void loadReport(){
        // The handler is bound to this activity; its callbacks are the only place the summary
        // views get filled, so the screen shows layout defaults until the reply arrives.
        ReportApiImpl.getInstance().getReportDetail(carId, new SingleLoginHandler<Report.InspectionReport>(this) {
            @Override
            public void onSuccess(Report.InspectionReport result) {
                carNameView.setText(result.getCarName());
                carDetailView.setText(result.getSummary());
                // The label prefixes are fixed text and only the value is substituted; a null
                // value is formatted by String.format as the text "null", e.g. "车辆编号: null".
                carNoView.setText(String.format("车辆编号: %s",result.getCarNo()));
                checkTimeView.setText(String.format("检测时间: %s",result.getCheckDate()));
                checkerView.setText(String.format("检测师: %s",result.getChecker()));
                levelScoreView.setText(result.getCompositeLevel());
                levelDescView.setText(result.getDescription());
            }

            @Override
            public void showError(ErrorCode error) {
                // The base handler reports the error first, then the activity closes so the user
                // is not left on an empty summary.
                super.showError(error);
                finish();
            }
        });
    }

    @Event(R.id.iv_back_btn)
    private void onBackBtnClicked(View view){
        finish();
    }

    /**
     * Each detail button forwards the carId read in onCreate, so all detail screens show the same
     * car as this summary.
     */
    @Event(R.id.ll_car_config_btn)
    private void onConfigBtnClicked(View view){
        ReportConfigActivity.start(this,carId);
    }

    @Event(R.id.ll_car_condition_btn)
    private void onConditionBtnClicked(View view){
        ReportConditionActivity.start(this,carId);
    }

    @Event(R.id.ll_car_procedure_btn)
    private void onProcedureBtnClicked(View view){
        ReportProcedureActivity.start(this,carId);
    }

    @Event(R.id.ll_car_baseinfo_btn)
    private void onBaseinfoBtnClicked(View view){
        ReportBaseinfoActivity.start(this,carId);
    }

    @Event(R.id.ll_car_baseinfo_photo_btn)
    private void onBasephotoBtnClicked(View view){
        ReportBasephotoActivity.start(this,carId);
    }

    @Event(R.id.ll_car_maintain_btn)
    private void onRepairBtnClicked(View view){
        // Repair history is not a native screen; it opens in the web view, tagged
        // DocumentType.REPAIR, with a URL ApiUrls builds from the car id.
        WebViewActivity.start(this, DocumentType.REPAIR, ApiUrls.getRepairHistoryUrl(carId));
    }

    @Event(R.id.ll_car_visibleinjure_pos_btn)
    private void onVisibleinjurePositionBtnClicked(View view){
        // Damage positions use the same web view path as repair history, but with
        // DocumentType.VISIBLEINJURE and the URL from getDmPointClassUrl.
        WebViewActivity.start(this,DocumentType.VISIBLEINJURE,ApiUrls.getDmPointClassUrl(carId));
    }


    @Event(R.id.ll_car_visibleinjure_level_btn)
    private void onVisibleinjureLevelBtnClicked(View view){
        VisibleInjureLevelActivity.start(this,carId);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }
}
