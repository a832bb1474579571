/*
 * Completion screen of volunteer registration whose back arrow, complete button and hardware back
 * key all end in complete(), which opens MainActivity with CLEAR_TOP and finishes this screen.
 */
package com.caldanor.jhcw.activity.registerVolunteer.volunteer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.MainActivity;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.StatusBarUtil;

/**
 * @description 注册志愿者完成页
 */
public class RegisterVolunteerCompleteActivity extends AppCompatActivity implements View.OnClickListener {

    private View viewStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_volunteer_complete);
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatus(this);
        viewStatus = findViewById(R.id.view_register_volunteer_complete_status);
        StatusBarUtil.setStatusBarHight(this, viewStatus);
        findViewById(R.id.rl_register_volunteer_complete_back).setOnClickListener(this);
        findViewById(R.id.btn_register_volunteer_complete_complete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps flagged by ClickUtil.isFastClick() are dropped.
        if (!ClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.rl_register_volunteer_complete_back:
                // The two cases fall through, so the back arrow completes the registration instead
                // of only closing the page.
                case R.id.btn_register_volunteer_complete_complete:
                    complete();
                    break;
            }
        }
    }

    /**
     * 完成
     */
    private void complete() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtras(bundle);
        // CLEAR_TOP finishes the activities above an existing MainActivity in the task; the extras
        // bundle is empty.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish() closes this screen even when no MainActivity was in the task to clear back to.
        finish();
    }

    /**
     * The back key runs complete(); other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            complete();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
