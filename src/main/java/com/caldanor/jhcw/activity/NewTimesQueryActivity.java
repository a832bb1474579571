/*
 * Lets the user type a name filter and returns it to the caller as a NewTimeQueryBean under the
 * "NEW_TIME_QUERY" extra with RESULT_OK. Back finishes without a result. Reset and the field's
 * clear button both empty the input, and reset also replaces the bean.
 */
package com.caldanor.jhcw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.NewTimeQueryBean;

/**
 * 新时代文明实践中心 查询
 */
public class NewTimesQueryActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "jhcw_VolunteerServiceQueryA-";

    private EditText etName;
    private TextView tvItemName;

    private Handler handler;

    private NewTimeQueryBean newTimeQueryBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_times_query);

        initEntity();
        initView();
    }

    private void initEntity() {

        newTimeQueryBean = new NewTimeQueryBean("");
    }

    private void initView() {
        findViewById(R.id.rl_new_time_query_back).setOnClickListener(this);
        findViewById(R.id.tv_new_time_query_reset).setOnClickListener(this);
        findViewById(R.id.tv_new_time_query_confirm).setOnClickListener(this);

        tvItemName = findViewById(R.id.tv_new_time_query_item_name_cancel);
        tvItemName.setOnClickListener(this);
        etName = findViewById(R.id.et_new_time_query_item_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_new_time_query_back:
                finish();
                break;
            case R.id.tv_new_time_query_reset:
                reset();
                break;
            case R.id.tv_new_time_query_confirm:
                confirm();
                break;
            case R.id.tv_new_time_query_item_name_cancel:
                // Only the text box is cleared here; the bean stays as it is until confirm()
                // copies the text into it.
                etName.setText("");
                break;
        }
    }

    private void confirm() {

        // The trimmed text is stored even when empty, so confirming with a blank field still
        // returns a bean. The launch intent is reused as the result intent, with the bean added to
        // its extras.
        String name = etName.getText().toString().trim();

        //项目名称
        newTimeQueryBean.setName(name);


        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("NEW_TIME_QUERY", newTimeQueryBean);
        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);
        finish();
    }

    private void reset() {
        initQuery();
    }

    /**
     * A fresh bean replaces the old one, so nothing set on the old bean carries into the next
     * confirm.
     */
    private void initQuery() {

        etName.setText("");

        newTimeQueryBean = new NewTimeQueryBean("");
    }
}
