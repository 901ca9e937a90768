/*
 * Shows the car's configuration details as a label and value table, reusing the base-information
 * layout. onCreate reads the car id, sets the fixed title and calls loadData. loadData requests
 * InfoItem rows through getPaintItems, and each row is inflated and appended in order. On failure
 * the error is shown and the activity closes.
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
public class ReportConfigActivity extends BaseActivity{

    /**
     * Stores the car id under "car_id" for onCreate; a caller that omits it leaves the request
     * with a null id.
     */
    public static void start(Context context, String carId){
        Intent intent = new Intent(context,ReportConfigActivity.class);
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
        titleView.setText("配置信息");
        loadData();
    }

    /**
     * With a null parent the row root's layout_ attributes are ignored, and the row only joins the
     * table through the explicit addView below.
     */
    private void showRow(Report.InfoItem item){
        View contentView = LayoutInflater.from(this).inflate(R.layout.report_table_item_layout, null, false);
        TextView keyView = (TextView)contentView.findViewById(R.id.tv_report_key);
        TextView valueView = (TextView)contentView.findViewById(R.id.tv_report_value);
        keyView.setText(item.getLabel());
        valueView.setText(item.getValue());
        // Values flagged HIGHLIGHT turn orange; every other style keeps the layout's default
        // colour.
        if(item.getStyle() == DisplayStyle.HIGHLIGHT){
            valueView.setTextColor(Color.parseColor("#ef8016"));
        }
        contentContainer.addView(contentView);
    }

    private void loadData(){
        ReportApiImpl.getInstance().getPaintItems(carId, new SingleLoginHandler<List<Report.InfoItem>>(this) {
            @Override
            public void onSuccess(List<Report.InfoItem> result) {
                // Each item becomes one appended row with nothing cleared first, which is safe
                // because loadData is called only from onCreate; an empty list shows just the
                // title.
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
