/*
 * Lets the user build a community filter from a name, a zone and a volunteer-count option, and
 * returns it to the caller as the activity result. Two dictionary requests start in onCreate, and
 * their replies come back through handleMessage: 104 brings the volunteer-count options and 105
 * brings the zones. The zones feed a grid picker dialog, and the volunteer-count options become a
 * row of checkboxes. Picks are written into communityQueryBean as they happen. Confirming adds the
 * trimmed name and returns the bean under COMMUNITY_QUERY with RESULT_OK.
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

import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.CommunityQueryBean;
import com.caldanor.jhcw.bean.CommunityVolunteerNumBean;
import com.caldanor.jhcw.bean.CommunityZoneBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.FlowLayout;
import com.caldanor.jhcw.view.dialog.GridSelectorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区信息查询界面
 */
public class CommunityInfoQueryActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    private final String TAG = "jhcw_VolunteerServiceQueryA-";

    /**
     * Null until reply 104 arrives. Until then initQuery builds no checkboxes.
     */
    private CommunityVolunteerNumBean communityVolunteerNumBean;
    /**
     * Null until reply 105 arrives. The zone picker cannot open before then.
     */
    private CommunityZoneBean communityZoneBean;
    /**
     * The filter handed back on confirm. The zone holds the picked row's id as a string, the
     * volunteer number holds the picked option's dictValue, and an empty string means no
     * condition.
     */
    private CommunityQueryBean communityQueryBean;
    private Handler handler;
    private EditText etCommunityName, etCommunityZone;
    private FlowLayout flowVolunteerNum;

    /**
     * Labels in the same order as the dictionary rows, so index i links a checkbox to the
     * dictValue of row i.
     */
    private List<String> volunteerNumList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_info_query);
        initEntity();
        initView();
        getDictionaryData();
    }

    private void getDictionaryData() {
        // The two dictionary requests are independent. Their replies are routed by codes 104 and
        // 105 in handleMessage.
        new GetTokenHelper<CommunityVolunteerNumBean>(this, handler, UrlConstant.dictionaryUrl, 104, 104, CommunityVolunteerNumBean.class,
                TAG, "获取社区志愿者人数词典")
                .param("dictTypes", "query_number")
                .execute();
        new GetTokenHelper<CommunityZoneBean>(this, handler, UrlConstant.communityZoneUrl, 105, 105, CommunityZoneBean.class,
                TAG, "获取社区区域词典")
                .execute();
    }

    private void initEntity() {
        handler = new Handler(this);
        volunteerNumList = new ArrayList<>();
        communityQueryBean = new CommunityQueryBean("", "", "");
    }

    private void initView() {
        findViewById(R.id.rl_community_info_query_back).setOnClickListener(this);
        findViewById(R.id.tv_community_info_query_community_name_cancel).setOnClickListener(this);
        findViewById(R.id.tv_community_info_query_reset).setOnClickListener(this);
        findViewById(R.id.tv_community_info_query_confirm).setOnClickListener(this);
        etCommunityName = findViewById(R.id.et_community_info_query_community_name);
        etCommunityZone = findViewById(R.id.et_community_info_query_zone);
        etCommunityZone.setOnClickListener(this);
        flowVolunteerNum = findViewById(R.id.flow_community_info_query_volunteer_num);
    }

    /**
     * 设置志愿者人数选中
     *
     * @param str
     */
    private void refreshCheckBoxVolunteerNum(String str) {
        // Each box is checked when its text matches str and unchecked otherwise, so one pick
        // clears any earlier one.
        for (int i = 0; i < flowVolunteerNum.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) flowVolunteerNum.getChildAt(i);
            if (str.equals(checkBox.getText())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_community_info_query_back:
                finish();
                break;
            case R.id.tv_community_info_query_community_name_cancel:
                etCommunityName.setText("");
                break;
            case R.id.tv_community_info_query_reset:
                reset();
                break;
            case R.id.tv_community_info_query_confirm:
                submit();
                break;
            // The zone field is not typed into; tapping it opens the picker.
            case R.id.et_community_info_query_zone:
                selectItemZone();
                break;
        }
    }

    private void submit() {
        // Only the name is read from its field here. The zone and volunteer number were written
        // into the bean when they were picked.
        String communityStr = etCommunityName.getText().toString().trim();
        communityQueryBean.setCommunityName(communityStr);
        // The launching intent is reused to carry the result.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("COMMUNITY_QUERY", communityQueryBean);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Clears all three conditions and rebuilds the checkboxes with none checked.
     */
    private void reset() {
        initQuery();
    }

    private void selectItemZone() {
        try {
            List<String> POItemStrList = new ArrayList<>();
            // If the zones have not arrived, communityZoneBean is null. The call throws, the catch
            // swallows it, and no dialog opens.
            for (int i = 0; i < communityZoneBean.getData().getRows().size(); i++) {
                POItemStrList.add(communityZoneBean.getData().getRows().get(i).getCommunityName());
            }
            GridSelectorDialog dialog = new GridSelectorDialog(this);
            dialog.setTitleTxt("项目区域");
            dialog.setData(POItemStrList);
            dialog.setOnConfirmClickListener(new MyCallback() {
                @Override
                public void exec(Object... args) {
                    try {
                        // args[0] is taken as a 1-based position: a value of 1 selects row 0. The
                        // field shows the row's name while the bean stores its id.
                        int position = (int) args[0] - 1;
                        etCommunityZone.setText(communityZoneBean.getData().getRows().get(position).getCommunityName());
                        communityQueryBean.setCommunityZone(communityZoneBean.getData().getRows().get(position).getId() + "");
                    } catch (Exception e) {
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Other codes, including errors, are ignored. Returning false lets the Handler's own
        // handleMessage run too.
        switch (msg.what) {
            case 104:
                dealCommunityVolunteerNumData(msg.obj);
                break;
            case 105:
                dealCommunityZoneData(msg.obj);
                break;
        }
        return false;
    }

    private void dealCommunityZoneData(Object obj) {
        try {
            communityZoneBean = (CommunityZoneBean) obj;
        } catch (Exception e) {
        }
    }

    private void dealCommunityVolunteerNumData(Object obj) {
        try {
            communityVolunteerNumBean = (CommunityVolunteerNumBean) obj;
            // The checkboxes are built only once this dictionary arrives. The name already entered
            // and the zone already picked are kept.
            String communityName = etCommunityName.getText().toString();
            String zoneName = etCommunityZone.getText().toString();
            String zone = communityQueryBean.getCommunityZone();
            // initQuery empties both fields and the zone condition, so their values are saved
            // beforehand and restored afterwards.
            initQuery();
            etCommunityName.setText(communityName);
            etCommunityZone.setText(zoneName);
            communityQueryBean.setCommunityZone(zone);
        } catch (Exception e) {
        }
    }

    /**
     * Resets the text fields and the bean's zone and volunteer conditions, then creates one
     * unchecked checkbox per label. Tapping the box at index i shows its label, checks only that
     * box, and stores row i's dictValue in the bean. The bean's name is overwritten on submit.
     */
    private void initQuery() {
        etCommunityName.setText("");
        etCommunityZone.setText("");
        // 清空已选的区域和志愿者人数条件
        communityQueryBean.setCommunityZone("");
        communityQueryBean.setCommunityVolunteerNum("");
        volunteerNumList.clear();
        if (communityVolunteerNumBean != null) {
            for (int i = 0; i < communityVolunteerNumBean.getData().getQuery_number().size(); i++) {
                volunteerNumList.add(communityVolunteerNumBean.getData().getQuery_number().get(i).getDictLabel());
            }
        }
        flowVolunteerNum.removeAllViews();
        for (int i = 0; i < volunteerNumList.size(); i++) {
            // Copied to a final local so each listener keeps its own index.
            final int finalI = i;
            final CheckBox checkBox = (CheckBox) View.inflate(this, R.layout.layout_flow_volunteer_num_item, null);
            checkBox.setText(volunteerNumList.get(i));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastHelper.showShort(CommunityInfoQueryActivity.this, "" + volunteerNumList.get(finalI));
                    refreshCheckBoxVolunteerNum(volunteerNumList.get(finalI));
                    communityQueryBean.setCommunityVolunteerNum(communityVolunteerNumBean.getData().getQuery_number().get(finalI).getDictValue());
                }
            });
            flowVolunteerNum.addView(checkBox);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Drops replies still queued, so they do not touch views after destruction.
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
        }
    }
}
