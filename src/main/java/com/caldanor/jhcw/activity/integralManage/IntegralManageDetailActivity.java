/*
 * Shows one user's point details passed in from the list screen and submits a points exchange for
 * that user. onCreate reads the serialized IntegralMangeDetailBean and finds the views. It then
 * fills them, masking the ID card and phone numbers, and attaches a watcher that keeps the entered
 * amount between 1 and the user's total. Submit checks the amount and password, shows a blocking
 * progress dialog and posts the request through PostTokenHelper. handleMessage closes the dialog
 * for every reply; for message 100036 it also shows a confirmation whose button finishes the
 * activity, while the bill button passes the user id to IntegralManageBillActivity.
 */
package com.caldanor.jhcw.activity.integralManage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.IntegralManageSubmitBean;
import com.caldanor.jhcw.bean.IntegralMangeDetailBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.PostTokenHelper;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.RSAUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.CircleImageView;
import com.caldanor.jhcw.view.dialog.MyDialog;
import com.lzy.okgo.model.HttpParams;

/**
 * 积分管理详情
 *
 */
public class IntegralManageDetailActivity extends AppCompatActivity implements Handler.Callback, View.OnClickListener{
    private final String TAG = "jhcw_IntegralManageDetailA-";
    private Handler handler;

    /**
     * Read once in getIntentData and used by initData, submit and the bill button; it must be
     * non-null before initData runs.
     */
    private IntegralMangeDetailBean integralMangeDetailBean;

    private CircleImageView civImg;
    private TextView tvName;
    private TextView tvTeam;
    private TextView tvIntegralNum;
    private TextView tvIdCardNo;
    private TextView tvPhone;

    private EditText etConvertIntegral;
    private EditText etConvertPwd;
    private EditText etRemark;

    /**
     * Built on the first submit and reused for later ones.
     */
    private MaterialDialog mLoadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_manage_detail);
        getIntentData();
        initEntity();
        initView();
        initData();
    }

    private void initData() {
        String idCardNo;
        String phone;
        try {
            // The stored image path is appended to BaseApp.baseFileUrl; the default photo shows
            // while loading and on error.
            Glide.with(this)
                    .load(BaseApp.baseFileUrl + integralMangeDetailBean.getImgUrl())
                    .placeholder(R.mipmap.img_default_photo)
                    .error(R.mipmap.img_default_photo)
                    .into(civImg);
        } catch (Exception e) {

        }
        try {
            idCardNo = integralMangeDetailBean.getIdCardNo();
            // Keeps the first three characters and everything from index 17. An 18-character
            // number becomes 3 visible characters, 14 stars and the last character, 18 in all.
            // Values shorter than 17 characters, or null, throw and fall to the catch, which shows
            // both values unmasked.
            idCardNo = idCardNo.substring(0, 3) + "**************" + idCardNo.substring(17);
            phone = integralMangeDetailBean.getPhone();
            // Keeps the first three digits followed by nine stars, so an 11-digit phone keeps its
            // length.
            phone = phone.substring(0, 3) + "*********";
            tvIdCardNo.setText(idCardNo);
            tvPhone.setText(phone);
        } catch (Exception e) {
            tvIdCardNo.setText(integralMangeDetailBean.getIdCardNo());
            tvPhone.setText(integralMangeDetailBean.getPhone());
        }

        tvName.setText(integralMangeDetailBean.getName());
        tvTeam.setText(integralMangeDetailBean.getTeam());
        tvIntegralNum.setText(integralMangeDetailBean.getIntegralNum());
        // The watcher runs after every edit to the amount field, so out-of-range values never stay
        // in it.
        etConvertIntegral.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Example: with a total of 50, typing 60 or 0 clears the field and shows the
                    // toast. Clearing triggers this method again, but parsing the empty text
                    // throws and is swallowed, so the check does not loop; non-numeric text is
                    // ignored the same way.
                    int totleNumber = Integer.parseInt(integralMangeDetailBean.getIntegralNum());
                    int convertNumber = Integer.parseInt(etConvertIntegral.getText().toString().trim());
                    if (totleNumber < convertNumber || convertNumber <= 0) {
                        etConvertIntegral.setText("");
                        Toast.makeText(IntegralManageDetailActivity.this, "兑换积分不能大于所得总积分且大于0", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    private void getIntentData() {
        integralMangeDetailBean = (IntegralMangeDetailBean) getIntent().getSerializableExtra("INTEGRAL_MANAGE_DETAIL_CONTENT");
    }


    /**
     * 提交
     * userId 是 被兑换用户id
     * score 是 兑换积分
     * password 是 加密后的兑换密码
     * content 否 备注
     */
    private void submit() {
        String score = etConvertIntegral.getText().toString().trim();
        String password = etConvertPwd.getText().toString().trim();
        String content = etRemark.getText().toString().trim();
        // Only presence is checked here; the watcher in initData has already kept the amount
        // between 1 and the total.
        if (TextUtils.isEmpty(score)) {
            ToastHelper.showShort(this, "请输入兑换积分数");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastHelper.showShort(this, "请输入兑换积密码");
            return;
        }

        //显示加载对话框
        showLoadingDialog();

        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", integralMangeDetailBean.getUserId(), new boolean[0]);
        httpParams.put("score", score, new boolean[0]);
        // The typed password goes through RSAUtil.encryptPwd before it is added to the parameters.
        httpParams.put("password", RSAUtil.encryptPwd(password), new boolean[0]);
        // The remark may be empty and is sent anyway.
        httpParams.put("content", content, new boolean[0]);
        // The reply is posted to handler as message 100036 and handled in handleMessage.
        new PostTokenHelper<IntegralManageSubmitBean>(IntegralManageDetailActivity.this, handler, UrlConstant.integralManageSubmitUrl, 100036, 100036, IntegralManageSubmitBean.class, httpParams, true, TAG, "获取积分管理列表")
                .execute();
    }


    private void initEntity() {
        handler = new Handler(this);
    }


    private void initView() {
        findViewById(R.id.rl_integral_manage_detail_back).setOnClickListener(this);
        findViewById(R.id.rl_integral_manage_detail_bill).setOnClickListener(this);

        findViewById(R.id.tv_integral_manage_detail_submit).setOnClickListener(this);

        civImg = findViewById(R.id.civ_integral_manage_detail_img);
        tvName = findViewById(R.id.tv_integral_manage_detail_name);
        tvTeam = findViewById(R.id.tv_integral_manage_detail_team);
        tvIntegralNum = findViewById(R.id.tv_integral_manage_detail_integral_num);
        tvIdCardNo = findViewById(R.id.tv_integral_manage_detail_id_card_no);
        tvPhone = findViewById(R.id.tv_integral_manage_detail_phone);
        etConvertIntegral = findViewById(R.id.et_integral_manage_detail_convert_integral);
        etConvertPwd = findViewById(R.id.et_integral_manage_detail_convert_pwd);
        etRemark = findViewById(R.id.et_integral_manage_detail_remark);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 100036:
                dealSubmitData(msg.obj);
                break;
            default:
                // Any other message ends the wait, so the non-cancelable progress dialog does not
                // stay on screen.
                dismissLoadingDialog();
                break;
        }
        return false;
    }

    /**
     * 兑换成功后提示并关闭页面
     */
    private void dealSubmitData(Object obj) {
        try {
            // The dialog is dismissed before the cast, so it closes even if the reply cannot be
            // read.
            dismissLoadingDialog();
            IntegralManageSubmitBean integralManageSubmitBean = (IntegralManageSubmitBean) obj;
            MyDialog myDialog = new MyDialog(this);
            myDialog.setTitleTxt("提示");
            myDialog.setContentTxt("兑换成功");
            myDialog.setConfirmTxt("确定");
            // The cancel text is emptied and the button hidden, leaving confirm, which closes this
            // screen, as the only choice.
            myDialog.setCancelTxt("");
            myDialog.setCancelGone();
            myDialog.setOnConfirmClickListener(new MyCallback() {
                @Override
                public void exec(Object... params) {
                    finish();
                }
            });
            myDialog.show();
        } catch (Exception e) {

        }
    }


    @Override
    public void onClick(View v) {
        // Clicks that ClickUtil.isFastClick flags are dropped, for all three buttons.
        if (!ClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.rl_integral_manage_detail_back:
                    finish();
                    break;
                case R.id.rl_integral_manage_detail_bill:
                    Bundle bundle = new Bundle();
                    bundle.putString("JUMP_TYPE", "INTEGRAL_MANAGE_BILL");
                    // IntegralManageBillActivity reads this key in getIntentData as the user whose
                    // history it lists.
                    bundle.putString("INTEGRAL_MANAGE_USER_ID", integralMangeDetailBean.getUserId());
                    CommonUtils.loginIntent(LoginActivity.getInstance(), new IntegralManageBillActivity(), this, bundle);
                    break;
                case R.id.tv_integral_manage_detail_submit:
                    submit();
                    break;
            }
        }

    }

    public void showLoadingDialog() {
        try {
            if (mLoadingDialog == null) {
                // The dialog cannot be cancelled by the user and closes only through
                // dismissLoadingDialog.
                mLoadingDialog = new MaterialDialog.Builder(this)
                        .widgetColorRes(R.color.primary_gray)
                        .progress(true, 0)
                        .cancelable(false)
                        .build();
            }
            // The text is set on every show because the same dialog object is reused.
            mLoadingDialog.setContent("提交中，请稍后...");
            mLoadingDialog.show();
        } catch (Exception e) {

        }
    }

    public void dismissLoadingDialog() {
        try {
            // Checking isShowing lets every reply call this, whether or not a submit is waiting.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

}
