/*
 * Lets the user type a name and returns it to the launching activity: confirm sends the trimmed
 * text back with RESULT_OK, reset and the cancel control only empty the field, and back closes
 * without a result.
 */
package com.caldanor.jhcw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.jhcw.R;

/**
 * @Description: 查询页面
 */
public class PeopleWillQueryActivity extends AppCompatActivity
        implements View.OnClickListener {

    private final String TAG = "jhcw_CommunityQueryA-";

    private EditText etName;
    private TextView tvNameCancel;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_will_query);
        
        initView();    
    }

    private void initView() {
        findViewById(R.id.rl_people_will_query_back)
                .setOnClickListener(this);
        findViewById(R.id.tv_people_will_query_reset)
                .setOnClickListener(this);
        findViewById(R.id.tv_people_will_query_confirm)
                .setOnClickListener(this);

        etName = findViewById(R.id.et_people_will_query_name);
        tvNameCancel = findViewById(R.id.tv_people_will_query_name_cancel);
        tvNameCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_people_will_query_back:
                finish();
                break;

            case R.id.tv_people_will_query_reset:
                reset();
                break;

            case R.id.tv_people_will_query_confirm:
                confirm();
                break;

            case R.id.tv_people_will_query_name_cancel:
                // Clears just the field; the screen stays open.
                etName.setText("");
                break;

            default:
                break;
        }
    }

    /**
     * @说明：确定
     */
    private void confirm() {
        // Leading and trailing spaces are trimmed, so " abc " comes back as "abc".
        String name = etName.getText().toString().trim();

        // The name goes into the extras of the intent this activity was started with, under
        // PEOPLE_WILL_QUERY, and that same intent is set as the result.
        Intent intent = this.getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PEOPLE_WILL_QUERY", name);
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * @说明：重置
     */
    private void reset() {
        // Same effect as the cancel control: the field is emptied and nothing is sent back.
        initQuery();
    }

    /**
     * @说明: 初始化名字控件
     */
    private void initQuery() {
        etName.setText("");
    }
}
