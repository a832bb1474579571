/*
 * A contact page: tapping the phone entry opens the system dialer with a fixed number filled in,
 * and the back bar closes the page.
 */
package com.caldanor.jhcw.activity.elseOhther;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.util.ClickUtil;

/**
 * @class name：com.caldanor.jhcw.activity.elseOhther
 * @class 描述:  电话、邮箱
 */
public class PhoneMailActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_mail);

        getIntentData();

        initView();
    }

    private void getIntentData() {
        // The extras are fetched, but none of them are read.
        getIntent().getExtras();
    }

    private void initView() {
        findViewById(R.id.rl_phone_mail_back).setOnClickListener(this);

        tvPhone = findViewById(R.id.tv_phone_mail_phone);
        tvPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are ignored for both views.
        if (ClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_phone_mail_back:
                finish();
                break;
            case R.id.tv_phone_mail_phone:
                // ACTION_DIAL only fills in the dialer, so the user still places the call and no
                // call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "0100—5550123"));
                // Starts the dialer as a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }
}
