/*
 * Collects a name filter for a snapshot search and hands it back to the screen that launched it.
 * confirm() writes the trimmed text into the held SnapShotQueryBean, attaches the bean under
 * "CULTURE_JH_QUERY" and finishes with RESULT_OK. reset() instead clears the field and swaps in a
 * fresh bean, and leaving through the back button sets no result.
 */
package com.caldanor.jhcw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.SnapShotQueryBean;

/**
 * 抓拍查询
 */
public class SnapShotQueryActivity extends AppCompatActivity implements View.OnClickListener {

    private SnapShotQueryBean snapShotQueryBean;

    private EditText etName;
    private TextView tvNameCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snap_shot_query);

        initEntity();
        initView();
    }

    private void initEntity() {
        // Both constructor values start empty, and confirm() only ever sets the name, so the
        // second value is returned as constructed.
        snapShotQueryBean = new SnapShotQueryBean("","");
    }

    /**
     * 初始化View
     */
    private void initView() {
        findViewById(R.id.rl_snap_shot_query_back).setOnClickListener(this);
        findViewById(R.id.tv_snap_shot_query_reset).setOnClickListener(this);
        findViewById(R.id.tv_snap_shot_query_confirm).setOnClickListener(this);

        etName = findViewById(R.id.et_snap_shot_query_name);
        tvNameCancel = findViewById(R.id.tv_snap_shot_query_name_cancel);
        tvNameCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_snap_shot_query_back:
                finish();
                break;
            case R.id.tv_snap_shot_query_reset:
                reset();
                break;
            case R.id.tv_snap_shot_query_confirm:
                confirm();
                break;
            case R.id.tv_snap_shot_query_name_cancel:
                etName.setText("");
                break;
        }
    }

    /**
     * 确认查询
     */
    private void confirm() {
        // Surrounding spaces are trimmed, so "  abc " is sent as "abc" and a blank field is sent
        // as an empty name.
        String name = etName.getText().toString().trim();
        snapShotQueryBean.setName(name);

        // The intent that started this screen is reused as the result, so any extras the caller
        // put on it travel back together with the query.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CULTURE_JH_QUERY", snapShotQueryBean);
        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * 重置查询
     */
    private void reset() {
        initQuery();
    }

    /**
     * 初始化查询
     */
    private void initQuery() {
        etName.setText("");

        snapShotQueryBean = new SnapShotQueryBean("","");
    }
}
