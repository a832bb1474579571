/*
 * A filter screen for events. The user types an event name, picks a start and an end date from one
 * shared date picker, and chooses one service type from checkboxes built from a dictionary fetched
 * at start. Choices build up in myEventAllQueryBean. confirm adds the trimmed name and returns the
 * bean as "MY_EVENT_QUERY" with RESULT_OK. The dictionary reply arrives as message 103 and
 * rebuilds the checkbox row, keeping whatever the user had already entered.
 */
package com.caldanor.jhcw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.MyEventDictionaryBean;
import com.caldanor.jhcw.bean.MyEventQueryBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.view.FlowLayout;
import com.caldanor.jhcw.view.datepicker.CustomDatePicker;
import com.caldanor.jhcw.view.datepicker.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的事件-筛选
 */
public class MyEventQueryActivity extends AppCompatActivity
        implements View.OnClickListener, Handler.Callback {
    private final String TAG = "jhcw_MyEventQueryA-";

    private EditText etEventName, etQueryDateStart, etQueryDateEnd;
    private TextView tvEventName;
    private FlowLayout flowServiceType;

    /**
     * Kept after the reply because the checkbox listeners read dictValue from it by index.
     */
    private MyEventDictionaryBean myEventDictionaryBean;
    private List<String> serviceScopeList;
    private CustomDatePicker mDatePicker;
    /**
     * Tells the shared picker callback which field to fill; each date field's click sets it just
     * before showing the picker.
     */
    private String queryDateType = "QueryDateStart";
    private Handler handler;

    /**
     * The bean returned on confirm; initQuery replaces it with a blank one.
     */
    private MyEventQueryBean myEventAllQueryBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_event_query);

        initEntity();
        initView();
        initDatePicker();
        initData();
        // The request goes out after initView, because the reply rebuilds flowServiceType and
        // reads the text fields.
        getDictionaryData();
    }

    private void getDictionaryData() {
        new GetTokenHelper<>(this, handler, UrlConstant.dictionaryUrl,
                103, 103, MyEventDictionaryBean.class, TAG, "获取志愿服务词典")
                .param("dictTypes", "popular_will_type")
                .execute();
    }

    private void initDatePicker() {
        // The picker is limited to dates between 1900-01-01 and 2050-01-01.
        long beginTimestmp = DateFormatUtils.str2Long("1900-01-01", false);
        long endTimestmp = DateFormatUtils.str2Long("2050-01-01", false);
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Each picked date is stored in the bean as well as shown, because confirm reads
                // only the event name from the views.
                if (TextUtils.equals(queryDateType, "QueryDateStart")) {
                    String startTime = DateFormatUtils.long2Str(timestamp, false);
                    etQueryDateStart.setText(startTime);
                    myEventAllQueryBean.setStartDate(startTime);
                } else {
                    String endTime = DateFormatUtils.long2Str(timestamp, false);
                    etQueryDateEnd.setText(endTime);
                    myEventAllQueryBean.setEndDate(endTime);
                }
            }
        }, beginTimestmp, endTimestmp);
        mDatePicker.setCancelable(false);
        mDatePicker.setCanShowPreciseTime(false);
        mDatePicker.setScrollLoop(false);
        mDatePicker.setCanShowAnim(false);
    }

    private void initEntity() {
        handler = new Handler(this);
        serviceScopeList = new ArrayList<>();
        myEventAllQueryBean = new MyEventQueryBean("", "", "", "");
    }

    private void initView() {
        findViewById(R.id.rl_my_event_all_query_back).setOnClickListener(this);
        findViewById(R.id.tv_my_event_all_query_reset).setOnClickListener(this);
        findViewById(R.id.tv_my_event_all_query_confirm).setOnClickListener(this);

        tvEventName = findViewById(R.id.tv_my_event_all_query_event_name_cancel);
        tvEventName.setOnClickListener(this);
        etEventName = findViewById(R.id.et_my_event_all_query_event_name);
        etQueryDateStart = findViewById(R.id.et_my_event_all_query_date_start);
        etQueryDateStart.setOnClickListener(this);
        etQueryDateEnd = findViewById(R.id.et_my_event_all_query_date_end);
        etQueryDateEnd.setOnClickListener(this);

        flowServiceType = findViewById(R.id.flow_my_event_all_query_service_type);
    }

    //刷新checkbox
    private void refreshCheckBox(FlowLayout layout, String tag) {
        // Makes the row act like radio buttons: only a checkbox whose text equals tag is checked.
        // Every child is assumed to be a CheckBox.
        for (int i = 0; i < layout.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) layout.getChildAt(i);
            if (tag.equals(checkBox.getText())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_my_event_all_query_date_end:
                queryDateType = "QueryDateEnd";
                // The picker always opens on today's date, not on the date already in the field.
                mDatePicker.show(DateFormatUtils.long2Str(System.currentTimeMillis(), false));
                break;
            case R.id.et_my_event_all_query_date_start:
                queryDateType = "QueryDateStart";
                String dateStr = DateFormatUtils.long2Str(System.currentTimeMillis(), false);
                mDatePicker.show(dateStr);
                break;
            case R.id.rl_my_event_all_query_back:
                finish();
                break;
            case R.id.tv_my_event_all_query_confirm:
                confirm();
                break;
            case R.id.tv_my_event_all_query_event_name_cancel:
                etEventName.setText("");
                break;
            case R.id.tv_my_event_all_query_reset:
                reset();
                break;
        }
    }

    private void confirm() {
        // Dates and service type are already in the bean, so only the name is read here, trimmed
        // of surrounding spaces.
        String searchContent = etEventName.getText().toString().trim();
        myEventAllQueryBean.setEventName(searchContent);

        // The launching intent is reused as the result intent, carrying the bean.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MY_EVENT_QUERY", myEventAllQueryBean);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void reset() {
        // Clears the fields and the bean and rebuilds the checkboxes unchecked; serviceScopeList
        // itself is kept.
        initQuery();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 103:
                dealVolunteerServiceDictionaryData(msg.obj);
                break;
        }
        return false;
    }

    private void dealVolunteerServiceDictionaryData(Object o) {
        try {
            myEventDictionaryBean = (MyEventDictionaryBean) o;
            // Code 0 is handled as success. Labels are appended to serviceScopeList in dictionary
            // order, which keeps each index in step with popular_will_type.
            if (myEventDictionaryBean.getCode() == 0) {
                for (int i = 0; i < myEventDictionaryBean.getData().getPopular_will_type().size(); i++) {
                    serviceScopeList.add(myEventDictionaryBean.getData().getPopular_will_type().get(i).getDictLabel());
                }
                // Text already entered and dates already picked are kept.
                String eventName = etEventName.getText().toString();
                String dateStart = etQueryDateStart.getText().toString();
                String dateEnd = etQueryDateEnd.getText().toString();
                // A reference to the current bean is kept and put back after initQuery, so dates
                // picked before the reply arrived are not lost.
                MyEventQueryBean query = myEventAllQueryBean;
                initQuery();
                etEventName.setText(eventName);
                etQueryDateStart.setText(dateStart);
                etQueryDateEnd.setText(dateEnd);
                myEventAllQueryBean = query;
            } else {
                myEventDictionaryBean.getMsg();
            }
        } catch (Exception e) {
            // A wrong reply type or missing data lands here and only shows a toast.
            Toast.makeText(this, "获取词典失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void initQuery() {
        etEventName.setText("");
        etQueryDateStart.setText("");
        etQueryDateEnd.setText("");
        myEventAllQueryBean = new MyEventQueryBean("", "", "", "");

        flowServiceType.removeAllViews();
        // Adds one checkbox per label. finalI fixes each listener's index, which is valid in both
        // serviceScopeList and popular_will_type.
        for (int i = 0; i < serviceScopeList.size(); i++) {
            CheckBox checkBox = (CheckBox) View.inflate(this, R.layout.layout_flow_volunteer_service_item, null);
            checkBox.setText(serviceScopeList.get(i));
            int finalI = i;
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshCheckBox(flowServiceType, serviceScopeList.get(finalI));

                    // The box shows dictLabel, but the bean stores dictValue; tapping the third
                    // box checks only that box and stores the third entry's value.
                    myEventAllQueryBean.setServiceType(myEventDictionaryBean.getData().getPopular_will_type().get(finalI).getDictValue());
                }
            });
            flowServiceType.addView(checkBox);
        }
    }

    private void initData() {

    }
}
