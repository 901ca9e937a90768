/*
 * Filters by preset price intervals, shown as checkboxes from ConfigHelper.getPriceIntervals()
 * with the first entry acting as "all", or by a typed min/max range. A change writes straight into
 * the shared CarFilter and calls loadData; updateConfirmText shows a count on the confirm button.
 * restoreSelection snapshots the filter's intervals and range as the view is built and ticks
 * matching boxes or fills the range fields; revertSelection writes that snapshot back. Two
 * PriceTextWatcher instances tidy typed text in onTextChanged and push the range in
 * afterTextChanged. A null config leaves dataAvailable false, so initView only shows a toast.
 */
package com.solvero.lpaiche.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solvero.api.ErrorCode;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.lpaiche.view.CheckBoxItem;
import com.solvero.lpaiche.view.choseTabViews.BaseChoseTabView;
import com.solvero.cache.CarFilter;
import com.solvero.util.ConfigHelper;
import com.solvero.util.Logger;
import com.solvero.util.RequestBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Popup for choosing price intervals or entering a custom price range.
 */
public class PricePopup extends BasePopupWindow implements CheckBoxItem.OnCheckBoxClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * topView is a spacer above the content; clicking it closes the tab view.
     */
    private View outsideView, topView;
    private Button confirmButton, resetButton, cancelButton;
    private EditText minPriceEdit, maxPriceEdit;
    private CheckBox customCheckBox;

    /**
     * Boxes in priceOptions order; index 0 is the "all" option in every method here.
     */
    private List<CheckBoxItem> optionCheckBoxes;

    /**
     * Pairs of (label, tag): first is the text shown, second is the value sent to the filter.
     */
    private List<Pair<String, String>> priceOptions;

    /**
     * Interval tags copied from the filter by restoreSelection; a HashSet copy, so later toggles
     * on the filter don't change it.
     */
    private Set<String> selectedTags;
    /**
     * Range captured by restoreSelection; both bounds are UNSET_DOUBLE unless the filter held a
     * custom range.
     */
    private Pair<Double, Double> priceRange;

    /**
     * True while restoreSelection fills the fields; the watchers fire on those setText calls but
     * skip writing to the filter.
     */
    private boolean restoringPrice;

    public PricePopup(Context context, View parent, CarFilter builder, int listType) {
        super(context, parent, builder, listType);
        initData();
        initView();
    }

    /**
     * With at least one box, the result is true only when no box is checked and the custom box is
     * unchecked. For example, boxes [off, off] with custom checked give false. An empty box list
     * gives true.
     */
    private boolean isNoneSelected() {
        boolean isNoneSelected = true;
        for (int i = 0; i < optionCheckBoxes.size(); i++) {
            if (optionCheckBoxes.get(i).isChecked()) {
                isNoneSelected = false;
            } else {
                if (customCheckBox.isChecked()) {
                    isNoneSelected = false;
                }
            }
        }
        return isNoneSelected;
    }

    @Override
    protected void initData() {
        // optionCheckBoxes is created only when the config exists; with null, initView skips
        // everything that uses it.
        priceOptions = ConfigHelper.getPriceIntervals();
        if (priceOptions == null) {
            Logger.appLogger.info("价格配置 为空");
            dataAvailable = false;
        } else {
            optionCheckBoxes = new ArrayList<>();
        }
    }

    @Override
    protected void updateConfirmText(String text) {
        // For a text of "12" the button reads 确定(12).
        confirmButton.setText(String.format("确定(%s)", text));
    }

    @Override
    protected void initView() {
        if (dataAvailable) {
            contentView = LayoutInflater.from(context).inflate(R.layout.pop_price, null);
            LinearLayout container = (LinearLayout) contentView.findViewById(R.id.ll_pop_container);
            topView = contentView.findViewById(R.id.view_price_top);
            confirmButton = (Button) contentView.findViewById(R.id.btn_chose);
            cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
            resetButton = (Button) contentView.findViewById(R.id.btn_reset);
            outsideView = contentView.findViewById(R.id.view_pop_outside);

            minPriceEdit = (EditText) contentView.findViewById(R.id.et_pop_minprice);
            maxPriceEdit = (EditText) contentView.findViewById(R.id.et_pop_maxprice);
            customCheckBox = (CheckBox) contentView.findViewById(R.id.cb_pop_custom);

            // The status bar height comes from the platform's status_bar_height dimen, or 0 when
            // it isn't found. The spacer is yOffset minus that height; yOffset 300 and a bar of 60
            // give a 240 px spacer.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, yOffset - statusBarHeight);
            topView.setLayoutParams(topParams);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each option becomes a CheckBoxItem with its label as text and its interval value as
            // tag; restoreSelection and the listeners read the tag back.
            for (int i = 0; i < priceOptions.size(); i++) {
                Pair<String, String> item = priceOptions.get(i);
                CheckBoxItem chooseCheckBox = new CheckBoxItem(context);
                chooseCheckBox.setLayoutParams(params);
                chooseCheckBox.setText(item.first);
                chooseCheckBox.setTag(item.second);
                container.addView(chooseCheckBox);
                optionCheckBoxes.add(chooseCheckBox);
            }
            setContentView(contentView);
            setWidth(width);
            // The popup fills the height, so the spacer and the content together cover the screen
            // below the status bar.
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setAnimationStyle(R.style.VerticalPopStyle);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            initListeners();
            // Runs after initListeners, so the watchers and the custom-box listener are already
            // attached when restore fills the fields.
            restoreSelection();
        } else {
            ToastUtil.showShort(ErrorCode.CONNECTERROR.message);
        }
    }

    @Override
    protected void initListeners() {
        for (CheckBoxItem checkBox : optionCheckBoxes) {
            checkBox.setOnChoseCheckBoxClickListener(this);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseChoseTabView)parentView).reset();
            }
        });
        // Ticks only box 0, clears the custom box and both fields, then sets the filter to the
        // first option's tag and reloads. Clearing the fields runs the watchers' empty-field
        // branch.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                for (int i = 0; i < optionCheckBoxes.size(); i++) {
                    if (i == 0) {
                        optionCheckBoxes.get(i).setChecked(true);
                    } else {
                        optionCheckBoxes.get(i).setChecked(false);
                    }
                    customCheckBox.setChecked(false);
                    maxPriceEdit.setText("");
                    minPriceEdit.setText("");
                }
                builder.setPrice(priceOptions.get(0).second);
                loadData();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmed is set before onConfirm and before the tab view is reset.
                confirmed = true;
                onConfirm();
                ((BaseChoseTabView)parentView).reset();
            }
        });
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseChoseTabView)parentView).reset();
            }
        });

        // Each watcher holds its own EditText, so a correction is written to the field being typed
        // in.
        customCheckBox.setOnCheckedChangeListener(this);
        minPriceEdit.addTextChangedListener(new PriceTextWatcher(minPriceEdit));
        maxPriceEdit.addTextChangedListener(new PriceTextWatcher(maxPriceEdit));
    }

    @Override
    protected void restoreSelection() {
        selectedTags = new HashSet<>();
        priceRange = new Pair<>(RequestBuilder.UNSET_DOUBLE, RequestBuilder.UNSET_DOUBLE);
        selectedTags.addAll(builder.getPriceIntervals());
        if (selectedTags != null) {
            // Empty tags mean either no price filter (tick "all") or a custom range. A range fills
            // the fields to two decimals, so 12.5 becomes "12.50"; an unset bound leaves its field
            // empty.
            if (selectedTags.isEmpty()) {
                Pair<Double, Double> preRange = builder.getPriceRange();
                if (RequestBuilder.UNSET_DOUBLE == preRange.first && RequestBuilder.UNSET_DOUBLE == preRange.second) {
                    optionCheckBoxes.get(0).setChecked(true);
                } else {
                    restoringPrice = true;
                    priceRange = new Pair<>(preRange.first, preRange.second);
                    minPriceEdit.setText(preRange.first == RequestBuilder.UNSET_DOUBLE ? "" : String.format("%.2f",preRange.first));
                    maxPriceEdit.setText(preRange.second == RequestBuilder.UNSET_DOUBLE ? "" : String.format("%.2f",preRange.second));
                    customCheckBox.setChecked(true);
                    restoringPrice = false;
                }
            } else {
                // If the "all" tag was saved, only box 0 is ticked; otherwise each box from index
                // 1 whose tag was saved is ticked.
                if (selectedTags.contains(priceOptions.get(0).second)) {
                    optionCheckBoxes.get(0).setChecked(true);
                } else {
                    for (int i = 1; i < optionCheckBoxes.size(); i++) {
                        String tag = (String) optionCheckBoxes.get(i).getTag();
                        if (selectedTags.contains(tag)) {
                            optionCheckBoxes.get(i).setChecked(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void revertSelection() {
        // When tags are empty, the popup was showing a custom range, so the range is put back instead
        // of the tags.
        if (selectedTags.isEmpty()) {
            builder.setPriceRange(priceRange.first, priceRange.second);
        } else {
            builder.setPriceIntervals(selectedTags);
        }
    }

    @Override
    public void onCheckChanged(CheckBoxItem chooseCheckBox, boolean isChecked) {
        // The filter is toggled for this box's tag before the checks below, so they see the
        // updated state.
        String tag = (String) chooseCheckBox.getTag();
        builder.togglePriceInterval(tag, isChecked);
        // If unticking left nothing selected, "all" is ticked and written to the filter.
        if (isNoneSelected()) {
            optionCheckBoxes.get(0).setChecked(true);
            builder.setPrice(priceOptions.get(0).second);
        }
        if (isChecked) {
            if (priceOptions.get(0).second.equals(chooseCheckBox.getTag())) {  //主动点击了全部
                for (int i = 1; i < optionCheckBoxes.size(); i++) {
                    optionCheckBoxes.get(i).setChecked(false);
                }
                builder.setPrice(priceOptions.get(0).second);
            } else {
                // Checking the last non-"all" box collapses to "all"; with options all/A/B/C,
                // ticking C while A and B are ticked leaves only "all".
                boolean isAllChecked = true;
                for (int i = 1; i < optionCheckBoxes.size(); i++) {
                    if (!optionCheckBoxes.get(i).isChecked()) {
                        isAllChecked = false;
                    }
                }
                if (isAllChecked) {  //主动点的除了全部，其他全为真
                    Logger.appLogger.info("isAllChecked  true");
                    for (int i = 1; i < optionCheckBoxes.size(); i++) {
                        optionCheckBoxes.get(i).setChecked(false);
                    }
                    optionCheckBoxes.get(0).setChecked(true);
                    builder.setPrice(priceOptions.get(0).second);
                } else {
                    CheckBoxItem chooseAllCheckBox = optionCheckBoxes.get(0);
                    // Ticking any specific interval unticks "all" and removes its tag from the
                    // filter.
                    if (chooseAllCheckBox.isChecked()) { // 主动点了其他，将全部设为false
                        chooseAllCheckBox.setChecked(false);
                        builder.togglePriceInterval(priceOptions.get(0).second,false);
                    }
                }
            }
            // Any tick clears the custom box, both fields and the filter's range, so the filter
            // holds intervals only.
            customCheckBox.setChecked(false);
            maxPriceEdit.setText("");
            minPriceEdit.setText("");
            builder.setPriceRange(RequestBuilder.UNSET_DOUBLE,RequestBuilder.UNSET_DOUBLE);
        }
        Logger.appLogger.info("点击除了自定义价格以外的按钮");
        loadData();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // When the custom box toggles and nothing is selected, "all" is ticked and set as the
        // fallback.
        if (isNoneSelected()) {
            optionCheckBoxes.get(0).setChecked(true);
            builder.setPrice(priceOptions.get(0).second);
        }
        // Turning custom on unticks every interval box and shows 确定(0) on the button.
        if (isChecked) {
            for (CheckBoxItem item : optionCheckBoxes) {
                item.setChecked(false);
            }
            confirmButton.setText("确定(0)");
        }
    }

    /**
     * One watcher per field. onTextChanged rewrites bad input through setText, which runs the
     * watcher again for the new text, and sets ignoreTextChange so afterTextChanged skips the
     * filter work for that pass.
     */
    class PriceTextWatcher implements TextWatcher {

        private String minText, maxText;
        /**
         * Last parsed bounds; an empty field parses as UNSET_DOUBLE.
         */
        private double minPrice, maxPrice;
        private EditText editText;

        public PriceTextWatcher(EditText editText) {
            this.editText = editText;
        }

        private boolean ignoreTextChange = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            String text = s.toString();


            if(text.length() > 0){

                // A trailing space is trimmed and the cursor moved to the end; "12 " becomes "12"
                // with the cursor at 2.
                if(text.charAt(text.length()-1) == ' '){
                    editText.setText(text.trim());
                    editText.setSelection(text.length()-1);
                    ignoreTextChange= true;
                }
                else {
                    ignoreTextChange = false;
                }
            }




            try {


                // Empty text becomes UNSET_DOUBLE; text that isn't a number throws, is caught, and
                // skips the cap check.
                double value = TextUtils.isEmpty(text) ? RequestBuilder.UNSET_DOUBLE : Double.parseDouble(text);

                // Values above 9999.99 are replaced by "9999.99" with the cursor at the end and a
                // toast; "10000" becomes "9999.99".
                if(value > 9999.99) {

                    editText.setText("9999.99");
                    editText.setSelection("9999.99".length());


                    ToastUtil.showShort("查询价格不得超过9999.99万元");

                    ignoreTextChange = true;

                }else {
                    ignoreTextChange = false;
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();

            }

            if (text.contains(".")) {

                // A leading dot, as in ".5", empties the field.
                if (text.indexOf(".") == 0) {

                    editText.setText("");

                    ignoreTextChange = true;
                    return;

                }

                // Two decimal points mean the last character typed was the second one, so that
                // character is removed, wherever it was typed.
                if (text.indexOf(".") != text.lastIndexOf(".")) {
                    // drop the second decimal point that was just typed
                    String withoutLastDot = text.substring(0, start + count - 1) + text.substring(start + count);

                    // For "1.2." typed at the end, start 3 and count 1 give "1.2" with the cursor
                    // at 3.
                    editText.setText(withoutLastDot);
                    editText.setSelection(start + count - 1);
                    ignoreTextChange = true;
                    return;
                } else {
                    int index = text.indexOf(".");

                    // More than two digits after the dot are cut; "3.456" has its dot at index 1
                    // and three digits after, so it becomes "3.45".
                    if (text.length() - (index + 1) > 2) {
                        String truncated = text.substring(0, index + 3);

                        editText.setText(truncated);
                        editText.setSelection(truncated.length());
                        ignoreTextChange = true;
                    } else {
                        ignoreTextChange = false;
                    }
                }

            }

            // A leading zero is dropped only when the value is above 1; "05" becomes "5", while
            // "0.5" keeps its zero.
            if (text.length() > 1) {

                if (Double.parseDouble(text) > 1) {


                    if (text.charAt(0) == '0') {
                        text = text.substring(1, text.length());

                        editText.setText(text);
                        ignoreTextChange = true;
                    } else {
                        ignoreTextChange = false;
                    }
                }





            }


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Skipped when this pass rewrote the field; the setText call already ran its own pass.
            if (!ignoreTextChange) {
                // Either field with a price keeps the custom range, so emptying one field sets
                // that bound unset.
                if (!TextUtils.isEmpty(minPriceEdit.getText().toString()) || !TextUtils.isEmpty(maxPriceEdit.getText().toString())) {
                    // Typing in either field ticks custom, which through onCheckedChanged unticks
                    // every interval box.
                    if (!customCheckBox.isChecked()) {
                        customCheckBox.setChecked(true);
                    }
                    minText = minPriceEdit.getText().toString().trim();
                    maxText = maxPriceEdit.getText().toString().trim();
                    minPrice = TextUtils.isEmpty(minText) ? RequestBuilder.UNSET_DOUBLE : Double.parseDouble(minText);
                    maxPrice = TextUtils.isEmpty(maxText) ? RequestBuilder.UNSET_DOUBLE : Double.parseDouble(maxText);
                    // A max of 0 clears the max field with a toast; that clearing runs the watcher
                    // again with an empty max.
                    if (maxPrice == 0) {
                        maxPriceEdit.setText("");
                        ToastUtil.showShort("高价位必需大于0万元");
                        return;
                    }
                    // During restore the range is left as the filter already holds it.
                    if (!restoringPrice) {
                        builder.setPriceRange(minPrice,maxPrice);
                        Logger.appLogger.info("save : "+minPrice+"  "+maxPrice);
                    }
                    // When min is above max and max equals UNSET_DOUBLE, the range is saved as
                    // min-only and loaded; when min is above a typed max, nothing loads and the
                    // button shows 确定(0).
                    if (minPrice > maxPrice) {
                        if (maxPrice == RequestBuilder.UNSET_DOUBLE) {  //最小值大于最大值 并且最大值为空
                            if (!restoringPrice) builder.setPriceRange(minPrice,RequestBuilder.UNSET_DOUBLE);
                            Logger.appLogger.info("只输入了最小值，查询大于最小值的所有数据");
                            loadData();
                        } else {
                            confirmButton.setText("确定(0)");
                        }
                    } else {
                        Logger.appLogger.info("网络请求："+minPrice+"  "+maxPrice);
                        loadData();
                    }
                } else if (TextUtils.isEmpty(minPriceEdit.getText().toString()) && TextUtils.isEmpty(maxPriceEdit.getText().toString())) {
                    // Both fields empty: custom is unticked. The filter falls back to "all" and
                    // reloads only when every box from index 1 is ticked, or there is only one
                    // box.
                    if (customCheckBox.isChecked()) {
                        customCheckBox.setChecked(false);
                    }
                    boolean isAllChecked = true;
                    for (int i = 1; i < optionCheckBoxes.size(); i++) {
                        if (!optionCheckBoxes.get(i).isChecked()) {
                            isAllChecked = false;
                        }
                    }
                    if (isAllChecked) {
                        optionCheckBoxes.get(0).setChecked(true);
                        for (int i = 1; i < optionCheckBoxes.size(); i++) {
                            optionCheckBoxes.get(i).setChecked(false);
                        }
                        builder.setPrice(priceOptions.get(0).second);
                        Logger.appLogger.info("除了全部,其他都为空,选择全部");
                        loadData();
                    }

                }
            }

        }
    }
}
