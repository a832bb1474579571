/*
 * Collects name, phone and ID-card query text from a form and returns it to the launching screen
 * as a result. onCreate builds an empty IntegralManageQueryBean before wiring the views. confirm
 * copies the trimmed field text into that bean and hands it back under the key
 * INTEGRAL_MANAGE_QUERY with RESULT_OK. reset clears the fields and replaces the bean. Leaving
 * through the back control finishes without setting a result.
 */
package com.caldanor.jhcw.activity.integralManage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.IntegralManageQueryBean;

public class IntegralManageQueryActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "jhcw_IntegralManageQueryA-";

    private EditText etName,etPhone,etIdCardNo;
    /**
     * Holds the criteria that confirm fills and returns; reset swaps in a new empty instance.
     */
    private IntegralManageQueryBean integralManageQueryBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_manage_query);
        initEntity();
        initView();
    }

    private void initEntity() {
        //查询条件
        integralManageQueryBean = new IntegralManageQueryBean("","","");
    }

    private void initView() {
        findViewById(R.id.rl_integral_manage_query_back).setOnClickListener(this);   //返回
        findViewById(R.id.tv_integral_manage_query_reset).setOnClickListener(this);  //重置
        findViewById(R.id.tv_integral_manage_query_confirm).setOnClickListener(this);  //确定
        findViewById(R.id.tv_integral_manage_query_name_cancel).setOnClickListener(this);

        etPhone = findViewById(R.id.et_integral_manage_query_item_phone);
        etIdCardNo = findViewById(R.id.et_integral_manage_query_item_id_card_no);
        // Shows the ID-card text as typed instead of masking it.
        etIdCardNo.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        etName = findViewById(R.id.et_integral_manage_query_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_integral_manage_query_back://返回
                finish();
                break;
            case R.id.tv_integral_manage_query_reset://重置
                reset();
                break;
            case R.id.tv_integral_manage_query_confirm://确定
                confirm();
                break;
            // Clears only the name field; the bean is untouched until confirm reads all three
            // fields again.
            case R.id.tv_integral_manage_query_name_cancel:
                etName.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 获取查询参数并返回给父页面
     */
    private void confirm(){
        //获取查询参数
        String name = etName.getText().toString().trim();
        // Blank input comes back as an empty string rather than null, e.g. a phone of three spaces
        // becomes "" after trim.
        String phone = etPhone.getText().toString().trim();
        String idCardNo = etIdCardNo.getText().toString().trim();
        //装载入实体类
        integralManageQueryBean.setName(name);
        integralManageQueryBean.setPhone(phone);
        integralManageQueryBean.setIdCardNo(idCardNo);
        //参数返回父页面
        Intent intent = getIntent();
        // The bundle is added to the intent from getIntent(), so any extras the caller put there
        // travel back along with the query bean.
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTEGRAL_MANAGE_QUERY",integralManageQueryBean);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 清空重置查询条件
     */
    private void reset(){
        //清空查询条件
        initQuery();
    }

    /**
     * 清空重置查询条件
     */
    private void initQuery(){
        etName.setText("");
        etPhone.setText("");
        etIdCardNo.setText("");

        // A fresh bean is created, so a bean object handed back by an earlier confirm is not
        // modified.
        integralManageQueryBean = new IntegralManageQueryBean("","","");
    }
}
