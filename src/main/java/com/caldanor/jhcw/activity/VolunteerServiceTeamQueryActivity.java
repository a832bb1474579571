/*
 * Lets the user build a volunteer team filter and hands it back to the screen that started this
 * one. One request fetches four dictionaries. When message 103 arrives with code 0, the service
 * category, team type and count labels become single-choice check boxes, while the project area
 * list feeds a grid dialog opened by tapping the zone field. Check box clicks and the dialog write
 * dictionary values into the shared query bean; the team name is copied from its field on confirm,
 * which returns the bean with RESULT_OK. Reset clears the zone and selections and starts a new
 * bean, but leaves the typed name.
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
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.VolunteerServiceTeamDictionaryBean;
import com.caldanor.jhcw.bean.VolunteerServiceTeamQueryBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.view.FlowLayout;
import com.caldanor.jhcw.view.dialog.GridSelectorDialog;

import java.util.ArrayList;
import java.util.List;

public class VolunteerServiceTeamQueryActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    private final String TAG = "jhcw_VolunteerServiceQueryA-";

    private EditText etTeamZone;
    private EditText etTeamName;
    private FlowLayout flowServiceType;
    private FlowLayout flowTeamType;
    private FlowLayout flowTeamNum;
    private TextView tvTeamName;

    /**
     * Null until a reply arrives. selectItemZone and every check box listener read it, so a tap on
     * the zone field before then throws inside selectItemZone, and no dialog is shown.
     */
    private VolunteerServiceTeamDictionaryBean volunteerServiceTeamDictionaryBean;
    private Handler handler;
    /**
     * Labels in reply order. Index i here matches index i of the same dictionary list, which the
     * listeners use to find the value to store.
     */
    private List<String> serviceTypeList;
    private List<String> teamTypeList;
    private List<String> teamNumList;
    /**
     * Five fields, all empty at first. The zone comes from the dialog, the name from the field on
     * confirm, and the other three from box clicks.
     */
    private VolunteerServiceTeamQueryBean volunteerServiceTeamQueryBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_service_team_query);
        initEntity();
        initView();
        initData();
        getDictionaryData();
    }

    private void getDictionaryData() {

        // The project area type is not turned into check boxes; selectItemZone reads it each time
        // the zone field is tapped.
        new GetTokenHelper<VolunteerServiceTeamDictionaryBean>(this, handler, UrlConstant.dictionaryUrl, 103, 103,
                VolunteerServiceTeamDictionaryBean.class, TAG, "获取志愿服务词典")
                .param("dictTypes", "voluntary_group_project_area,voluntary_group_service_category,voluntary_group_type,query_number")
                .execute();
    }

    private void initEntity() {

        // Created in onCreate, so the callback runs on the UI thread, where the views may be
        // changed.
        this.handler = new Handler(this);
        this.serviceTypeList = new ArrayList<>();
        this.teamTypeList = new ArrayList<>();
        this.teamNumList = new ArrayList<>();
        this.volunteerServiceTeamQueryBean = new VolunteerServiceTeamQueryBean("", "", "", "", "");
    }

    private void initView() {

        findViewById(R.id.rl_volunteer_service_team_back).setOnClickListener(this);
        findViewById(R.id.tv_volunteer_service_team_reset).setOnClickListener(this);
        findViewById(R.id.tv_volunteer_service_team_confirm).setOnClickListener(this);

        this.tvTeamName = findViewById(R.id.tv_volunteer_service_team_team_name_cancel);
        tvTeamName.setOnClickListener(this);

        this.etTeamZone = findViewById(R.id.et_volunteer_service_team_item_team_zone);
        // The zone field acts as a button. The bean's teamZone is set only from a dialog choice,
        // never from text in the field.
        etTeamZone.setOnClickListener(this);

        this.etTeamName = findViewById(R.id.et_volunteer_service_team_team_name);

        this.flowServiceType = findViewById(R.id.flow_volunteer_service_team_service_type);
        this.flowTeamType = findViewById(R.id.flow_volunteer_service_team_team_type);
        this.flowTeamNum = findViewById(R.id.flow_volunteer_service_team_team_num);
    }

    /**
     * Checks each box whose label equals selectedContent and unchecks the rest. The clicked box
     * toggles itself before its listener calls this, so clicking a checked box leaves it checked,
     * and a choice is cleared only by reset.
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

            case R.id.rl_volunteer_service_team_back:
                finish();
                break;

            case R.id.tv_volunteer_service_team_reset:
                reset();
                break;

            case R.id.tv_volunteer_service_team_confirm:
                confirm();
                break;

            case R.id.tv_volunteer_service_team_team_name_cancel:
                // Clears only the text; the name reaches the bean on confirm.
                etTeamName.setText("");
                break;

            case R.id.et_volunteer_service_team_item_team_zone:
                selectItemZone();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the area labels anew on every tap and shows them in a GridSelectorDialog. An
     * exception, such as no dictionary yet, is caught and ignored, so the tap does nothing.
     */
    private void selectItemZone() {

        try {

            List<String> selectDatas = new ArrayList<>();
            for (int i = 0; i < volunteerServiceTeamDictionaryBean.getData().getVoluntary_group_project_area().size(); i++) {

                selectDatas.add(volunteerServiceTeamDictionaryBean.getData().getVoluntary_group_project_area().get(i).getDictLabel());
            }
            GridSelectorDialog dialog = new GridSelectorDialog(this);
            dialog.setTitleTxt("项目区域");
            dialog.setData(selectDatas);
            dialog.setOnConfirmClickListener(new MyCallback() {
                @Override
                public void exec(Object... objects) {

                    try {

                        // The first callback argument is taken as a 1-based position: 1 picks
                        // entry 0 and 3 picks entry 2. An out-of-range position or a non-int
                        // argument throws and is ignored, which leaves the zone unchanged.
                        int position = ((int) objects[0]) - 1;
                        VolunteerServiceTeamDictionaryBean.DataBean.VoluntaryGroupProjectAreaBean data = volunteerServiceTeamDictionaryBean.getData().getVoluntary_group_project_area().get(position);
                        // The label is shown and the matching dictValue is stored, so the text and
                        // the bean can differ only if the field is edited afterwards.
                        etTeamZone.setText(data.getDictLabel());
                        volunteerServiceTeamQueryBean.setTeamZone(data.getDictValue());
                    } catch (Exception e) {

                    }
                }
            });
            dialog.show();
        } catch (Exception e) {

        }
    }

    private void confirm() {

        // Trims the name, so "  club " becomes "club". The result goes into the starting intent
        // under VOLUNTEER_SERVICE_QUERY.
        String teamName = etTeamName.getText().toString().trim();
        volunteerServiceTeamQueryBean.setTeamName(teamName);

        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("VOLUNTEER_SERVICE_QUERY", volunteerServiceTeamQueryBean);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Rebuilds the groups from the lists already loaded and clears the zone and the bean. The name
     * field is left as typed, so it still reaches the bean on confirm.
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

            this.volunteerServiceTeamDictionaryBean = (VolunteerServiceTeamDictionaryBean) obj;

            // A nonzero code or any exception leaves the lists and groups empty with no message to
            // the user, although the zone dialog can still open if the reply has area data.
            if (volunteerServiceTeamDictionaryBean.getCode() == 0) {

                // The lists are appended to, not cleared. They hold only this reply because
                // getDictionaryData runs once, from onCreate.
                for (int i = 0; i < volunteerServiceTeamDictionaryBean.getData().getVoluntary_group_service_category().size(); i++) {

                    serviceTypeList.add(volunteerServiceTeamDictionaryBean.getData().getVoluntary_group_service_category().get(i).getDictLabel());
                }

                for (int i = 0; i < volunteerServiceTeamDictionaryBean.getData().getVoluntary_group_type().size(); i++) {

                    teamTypeList.add(volunteerServiceTeamDictionaryBean.getData().getVoluntary_group_type().get(i).getDictLabel());
                }

                for (int i = 0; i < volunteerServiceTeamDictionaryBean.getData().getQuery_number().size(); i++) {

                    teamNumList.add(volunteerServiceTeamDictionaryBean.getData().getQuery_number().get(i).getDictLabel());
                }

                // The zone already picked is kept.
                String teamZone = etTeamZone.getText().toString();
                // Saving and restoring the bean undoes initQuery's replacement of it, so the
                // chosen zone value survives the rebuild together with its text.
                VolunteerServiceTeamQueryBean query = volunteerServiceTeamQueryBean;
                initQuery();
                etTeamZone.setText(teamZone);
                volunteerServiceTeamQueryBean = query;
            } else {

                String msg = volunteerServiceTeamDictionaryBean.getMsg();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Clears the zone text and starts a bean with five empty fields, then recreates the boxes of
     * each group. The groups are emptied first, so repeated calls do not duplicate boxes.
     */
    private void initQuery() {

        etTeamZone.setText("");
        volunteerServiceTeamQueryBean = new VolunteerServiceTeamQueryBean("", "", "", "", "");

        flowServiceType.removeAllViews();

        for (int i = 0; i < serviceTypeList.size(); i++) {

            // Each box is inflated from the same layout, whose root must be a CheckBox for the
            // cast.
            CheckBox checkBox = (CheckBox) View.inflate(this, R.layout.layout_flow_volunteer_service_item, null);
            checkBox.setText(serviceTypeList.get(i));
            final int finalI = i;
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    refreshCheckBox(flowServiceType, serviceTypeList.get(finalI));
                    // For example, clicking the third service box stores the dictValue of entry 2
                    // in the service category dictionary as serviceType.
                    volunteerServiceTeamQueryBean.setServiceType(volunteerServiceTeamDictionaryBean.getData().getVoluntary_group_service_category().get(finalI).getDictValue());
                }
            });
            flowServiceType.addView(checkBox);
        }

        flowTeamType.removeAllViews();

        for (int i = 0; i < teamTypeList.size(); i++) {

            CheckBox checkBox = (CheckBox) View.inflate(this, R.layout.layout_flow_volunteer_service_item, null);
            checkBox.setText(teamTypeList.get(i));
            final int finalI = i;
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    refreshCheckBox(flowTeamType, teamTypeList.get(finalI));
                    volunteerServiceTeamQueryBean.setTeamType(volunteerServiceTeamDictionaryBean.getData().getVoluntary_group_type().get(finalI).getDictValue());
                }
            });
            flowTeamType.addView(checkBox);
        }

        flowTeamNum.removeAllViews();

        for (int i = 0; i < teamNumList.size(); i++) {

            CheckBox checkBox = (CheckBox) View.inflate(this, R.layout.layout_flow_volunteer_service_item, null);
            checkBox.setText(teamNumList.get(i));
            final int finalI = i;
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    refreshCheckBox(flowTeamNum, teamNumList.get(finalI));
                    // The stored teamNum is the dictValue of the count entry at the same index as
                    // the clicked box, not the label shown.
                    volunteerServiceTeamQueryBean.setTeamNum(volunteerServiceTeamDictionaryBean.getData().getQuery_number().get(finalI).getDictValue());
                }
            });
            flowTeamNum.addView(checkBox);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null) {
                // Passing null drops every callback and message still queued on this handler,
                // including a dictionary reply not yet handled.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {

        }
    }
}
