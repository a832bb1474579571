/*
 * Third registration step: loads the volunteer service-type dictionary, shows it as a toggleable
 * grid, and submits the whole application built up in earlier steps. onCreate reads the mode and
 * the RegisterVolunteerBean from the intent, then initData requests the dictionary (reply code
 * 100) and labels the submit button by mode. dealVolunteerTypeData builds volunteerTypeList and
 * its adapter; in update mode it also preselects the entries the bean already holds. submit joins
 * the selected codes into the bean, and registerVolunteer posts every field behind a loading
 * dialog. The reply arrives under code 100049, and on code 0 the completion screen opens.
 */
package com.caldanor.jhcw.activity.registerVolunteer.volunteer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.adapter.VolunteerTypeAdapter;
import com.caldanor.jhcw.bean.RegisterVolunteerBean;
import com.caldanor.jhcw.bean.RegisterVolunteerResultBean;
import com.caldanor.jhcw.bean.VolunteerServiceTypeListBean;
import com.caldanor.jhcw.bean.VolunteerTypeBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.netHelper.PostTokenHelper;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.ScrollGridView;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class RegisterVolunteerThreeActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    private static final String TAG = "jhcw_RegisterVolunteerThreeA-";

    private Handler handler;
    /**
     * Created lazily on first use and reused for every later submission.
     */
    private MaterialDialog mLoadingDialog;

    // 控件
    private TextView tvSubmit;
    private ScrollGridView sgvItem;

    // 参数
    private String registerVolunteerType;
    /**
     * Received from the previous step as a serializable extra. submit writes serviceType into it
     * before posting.
     */
    private RegisterVolunteerBean registerVolunteerBean;
    /**
     * Null until the dictionary reply is handled. Its index order is the dictionary order, which
     * is also the grid position order the click listener relies on.
     */
    private List<VolunteerTypeBean> volunteerTypeList;
    private VolunteerTypeAdapter volunteerTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_volunteer_three);
        getIntentData();
        initEntity();
        initView();
        initData();
    }

    private void initData() {
        // The request is asynchronous, so the grid fills in later, after the button text has been
        // set.
        getVolunteerTypeList();
        if (TextUtils.equals(registerVolunteerType, "REGISTER_VOLUNTEER_TYPE_ADD")) {
            tvSubmit.setText("提交");
        } else if (TextUtils.equals(registerVolunteerType, "REGISTER_VOLUNTEER_TYPE_UPDATE")) {
            tvSubmit.setText("更新");
        }
    }

    private void initEntity() {
        handler = new Handler(this);
    }

    /**
     * 获取志愿者类型列表
     */
    private void getVolunteerTypeList() {
        // Asks the dictionary endpoint for the "volunteerService_type" entries; handleMessage
        // routes the reply by code 100.
        new GetTokenHelper<>(this, handler, UrlConstant.dictionaryUrl, 100, 100, VolunteerServiceTypeListBean.class, TAG, "获取志愿者服务类型")
                .param("dictTypes", "volunteerService_type")
                .execute();
    }

    /**
     * 获取Intent Data
     */
    private void getIntentData() {
        // Same precondition as the status screen: the intent must carry an extras bundle, or
        // getExtras returns null and this line throws.
        registerVolunteerType = getIntent().getExtras().getString("REGISTER_VOLUNTEER_TYPE");
        registerVolunteerBean = (RegisterVolunteerBean)getIntent().getSerializableExtra("REGISTER_VOLUNTEER");
        if (TextUtils.equals(registerVolunteerType, "REGISTER_VOLUNTEER_TYPE_ADD")) {

        } else if (TextUtils.equals(registerVolunteerType, "REGISTER_VOLUNTEER_TYPE_UPDATE")) {

        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        findViewById(R.id.rl_register_volunteer_three_back).setOnClickListener(this);
        findViewById(R.id.tv_register_volunteer_three_last).setOnClickListener(this);
        tvSubmit = findViewById(R.id.tv_register_volunteer_three_submit);
        tvSubmit.setOnClickListener(this);
        sgvItem = findViewById(R.id.sgv_register_volunteer_three_item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_register_volunteer_three_back:
                finish();
                break;
            // The previous-step button simply closes this screen, returning to the earlier step.
            case R.id.tv_register_volunteer_three_last:
                finish();
                break;
            case R.id.tv_register_volunteer_three_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Builds a comma-separated list of the selected codes in grid order. For example, if
        // entries 0 and 2 are selected with codes "a" and "c", the result is "a,c".
        StringBuilder serviceType = new StringBuilder();
        // 类型列表尚未加载时按未选择处理
        for (int i = 0; volunteerTypeList != null && i < volunteerTypeList.size(); i++) {
            if (volunteerTypeList.get(i).isSelect()) {
                // Only the first selected code is appended without a leading comma.
                if (TextUtils.isEmpty(serviceType.toString())) {
                    serviceType.append("" + volunteerTypeList.get(i).getCode());
                } else {
                    serviceType.append("," + volunteerTypeList.get(i).getCode());
                }
            }
        }
        // An empty string here means nothing was selected, or the list never loaded, so the
        // request is not sent.
        if (TextUtils.isEmpty(serviceType.toString())) {
            ToastHelper.showShort(this, "请选择至少一项志愿类型");
            return;
        }
        registerVolunteerBean.setServiceType(serviceType.toString());
        registerVolunteer();
    }

    /**
     * 注册志愿者
     */
    private void registerVolunteer() {
        // The dialog is shown before the request; handleMessage closes it on 100049 or on any code
        // it does not handle.
        showLoadingDialog();
        HttpParams params = new HttpParams();
        // Field names differ between the bean and the server, for example name to fullName, sex to
        // gender, nativePlace to hometown, residentialZone to addr and community to
        // serviceCommunity. Only codes are sent, never the labels.
        params.put("fullName", registerVolunteerBean.getName(), new boolean[0]);
        params.put("idcardNo", registerVolunteerBean.getIdCardNo(), new boolean[0]);
        params.put("gender", registerVolunteerBean.getSex(), new boolean[0]);
        params.put("birthDate", registerVolunteerBean.getBirthday(), new boolean[0]);
        params.put("politic", registerVolunteerBean.getPoliticsStatus(), new boolean[0]);
        params.put("nation", registerVolunteerBean.getNation(), new boolean[0]);
        params.put("hometown", registerVolunteerBean.getNativePlace(), new boolean[0]);
        params.put("phone", registerVolunteerBean.getPhone(), new boolean[0]);
        params.put("addr", registerVolunteerBean.getResidentialZone(), new boolean[0]);
        params.put("addrDetail", registerVolunteerBean.getDetailAddress(), new boolean[0]);
        params.put("education", registerVolunteerBean.getEducation(), new boolean[0]);
        params.put("occupation", registerVolunteerBean.getOccupation(), new boolean[0]);
        params.put("serviceArea", registerVolunteerBean.getServiceArea(), new boolean[0]);
        params.put("serviceCommunity", registerVolunteerBean.getCommunity(), new boolean[0]);
        params.put("serviceType", registerVolunteerBean.getServiceType(), new boolean[0]);
        new PostTokenHelper<>(this, handler, UrlConstant.registerVolunteerUrl, 100049, 100049, RegisterVolunteerResultBean.class, params, true, TAG, "注册志愿者").execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                dealVolunteerTypeData(msg.obj);
                break;
            case 100049:
                dismissLoadingDialog();
                dealVolunteerResultData(msg.obj);
                break;
            default:
                // Any code other than 100 and 100049 also closes the dialog, so an unexpected
                // reply does not leave the screen blocked.
                dismissLoadingDialog();
                break;
        }
        // Returning false lets the Handler run its own handleMessage after this one.
        return false;
    }

    /**
     * 处理注册结果
     */
    private void dealVolunteerResultData(Object obj) {
        try {
            RegisterVolunteerResultBean resultBean = (RegisterVolunteerResultBean) obj;
            // Code 0 means success. The server message is shown in both cases, and on success the
            // completion screen opens on top of this one without finishing it.
            if (resultBean.getCode() == 0) {
                ToastHelper.showShort(this, resultBean.getMsg());
                startActivity(new Intent(this, RegisterVolunteerCompleteActivity.class));
            } else {
                ToastHelper.showShort(this, resultBean.getMsg());
            }
        } catch (Exception e) {

        }
    }

    /**
     * 处理数据
     */
    private void dealVolunteerTypeData(Object obj) {
        // Exceptions are swallowed. If one happens before the adapter is attached, the grid stays
        // empty and submit reports that nothing is selected.
        try {
            VolunteerServiceTypeListBean serviceTypeListBean = (VolunteerServiceTypeListBean)obj;
            if (serviceTypeListBean.getCode() == 0) {
                volunteerTypeList = new ArrayList<>();
                // Each dictionary entry becomes an unselected item, with dictLabel as the shown
                // text and dictValue as the code that submit sends.
                for (int i = 0; i < serviceTypeListBean.getData().getVolunteerService_type().size(); i++) {
                    VolunteerServiceTypeListBean.DataBean.VolunteerServiceTypeBean serviceTypeBean = serviceTypeListBean.getData().getVolunteerService_type().get(i);
                    volunteerTypeList.add(new VolunteerTypeBean(serviceTypeBean.getDictLabel(), serviceTypeBean.getDictValue(), false));
                }
                volunteerTypeAdapter = new VolunteerTypeAdapter(RegisterVolunteerThreeActivity.this, volunteerTypeList);
                sgvItem.setAdapter(volunteerTypeAdapter);
                sgvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i indexes volunteerTypeList directly, because the adapter was
                        // built from this same list.
                        volunteerTypeList.get(i).setSelect(!volunteerTypeList.get(i).isSelect());
                        volunteerTypeAdapter.notifyDataSetChanged();
                    }
                });
                if (TextUtils.equals(registerVolunteerType, "REGISTER_VOLUNTEER_TYPE_ADD")) {

                } else if (TextUtils.equals(registerVolunteerType, "REGISTER_VOLUNTEER_TYPE_UPDATE")) {
                    // Preselection compares label text, not codes: an entry is selected when its
                    // dictLabel equals a saved serviceTypeName. With labels [A, B, C] and saved
                    // names [C], only index 2 is selected. The saved list is read only in update
                    // mode.
                    for (int i = 0; i < serviceTypeListBean.getData().getVolunteerService_type().size(); i++) {
                        VolunteerServiceTypeListBean.DataBean.VolunteerServiceTypeBean serviceTypeBean = serviceTypeListBean.getData().getVolunteerService_type().get(i);
                        for (int k = 0; k < registerVolunteerBean.getServiceTypeList().size(); k++) {
                            if (TextUtils.equals(serviceTypeBean.getDictLabel(), registerVolunteerBean.getServiceTypeList().get(k).getServiceTypeName())) {
                                volunteerTypeList.get(i).setSelect(true);
                            }
                        }
                    }
                }
                // One refresh after preselection redraws the grid with both the new adapter data
                // and the selected states.
                volunteerTypeAdapter.notifyDataSetChanged();
            } else {
                ToastHelper.showShort(this, serviceTypeListBean.getMsg());
            }
        } catch (Exception e) {

        }
    }

    /**
     * 显示进度框
     */
    public void showLoadingDialog() {
        try {
            if (mLoadingDialog == null) {
                // The dialog shows indeterminate progress and cannot be cancelled, so it stays
                // until dismissLoadingDialog runs.
                mLoadingDialog = new MaterialDialog.Builder(this)
                        .widgetColorRes(R.color.primary_gray)
                        .progress(true, 0)
                        .cancelable(false)
                        .build();
            }
            mLoadingDialog.setContent("提交中，请稍后...");
            mLoadingDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * 取消进度框
     */
    public void dismissLoadingDialog() {
        try {
            // The isShowing check makes repeated dismiss calls, such as the default branch in
            // handleMessage, harmless.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }
}
