/*
 * Shows the base-information table for one car as label and value rows. onCreate reads the car id,
 * sets a fixed title and calls loadData, which fetches a list of InfoItem through getFaultItems.
 * Each item in the reply becomes one inflated row, added to the container in list order. On error
 * the base handler reports it and the screen closes.
 */
package com.solvero.lpaiche.activity.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.api.ErrorCode;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.model.net.Report;
import com.solvero.model.status.DisplayStyle;
import com.solvero.net.impl.ReportApiImpl;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_report_baseinfo)
public class ReportBaseinfoActivity extends BaseActivity {

    /**
     * Puts the id under "car_id", the key onCreate reads; a missing extra leaves carId null for
     * the request.
     */
    public static void start(Context context,String carId){
        Intent intent = new Intent(context,ReportBaseinfoActivity.class);
        intent.putExtra("car_id",carId);
        context.startActivity(intent);
    }

    @ViewInject(R.id.ll_content_container)
    private LinearLayout contentContainer;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    private String carId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carId = getIntent().getStringExtra("car_id");
        titleView.setText("基本信息");
        loadData();
    }

    /**
     * Inflating with a null parent means the row root's own layout_ attributes are not applied,
     * and the row is attached only by the explicit addView at the end with the container's default
     * params.
     */
    private void showRow(Report.InfoItem item){
        View contentView = LayoutInflater.from(this).inflate(R.layout.report_table_item_layout,null,false);
        TextView keyView = (TextView)contentView.findViewById(R.id.tv_report_key);
        TextView valueView = (TextView)contentView.findViewById(R.id.tv_report_value);
        keyView.setText(item.getLabel());
        valueView.setText(item.getValue());
        // Only HIGHLIGHT items get the orange value colour; any other style keeps the layout's
        // default colour.
        if(item.getStyle() == DisplayStyle.HIGHLIGHT){
            valueView.setTextColor(Color.parseColor("#ef8016"));
        }
        contentContainer.addView(contentView);
    }

    private void loadData(){
        ReportApiImpl.getInstance().getFaultItems(carId, new SingleLoginHandler<List<Report.InfoItem>>(this) {
            @Override
            public void onSuccess(List<Report.InfoItem> result) {
                // Rows are appended and the container is never cleared, which is fine because
                // loadData runs once per onCreate; an empty list leaves only the title.
                for(Report.InfoItem item : result){
                    showRow(item);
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
    }

    @Override
    protected void initListeners() {

    }
}
