/*
 * Builds a search form for volunteer items: a free-text name field plus three single-choice groups
 * of check boxes whose labels come from a dictionary request. onCreate sets up the handler and
 * empty lists, binds the views and sends the request; the reply is handled as message 103 and
 * fills the three label lists, after which initQuery builds the check boxes. Each check box click
 * marks only itself within its group and stores the matching dictionary value in the query bean.
 * Confirm adds the trimmed name and returns the bean with RESULT_OK under VOLUNTEER_SERVICE_QUERY;
 * reset rebuilds the form and the bean empty.
 */
package com.caldanor.jhcw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.VolunteerServiceItemDictionaryBean;
import com.caldanor.jhcw.bean.VolunteerServiceItemQueryBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class VolunteerItemQueryActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {
    private final String TAG = "jhcw_VolunteerItemQueryA-";

    /**
     * Created with this activity as its callback, so messages sent to it run handleMessage on the
     * thread that ran onCreate.
     */
    private Handler handler;
    /**
     * Kept after the reply so the check box listeners can look up dictValue entries by position.
     */
    private VolunteerServiceItemDictionaryBean volunteerServiceItemDictionaryBean;
    /**
     * Replaced by a new empty bean each time initQuery runs, which drops every earlier choice.
     */
    private VolunteerServiceItemQueryBean volunteerServiceItemQueryBean;

    // 数据集合
    private List<String> itemStatusList;
    /**
     * Like itemStatusList, this list and serviceTargetList hold dictLabel values in the same order
     * as the matching dictionary list, so a check box's position indexes both.
     */
    private List<String> applyScopeList;
    private List<String> serviceTargetList;

    // 控件
    private FlowLayout flowItemStatus, flowApplyScope, flowServiceTarget;
    private TextView tvItemName;
    private EditText etItemName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_item_query);
        initEntity();
        initView();
        initData();
        // Runs last because it needs the handler made in initEntity, and its reply rebuilds the
        // flow layouts bound in initView.
        getDictionaryData();
    }

    /*
     * 获取服务词典数据
     */
    private void getDictionaryData() {
        // Asks for three dictionary types in one comma-separated dictTypes parameter;
        // handleMessage dispatches on what 103, and these keys match the three getters read in
        // dealVolunteerServiceDictionaryData.
        new GetTokenHelper<VolunteerServiceItemDictionaryBean>(
                this,
                handler,
                UrlConstant.dictionaryUrl,
                103,
                103,
                VolunteerServiceItemDictionaryBean.class,
                TAG, "获取志愿服务词典").param(
                "dictTypes",
                "acti_proj_status_normal," +
                        "voluntary_group_sign_up_range," +
                        "volunteer_project_service_object")
                .execute();
    }
    
    private void initEntity() {
        handler = new Handler(this);
        itemStatusList = new ArrayList<>();
        applyScopeList = new ArrayList<>();
        serviceTargetList = new ArrayList<>();
        volunteerServiceItemQueryBean = new VolunteerServiceItemQueryBean("", "", "", "");
    }

    private void initView() {
        findViewById(R.id.rl_volunteer_service_item_back).setOnClickListener(this);
        findViewById(R.id.tv_volunteer_service_item_reset).setOnClickListener(this);
        findViewById(R.id.tv_volunteer_service_item_confirm).setOnClickListener(this);
        tvItemName = findViewById(R.id.tv_volunteer_service_item_item_name_cancel);
        tvItemName.setOnClickListener(this);
        etItemName = findViewById(R.id.et_volunteer_service_item_item_name);
        flowItemStatus = findViewById(R.id.flow_volunteer_service_item_item_status);
        flowApplyScope = findViewById(R.id.flow_volunteer_service_item_apply_scope);
        flowServiceTarget = findViewById(R.id.flow_volunteer_service_item_service_target);
    }

    /*
     * 刷新 checkbox
     */
    private void refreshCheckBox(FlowLayout flowLayout, String data) {
        // Makes a group single-choice: every box whose text equals data is checked and all others
        // are unchecked, so two boxes with the same label would both be checked.
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) flowLayout.getChildAt(i);
            if (data.equals(checkBox.getText())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }

    private void initData() {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_volunteer_service_item_back:
                // 返回
                finish();
                break;

            case R.id.tv_volunteer_service_item_item_name_cancel:
                // Clears only the text field; the chosen check boxes and the bean's other values
                // stay as they are.
                etItemName.setText("");
                break;

            case R.id.tv_volunteer_service_item_reset:
                // 重置
                reset();
                break;

            case R.id.tv_volunteer_service_item_confirm:
                // 确定
                confirm();
                break;
        }
    }

    /*
     * 确定
     */
    private void confirm() {
        // The name is trimmed and written to the bean only here, so text typed at any time before
        // confirming is picked up.
        String itemName = etItemName.getText().toString().trim();
        volunteerServiceItemQueryBean.setItemName(itemName);

        // Reuses the launching intent as the result, with the bean added under
        // VOLUNTEER_SERVICE_QUERY.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("VOLUNTEER_SERVICE_QUERY", volunteerServiceItemQueryBean);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /*
     * 重置
     */
    private void reset() {
        // initQuery clears the name field, rebuilds every group unchecked and replaces the bean,
        // so all choices are lost.
        initQuery();
    }

    /*
     * 处理消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 103:
                dealVolunteerServiceDictionaryData(msg.obj);
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    /*
     * 处理服务词典数据
     */
    private void dealVolunteerServiceDictionaryData(Object object) {
        try {
            volunteerServiceItemDictionaryBean = (VolunteerServiceItemDictionaryBean) object;
            // Code 0 is the success case; any other code leaves the lists empty and the form
            // without check boxes.
            if (volunteerServiceItemDictionaryBean.getCode() == 0) {

                // Labels are appended, not replaced, so each list grows by one entry per
                // dictionary item every time this runs.
                for (int i = 0; i < volunteerServiceItemDictionaryBean.getData().getActi_proj_status_normal().size(); i++) {
                    itemStatusList.add(volunteerServiceItemDictionaryBean.getData().getActi_proj_status_normal().get(i).getDictLabel());
                }

                for (int i = 0; i < volunteerServiceItemDictionaryBean.getData().getVoluntary_group_sign_up_range().size(); i++) {
                    applyScopeList.add(volunteerServiceItemDictionaryBean.getData().getVoluntary_group_sign_up_range().get(i).getDictLabel());
                }

                for (int i = 0; i < volunteerServiceItemDictionaryBean.getData().getVolunteer_project_service_object().size(); i++) {
                    serviceTargetList.add(volunteerServiceItemDictionaryBean.getData().getVolunteer_project_service_object().get(i).getDictLabel());
                }

                // The name already entered is kept; it is read again on confirm.
                String itemName = etItemName.getText().toString();
                // initQuery empties the name field, hence the text is saved above and written back
                // below.
                initQuery();
                etItemName.setText(itemName);
            } else {
                volunteerServiceItemDictionaryBean.getMsg();
            }
        } catch (Exception ignored) {
            // Any exception, such as a failed cast or a null data block, ends here with a toast;
            // labels appended before it stay in the lists.
            Toast.makeText(this, "获取志愿服务词典失败", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * 初始化查询条件
     */
    private void initQuery() {
        etItemName.setText("");

        volunteerServiceItemQueryBean = new VolunteerServiceItemQueryBean("", "", "", "");
        // removeAllViews first, so a rebuild replaces the boxes instead of adding a second set.
        flowItemStatus.removeAllViews();
        for (int i = 0; i < itemStatusList.size(); i++) {
            CheckBox checkBox = (CheckBox) View.inflate(this, R.layout.layout_flow_volunteer_service_item, null);
            checkBox.setText(itemStatusList.get(i));
            // The final copy lets the listener use the same index for the label and the dictionary
            // entry.
            final int position = i;
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshCheckBox(flowItemStatus, itemStatusList.get(position));
                    // Stores the dictValue, not the shown label; clicking another box in the group
                    // overwrites it, and clicking the checked box again keeps it checked because
                    // refreshCheckBox sets it back to true.
                    volunteerServiceItemQueryBean.setItemStatus(volunteerServiceItemDictionaryBean.getData().getActi_proj_status_normal().get(position).getDictValue());
                }
            });
            flowItemStatus.addView(checkBox);
        }

        flowApplyScope.removeAllViews();
        for (int i = 0; i < applyScopeList.size(); i++) {
            CheckBox checkBox = (CheckBox) View.inflate(this, R.layout.layout_flow_volunteer_service_item, null);
            checkBox.setText(applyScopeList.get(i));
            final int position = i;
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshCheckBox(flowApplyScope, applyScopeList.get(position));
                    volunteerServiceItemQueryBean.setApplyScope(volunteerServiceItemDictionaryBean.getData().getVoluntary_group_sign_up_range().get(position).getDictValue());
                }
            });
            flowApplyScope.addView(checkBox);
        }

        flowServiceTarget.removeAllViews();
        for (int i = 0; i < serviceTargetList.size(); i++) {
            CheckBox checkBox = (CheckBox) View.inflate(this, R.layout.layout_flow_volunteer_service_item, null);
            checkBox.setText(serviceTargetList.get(i));
            final int position = i;
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshCheckBox(flowServiceTarget, serviceTargetList.get(position));
                    volunteerServiceItemQueryBean.setServiceTarget(volunteerServiceItemDictionaryBean.getData().getVolunteer_project_service_object().get(position).getDictValue());
                }
            });
            flowServiceTarget.addView(checkBox);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null) {
                // Drops pending messages so a dictionary reply arriving after destruction is not
                // handled against this activity's views.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {}
    }
}
