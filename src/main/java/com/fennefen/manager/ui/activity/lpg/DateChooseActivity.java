/*
 * Lets the user pick a start date and an end date on a wheel picker and returns them to the
 * caller. Focus on the two text fields decides which date the click_date button writes. That
 * button reads the wheel's year, month and day, checks the new value against the other date, and
 * only then shows it in the field. The sure button returns both dates and a year label with
 * RESULT_OK. Cancel finishes without setting a result. The picked millisecond values and years are
 * saved and restored with the instance state.
 */
package com.fennefen.manager.ui.activity.lpg;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.wigdet.pickerview.TimePickerDialog;
import com.fennefen.manager.wigdet.pickerview.WheelPickerView;
import com.fennefen.manager.wigdet.pickerview.config.PickerConfig;
import com.fennefen.manager.wigdet.pickerview.data.PickerTime;
import com.fennefen.manager.wigdet.pickerview.data.Type;
import com.fennefen.manager.wigdet.pickerview.listener.TimePickerListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateChooseActivity extends BaseActivity {
    @BindView(R.id.start_time_tv)
    EditText startTimeEdit;

    @BindView(R.id.end_time_tv)
    EditText endTimeEdit;

    @BindView(R.id.linear_wheel)
    LinearLayout linearView;

    private WheelPickerView wheelPicker;
    PickerConfig pickerConfig;

    /**
     * 0 means not picked yet, and submitResult refuses to return while either is 0.
     */
    private long startTimeMillis;
    private long endTimeMillis;
    /**
     * Calendar years of the accepted start and end, used only to build the "year" extra.
     */
    private int startYear;
    private int endYear;
    // 1 = start date is being edited, 2 = end date
    private int activeField = 1;

    /**
     * dateTimeFormat formats the values returned to the caller and the log lines. dateFormat
     * formats the text shown in the fields. Both use the device's default time zone and locale.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    // Longest allowed range: two years
    private long maxRangeMillis = 2 * 365L * 24 * 3600 * 1000;


    /**
     * Empties a field whenever its text becomes exactly one character. Typing a first character or
     * backspacing down to one wipes the field, while a full date set by setText is kept. Typed
     * text never changes the millisecond values.
     */
    private TextWatcher clearSingleCharWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int len = s.toString().length();
            if (len == 1) {
                s.clear();
            }
        }
    };

    /**
     * initView has to run before initData, which uses the views that ButterKnife binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_date_choose);


        initView();
        initData();
    }

    // The fields keep their text when the screen is recreated, so the dates behind them are kept too.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("startTimeMillis", startTimeMillis);
        outState.putLong("endTimeMillis", endTimeMillis);
        outState.putInt("startYear", startYear);
        outState.putInt("endYear", endYear);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        startTimeMillis = savedInstanceState.getLong("startTimeMillis");
        endTimeMillis = savedInstanceState.getLong("endTimeMillis");
        startYear = savedInstanceState.getInt("startYear");
        endYear = savedInstanceState.getInt("endYear");
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        pickerConfig = new PickerConfig();
        pickerConfig.type = Type.YEAR_MONTH_DAY;
        pickerConfig.cyclic = false;
        // The wheel range runs from a fixed lower bound up to the moment this screen was set up,
        // so later dates can't be picked.
        pickerConfig.minTime = new PickerTime(946656000000L);
        pickerConfig.maxTime = new PickerTime(System.currentTimeMillis());
        pickerConfig.timeListener = dateSetListener;

        wheelPicker = new WheelPickerView(linearView,pickerConfig);

        // Focus decides which date click_date writes: gaining focus here selects the start (1),
        // and losing it selects the end (2).
        startTimeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v.getId() == R.id.start_time_tv) {
                        activeField = 1;
                    } else {
                        activeField = 2;
                    }
                } else {
                    activeField = 2;
                }
            }
        });
        // Mirrors the start listener. When focus moves between the two fields, the losing callback
        // and the gaining callback set the same value.
        endTimeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v.getId() == R.id.end_time_tv) {
                        activeField = 2;
                    } else {
                        activeField = 1;
                    }
                } else {
                    activeField = 1;
                }
            }
        });
        startTimeEdit.addTextChangedListener(clearSingleCharWatcher);
        endTimeEdit.addTextChangedListener(clearSingleCharWatcher);
    }



    /**
     * Only logs the value. The chosen date is read from wheelPicker when click_date is pressed.
     */
    private TimePickerListener dateSetListener = new TimePickerListener() {
        @Override
        public void onTimeSet(TimePickerDialog picker, long millseconds) {
            Log.d("OnDateSet", "date:" + formatTime(millseconds));
        }
    };

    public  String formatTime(long millseconds) {

        Date date = new Date(millseconds);
        String formatDate = dateTimeFormat.format(date);
        return  formatDate;
    }

    @OnClick({R.id.cancel_tv, R.id.sure_tv,R.id.click_date})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.click_date:
               // clear() resets every calendar field, so seconds and milliseconds stay 0 unless
               // they are set below.
               Calendar mCalendar = Calendar.getInstance();
                mCalendar.clear();
                mCalendar.set(Calendar.YEAR, wheelPicker.getYear());
                // The -1 maps the wheel's month to Calendar's 0-based month. For example, wheel
                // value 3 becomes 2, which Calendar treats as March.
                mCalendar.set(Calendar.MONTH, wheelPicker.getMonth() - 1);
                mCalendar.set(Calendar.DAY_OF_MONTH, wheelPicker.getDay());
                if (activeField == 1) {
                    // The start takes the wheel's hour and minute. The end branch below instead
                    // pins the time to 23:59:59, so the range covers the whole last day.
                    mCalendar.set(Calendar.HOUR_OF_DAY, wheelPicker.getHour());
                    mCalendar.set(Calendar.MINUTE, wheelPicker.getMinute());
                    long shownStart = this.startTimeMillis;
                    this.startTimeMillis = mCalendar.getTimeInMillis();
                    Log.d("mTimeWheel", "startTimeMillis : " + startTimeMillis);
                    // Checks run only when the end field has text. On rejection startTimeMillis
                    // goes back to the shown start, so the field text, startYear and the result
                    // stay unchanged.
                    if (!TextUtils.isEmpty(endTimeEdit.getText()) && (this.endTimeMillis < this.startTimeMillis)) {
                        ToastUtil.getInstance().showToast("结束时间必须大于开始时间");
                        this.startTimeMillis = shownStart;
                        return;
                    }
                    if (!TextUtils.isEmpty(endTimeEdit.getText()) && (this.endTimeMillis - this.startTimeMillis > this.maxRangeMillis)) {
                        ToastUtil.getInstance().showToast("只能查询两年以内的订单数据");
                        this.startTimeMillis = shownStart;
                        return;
                    }
                    // The year and the text change only after both checks pass, which keeps them
                    // in step with startTimeMillis.
                    startYear = mCalendar.get(Calendar.YEAR);
                    startTimeEdit.setText(dateFormat.format(this.startTimeMillis));
                } else if (activeField == 2) {
                    mCalendar.set(Calendar.HOUR_OF_DAY, 23);
                    mCalendar.set(Calendar.MINUTE,59);
                    mCalendar.set(Calendar.SECOND, 59);

                    long shownEnd = this.endTimeMillis;
                    this.endTimeMillis = mCalendar.getTimeInMillis();
                    Log.d("mTimeWheel", "endTimeMillis : " + endTimeMillis);
                    // Same checks as for the start, run only when the start field has text. On
                    // rejection endTimeMillis goes back to the shown end.
                    if (!TextUtils.isEmpty(startTimeEdit.getText()) && (this.endTimeMillis < this.startTimeMillis)) {
                        ToastUtil.getInstance().showToast("结束时间必须大于开始时间");
                        this.endTimeMillis = shownEnd;
                        return;
                    }
                    // The test is strict. With the start at 00:00 on some day, an end on the 730th
                    // day after it (23:59:59) exceeds the limit by 86,399 s and is rejected, while
                    // an end on the 729th day passes.
                    if (!TextUtils.isEmpty(startTimeEdit.getText()) && (this.endTimeMillis - this.startTimeMillis > this.maxRangeMillis)) {
                        ToastUtil.getInstance().showToast("只能查询两年以内的订单数据");
                        this.endTimeMillis = shownEnd;
                        return;
                    }
                    // Set only once the end has been accepted, like startYear above.
                    endYear = mCalendar.get(Calendar.YEAR);
                    endTimeEdit.setText(dateFormat.format(this.endTimeMillis));
                }
                break;
            case R.id.cancel_tv:

                finish();
                break;
            case R.id.sure_tv:
                submitResult();
                break;
        }
    }


    private void submitResult() {
        Intent intent = new Intent();
        // Both dates must have been picked with click_date. Text in the fields alone does not
        // count.
        if (startTimeMillis == 0 || endTimeMillis == 0) {
            ToastUtil.getInstance().showToast("请输入正确的起止日期！");
            return;
        }
        // Both values are sent with a time of day: the start at the wheel's hour and minute, the
        // end at 23:59:59.
        intent.putExtra("startTime", dateTimeFormat.format(startTimeMillis));
        intent.putExtra("endTime", dateTimeFormat.format(endTimeMillis));
        // The label holds one year when both match, otherwise "start-end". For example, years Y1
        // and Y2 give "Y1-Y2", and the same year Y twice gives "Y".
        String second = startYear != endYear ? (startYear + "-" + endYear) : startYear + "";
        intent.putExtra("year", second);
        setResult(RESULT_OK, intent);
        finish();
    }
}
