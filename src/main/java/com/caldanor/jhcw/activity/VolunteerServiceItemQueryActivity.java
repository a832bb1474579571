/*
 * Lets the user build a volunteer service item filter and hands it back to the screen that started
 * this one. On creation it asks the server for three dictionaries (item status, sign-up range,
 * service target) through GetTokenHelper. The reply arrives on the handler as message 103, where
 * its labels are copied into three lists and turned into single-choice check boxes in three
 * FlowLayouts. Clicking a box stores that entry's dictionary value in the shared query bean, and
 * the item name is copied from the text field only on confirm. Confirm returns the bean with
 * RESULT_OK; reset rebuilds the boxes around a fresh bean.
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

public class VolunteerServiceItemQueryActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    private final String TAG = "jhcw_VolunteerServiceQueryA-";

    private EditText etItemName;
    private FlowLayout flowItemStatus;
    private FlowLayout flowApplyScope;
    private FlowLayout flowServiceTarget;
    private TextView tvItemName;

    /**
     * Last dictionary reply. The check box listeners read dictValue from it by index, so it must
     * stay the reply that the label lists were built from.
     */
    private VolunteerServiceItemDictionaryBean volunteerServiceItemDictionaryBean;
    private Handler handler;
    /**
     * Labels in reply order, one list per group. Index i here matches index i of the same
     * dictionary list in the reply, which is how a clicked box finds its value.
     */
    private List<String> itemStatusList;
    private List<String> applyScopeList;
    private List<String> serviceTargetList;
    /**
     * Current filter. The listeners read this field at click time, so after initQuery swaps in a
     * new bean their clicks go into the new one.
     */
    private VolunteerServiceItemQueryBean volunteerServiceItemQueryBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_service_item_query);
        // The handler must exist before getDictionaryData passes it on, and the views must be
        // found before the reply can fill the groups.
        initEntity();
        initView();
        initData();
        getDictionaryData();
    }

    private void getDictionaryData() {

        // Fetches all three dictionary types in one call; handleMessage treats message 103 as this
        // reply.
        new GetTokenHelper<VolunteerServiceItemDictionaryBean>(this, handler, UrlConstant.dictionaryUrl, 103, 103,
                VolunteerServiceItemDictionaryBean.class, TAG, "获取志愿服务词典")
                .param("dictTypes", "acti_proj_status_normal,voluntary_group_sign_up_range,volunteer_project_service_object")
                .execute();
    }

    private void initEntity() {

        // Created in onCreate, so the handler runs its callback on the UI thread, where the views
        // may be changed.
        this.handler = new Handler(this);
        this.itemStatusList = new ArrayList<>();
        this.applyScopeList = new ArrayList<>();
        this.serviceTargetList = new ArrayList<>();
        // Every field starts empty. A field changes only when a box in its group is clicked or,
        // for the name, on confirm.
        this.volunteerServiceItemQueryBean = new VolunteerServiceItemQueryBean("", "", "", "");
    }

    private void initView() {

        findViewById(R.id.rl_volunteer_service_item_back).setOnClickListener(this);
        findViewById(R.id.tv_volunteer_service_item_reset).setOnClickListener(this);
        findViewById(R.id.tv_volunteer_service_item_confirm).setOnClickListener(this);

        this.tvItemName = findViewById(R.id.tv_volunteer_service_item_item_name_cancel);
        // The cancel control clears only the text field; the bean's name is still taken from the
        // field on confirm.
        tvItemName.setOnClickListener(this);

        this.etItemName = findViewById(R.id.et_volunteer_service_item_item_name);

        this.flowItemStatus = findViewById(R.id.flow_volunteer_service_item_item_status);
        this.flowApplyScope = findViewById(R.id.flow_volunteer_service_item_apply_scope);
        this.flowServiceTarget = findViewById(R.id.flow_volunteer_service_item_service_target);
    }

    /**
     * Makes a group single-choice by label text: each box whose text equals selectedContent is
     * checked and every other box is unchecked. The clicked box has already toggled itself before
     * its listener calls this, so clicking a checked box leaves it checked, and only reset clears
     * a choice. Two entries with the same label would both be checked.
     */
    private void refreshCheckBox(FlowLayout flowLayout, String selectedContent) {

        for (int i = 0; i < flowLayout.getChildCount(); i++) {

            CheckBox checkBox = (CheckBox) flowLayout.getChildAt(i);
            if (selectedContent.equals(checkBox.getText())) {

                checkBox.setChecked(true);
            } else {

                checkBox.setChecked(false);
            }
        }
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rl_volunteer_service_item_back:
                finish();
                break;

            case R.id.tv_volunteer_service_item_reset:
                reset();
                break;

            case R.id.tv_volunteer_service_item_confirm:
                confirm();
                break;

            case R.id.tv_volunteer_service_item_item_name_cancel:
                etItemName.setText("");
                break;

            default:
                break;
        }
    }

    /**
     * Trims the name, so "  park " becomes "park". The three choice fields keep whatever the last
     * clicks set, or stay empty.
     */
    private void confirm() {

        String itemName = etItemName.getText().toString().trim();
        volunteerServiceItemQueryBean.setItemName(itemName);

        // The intent that started this screen is reused as the result data, and the bean goes in
        // under the key VOLUNTEER_SERVICE_QUERY.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("VOLUNTEER_SERVICE_QUERY", volunteerServiceItemQueryBean);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Rebuilds from the labels already loaded, so no new request is made. The name and every
     * selection are cleared.
     */
    private void reset() {

        initQuery();
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {

            case 103:
                dealVolunteerServiceDictionaryData(msg.obj);
                break;
            default:
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage.
        return false;
    }

    private void dealVolunteerServiceDictionaryData(Object obj) {

        try {

            // A reply of another type, or a null data section, throws and is reported to the user,
            // which leaves every group empty.
            this.volunteerServiceItemDictionaryBean = (VolunteerServiceItemDictionaryBean) obj;

            // Any other code leaves every list and group empty, so only the name can filter.
            if (volunteerServiceItemDictionaryBean.getCode() == 0) {

                // The lists are appended to, not cleared. They hold only this reply because
                // getDictionaryData runs once, from onCreate.
                for (int i = 0; i < volunteerServiceItemDictionaryBean.getData().getActi_proj_status_normal().size(); i++) {

                    itemStatusList.add(volunteerServiceItemDictionaryBean.getData().getActi_proj_status_normal().get(i).getDictLabel());
                }

                for (int i = 0; i < volunteerServiceItemDictionaryBean.getData().getVoluntary_group_sign_up_range().size(); i++) {

                    applyScopeList.add(volunteerServiceItemDictionaryBean.getData().getVoluntary_group_sign_up_range().get(i).getDictLabel());
                }

                for (int i = 0; i < volunteerServiceItemDictionaryBean.getData().getVolunteer_project_service_object().size(); i++) {

                    serviceTargetList.add(volunteerServiceItemDictionaryBean.getData().getVolunteer_project_service_object().get(i).getDictLabel());
                }

                // The check boxes are built only after a successful reply (code 0). The name
                // already entered is kept; it is read again on confirm.
                String itemName = etItemName.getText().toString();
                initQuery();
                etItemName.setText(itemName);
            } else {

                String msg = volunteerServiceItemDictionaryBean.getMsg();
            }
        } catch (Exception e) {

            Toast.makeText(this, "获取志愿服务词典失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the name and starts a new bean before recreating the boxes. Each group is emptied
     * first, so calling this again does not duplicate boxes.
     */
    private void initQuery() {

        etItemName.setText("");
        volunteerServiceItemQueryBean = new VolunteerServiceItemQueryBean("", "", "", "");

        flowItemStatus.removeAllViews();

        for (int i = 0; i < itemStatusList.size(); i++) {

            // Every box is inflated from the same layout, and the cast requires that layout's root
            // to be a CheckBox.
            CheckBox checkBox = (CheckBox) View.inflate(this, R.layout.layout_flow_volunteer_service_item, null);
            checkBox.setText(itemStatusList.get(i));
            // The label and the value are both looked up by this one index when the box is
            // clicked.
            final int finalI = i;
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    refreshCheckBox(flowItemStatus, itemStatusList.get(finalI));
                    // For example, clicking the second status box sets itemStatus to the dictValue
                    // of entry 1 in the status dictionary.
                    volunteerServiceItemQueryBean.setItemStatus(volunteerServiceItemDictionaryBean.getData().getActi_proj_status_normal().get(finalI).getDictValue());
                }
            });
            flowItemStatus.addView(checkBox);
        }

        flowApplyScope.removeAllViews();

        for (int i = 0; i < applyScopeList.size(); i++) {

            CheckBox checkBox = (CheckBox) View.inflate(this, R.layout.layout_flow_volunteer_service_item, null);
            checkBox.setText(applyScopeList.get(i));
            final int finalI = i;
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    refreshCheckBox(flowApplyScope, applyScopeList.get(finalI));
                    volunteerServiceItemQueryBean.setApplyScope(volunteerServiceItemDictionaryBean.getData().getVoluntary_group_sign_up_range().get(finalI).getDictValue());
                }
            });
            flowApplyScope.addView(checkBox);
        }

        flowServiceTarget.removeAllViews();

        for (int i = 0; i < serviceTargetList.size(); i++) {

            CheckBox checkBox = (CheckBox) View.inflate(this, R.layout.layout_flow_volunteer_service_item, null);
            checkBox.setText(serviceTargetList.get(i));
            final int finalI = i;
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    refreshCheckBox(flowServiceTarget, serviceTargetList.get(finalI));
                    volunteerServiceItemQueryBean.setServiceTarget(volunteerServiceItemDictionaryBean.getData().getVolunteer_project_service_object().get(finalI).getDictValue());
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
                // Passing null drops every callback and message still queued on this handler, such
                // as a dictionary reply that has not yet been handled.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {

        }
    }
}
