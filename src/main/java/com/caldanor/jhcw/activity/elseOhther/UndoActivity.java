/*
 * A placeholder page whose title comes from the JUMP_TYPE extra; its back and complete buttons
 * both just close it.
 */
package com.caldanor.jhcw.activity.elseOhther;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.StatusBarUtil;

/**
 * @class name：com.caldanor.jhcw.activity.elseOhther
 * @class 描述:根据跳转类型显示标题的页面
 */
public class UndoActivity extends AppCompatActivity implements View.OnClickListener {

    private String type;

    private View viewStatus;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_undo);

        getInentData();
        initView();
    }

    private void getInentData() {
        Bundle bundle = getIntent().getExtras();
        // A missing key yields null, which matches none of the titles below.
        type = bundle.getString("JUMP_TYPE");
    }

    private void initView() {
        // The status bar is set up before the spacer view is sized to the status bar height.
        StatusBarUtil.setStatus(this);
        viewStatus = findViewById(R.id.view_undo_status);
        StatusBarUtil.setStatusBarHight(this, viewStatus);

        findViewById(R.id.rl_undo_back).setOnClickListener(this);
        findViewById(R.id.btn_undo_complete).setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_undo_title);
        // Only these three jump types set a title; any other value, or null, keeps the title from
        // the layout.
        if (TextUtils.equals(type, "JH_WISH_TREE")) {
            tvTitle.setText("微心愿");
        } else if (TextUtils.equals(type, "INTEGRAL_STATISTICS")) {
            tvTitle.setText("风采展示");
        } else if (TextUtils.equals(type, "WISH_TREE_PUBLISH")) {
            tvTitle.setText("发布微心愿");
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored, so one quick double tap does not finish the page twice.
        if (ClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_undo_back:
            // Back and complete share one action, which only finishes the page.
            case R.id.btn_undo_complete:
                complete();
                break;
        }
    }

    private void complete() {
        finish();
    }
}
