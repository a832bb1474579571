/*
 * Collects a name filter for a culture resource search and returns it to the caller as a
 * serialized CultureQueryBean. onCreate builds the handler and an empty bean, wires the buttons,
 * then requests the jh_civilization dictionary through GetTokenHelper. The reply comes back on the
 * handler as message 103, and its labels are appended to serviceScopeList. Confirm copies the
 * trimmed name into the bean and finishes with RESULT_OK, while reset and the cancel button clear
 * the text field.
 */
package com.caldanor.jhcw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.CultureJhDictionaryBean;
import com.caldanor.jhcw.bean.CultureQueryBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CultureJhQueryActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    private static String TAG = "jhcw_CultureJhQueryA-";

    //view
    private TextView tvNameCancel;

    //data
    private Handler handler;
    /**
     * Holds the last dictionary reply and stays null until message 103 arrives.
     */
    private CultureJhDictionaryBean cultureJhDictionaryBean;                       //文化旅游资源类型集合
    private List<String> serviceScopeList;                  //文化旅游资源类型列表

    //edit
    private EditText etName;                               //名称

    //query
    private CultureQueryBean cultureQueryBean;                          //查询条件类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_culture_jh_query);

        // initEntity must run before getDictionaryData, because the handler it creates is passed
        // to GetTokenHelper for the reply.
        initEntity();
        initView();
        getDictionaryData();
    }

    //获取文化旅游标签词典
    private void getDictionaryData() {
        // handleMessage only reacts to what == 103, so the codes passed here must stay in step
        // with that case.
        new GetTokenHelper<CultureJhDictionaryBean>(this, handler, UrlConstant.dictionaryUrl, 103, 103, CultureJhDictionaryBean.class, TAG, "获取志愿服务词典")
                .param("dictTypes", "jh_civilization")
                .execute();
    }

    private void initEntity() {
        handler = new Handler(this);
        serviceScopeList = new ArrayList<>();
        cultureQueryBean = new CultureQueryBean("");
    }

    private void initView() {
        findViewById(R.id.rl_culture_jh_query_back).setOnClickListener(this);
        findViewById(R.id.tv_culture_jh_query_reset).setOnClickListener(this);
        findViewById(R.id.tv_culture_jh_query_confirm).setOnClickListener(this);
        etName = findViewById(R.id.et_culture_jh_query_name);
        tvNameCancel = findViewById(R.id.tv_culture_jh_query_name_cancel);
        tvNameCancel.setOnClickListener(this);
    }

    //刷新服务范围
    private void refreshCheckBox(FlowLayout flLayout, String name) {
        CheckBox cb;
        // Checks exactly the boxes whose text equals name and unchecks every other one. Every
        // child of flLayout is cast to CheckBox, so any other view type throws ClassCastException.
        for (int i = 0; i < flLayout.getChildCount(); i++) {
            cb = (CheckBox) flLayout.getChildAt(i);
            if (name.equals(cb.getText()))
                cb.setChecked(true);
            else cb.setChecked(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_culture_jh_query_back:
                finish();
                break;
            case R.id.tv_culture_jh_query_reset:
                reset();
                break;
            case R.id.tv_culture_jh_query_confirm:
                confirm();
                break;
            case R.id.tv_culture_jh_query_name_cancel:
                etName.setText("");
                break;
        }
    }

    //确定
    private void confirm() {
        // Trimmed, so a field holding only spaces becomes an empty name.
        String name = etName.getText().toString().trim();

        cultureQueryBean.setName(name);
        // The launching intent is reused as the result, with the bean added under
        // CULTURE_JH_QUERY. -1 is the value of Activity.RESULT_OK.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CULTURE_JH_QUERY", cultureQueryBean);
        intent.putExtras(bundle);
        setResult(-1, intent);
        finish();
    }

    //重置
    private void reset() {
        initQuery();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 103://词典
                dealVolunteerServiceDictionaryData(msg.obj);
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this one as well.
        return false;
    }

    private void dealVolunteerServiceDictionaryData(Object obj) {
        try {
            cultureJhDictionaryBean = (CultureJhDictionaryBean) obj;
            // Only a code of 0 fills the label list. A cast failure or null data in the reply is
            // caught and dropped silently.
            if (cultureJhDictionaryBean.getCode() == 0) {
                for (int i = 0; i < cultureJhDictionaryBean.getData().getJh_civilization().size(); i++) {
                    serviceScopeList.add(cultureJhDictionaryBean.getData().getJh_civilization().get(i).getDictLabel());
                }
                // This rebuilds cultureQueryBean. The name field is left as typed and is read
                // again on confirm.
                cultureQueryBean = new CultureQueryBean("");
            } else {
                cultureJhDictionaryBean.getMsg();
            }
        } catch (Exception e) {
        }
    }

    private void initQuery() {
        // Clears the text and starts a fresh bean, so a later confirm sends only what is typed
        // afterwards.
        etName.setText("");
        cultureQueryBean = new CultureQueryBean("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null) {
                // A null token removes every pending message, so a dictionary reply that arrives
                // after destruction is not handled.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
        }
    }

}
