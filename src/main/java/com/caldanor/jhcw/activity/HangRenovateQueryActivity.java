/*
 * Lets the user set unit name, renovation type and description filters, and returns them as a
 * HangRenovateQueryBean under QUERY. onCreate sets up the handler and list, finds the views,
 * starts with an empty bean, then asks for the hang_sign_type dictionary. Reply 107 fills
 * renovateTypeList with labels, while the whole dictionary is kept for its values. Picking a type
 * in GridSelectorDialog writes its label into the field and its dictValue into the bean. Confirm
 * adds the trimmed text fields and finishes with RESULT_OK.
 */
package com.caldanor.jhcw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.HangRenovateQueryBean;
import com.caldanor.jhcw.bean.RenovateTypeDictionaryBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.view.dialog.GridSelectorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 挂牌整治查询
 */
public class HangRenovateQueryActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    private final String TAG = "jhcw_WishQueryA-";

    //data
    private Handler handler;
    private HangRenovateQueryBean hangRenovateQueryBean;//查询bean类
    private List<String> renovateTypeList;//整治类型列表
    /**
     * Null until reply 107 arrives. selectItemZone reads dictValue from it using the same index as
     * renovateTypeList.
     */
    private RenovateTypeDictionaryBean renovateTypeDictionaryBean;//整治类型集合

    //edit
    private EditText etUnitName;//单位名称
    private EditText etRenovateType;//整治类型
    private EditText etRenovateDesc;//整治描述


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hang_renovate_query);

        // initEntity must precede getStreetCommunity so the handler exists, and initView must
        // precede initData, which writes into the edit texts.
        initEntity();
        initView();
        initData();
        getStreetCommunity();
    }

    private void initData() {
        // Reset replaces the bean and clears unit name, type and description text.
        hangRenovateQueryBean = new HangRenovateQueryBean("", "", "");
        etUnitName.setText("");
        etRenovateType.setText("");
        etRenovateDesc.setText("");
    }

    //获取整治类型
    private void getStreetCommunity() {
        // handleMessage only reacts to what == 107, so the codes passed here must match that case.
        new GetTokenHelper<RenovateTypeDictionaryBean>(HangRenovateQueryActivity.this, handler, UrlConstant.dictionaryUrl, 107, 107, RenovateTypeDictionaryBean.class, TAG, "获取整治类型")
                .param("dictTypes", "hang_sign_type")
                .execute();
    }

    private void initEntity() {
        handler = new Handler(this);
        renovateTypeList = new ArrayList<>();
    }

    private void initView() {
        findViewById(R.id.rl_hang_renovate_query_back).setOnClickListener(this);
        findViewById(R.id.tv_hang_renovate_query_reset).setOnClickListener(this);
        findViewById(R.id.tv_hang_renovate_query_confirm).setOnClickListener(this);
        findViewById(R.id.tv_hang_renovate_query_unit_name_cancel).setOnClickListener(this);

        etRenovateType = findViewById(R.id.et_hang_renovate_query_item_type);
        // Clicks on the type field open the type picker.
        etRenovateType.setOnClickListener(this);
        etRenovateDesc = findViewById(R.id.et_hang_renovate_query_item_desc);
        etUnitName = findViewById(R.id.et_hang_renovate_query_unit_name);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_hang_renovate_query_back:
                finish();
                break;
            case R.id.tv_hang_renovate_query_reset:
                initData();
                break;
            case R.id.et_hang_renovate_query_item_type:
                selectItemZone();
                break;
            case R.id.tv_hang_renovate_query_confirm:
                confirm();
                break;
            case R.id.tv_hang_renovate_query_unit_name_cancel:
                etUnitName.setText("");
                break;
        }
    }

    //选择整治类型
    private void selectItemZone() {
        try {
            GridSelectorDialog dialog = new GridSelectorDialog(this);
            dialog.setTitleTxt("整治类型");
            dialog.setData(renovateTypeList);
            dialog.setOnConfirmClickListener(new MyCallback() {
                @Override
                public void exec(Object... obj_array) {
                    try {
                        // The dialog's first value is treated as one-based: 3 becomes index 2.
                        // That index is used for both the label list and the dictionary list,
                        // which line up because dealList fills the list in dictionary order. An
                        // index out of range, or a list not yet loaded, throws on the next line
                        // and is swallowed, leaving the field and bean unchanged.
                        int index = (int) obj_array[0] - 1;
                        etRenovateType.setText(renovateTypeList.get(index));
                        // Appending an empty string turns dictValue into a String whatever its
                        // type.
                        hangRenovateQueryBean.setRenovateType(renovateTypeDictionaryBean.getData().getHang_sign_type().get(index).getDictValue() + "");
                    } catch (Exception e) {
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    //确定
    private void confirm() {
        // Trimmed, so blank input becomes empty strings. The type is not read from its field
        // because selectItemZone already stored its dictValue in the bean.
        String unitName = etUnitName.getText().toString().trim();
        String renovateDesc = etRenovateDesc.getText().toString().trim();
        hangRenovateQueryBean.setUnitName(unitName);
        hangRenovateQueryBean.setRenovateDesc(renovateDesc);
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("QUERY", hangRenovateQueryBean);
        intent.putExtras(bundle);
        // -1 is Activity.RESULT_OK, the value HangRenovateActivity checks before reading QUERY.
        setResult(-1, intent);
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 107://整治类型列表
                dealList(msg.obj);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    private void dealList(Object obj) {
        try {
            renovateTypeDictionaryBean = (RenovateTypeDictionaryBean) obj;
            // Labels are appended in dictionary order. A cast failure or null data is caught and
            // ignored.
            for (int i = 0; i < renovateTypeDictionaryBean.getData().getHang_sign_type().size(); i++) {
                renovateTypeList.add(renovateTypeDictionaryBean.getData().getHang_sign_type().get(i).getDictLabel());
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null) {
                // A null token clears all pending messages, so a late 107 reply is not handled
                // after destruction.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
        }
    }

}
