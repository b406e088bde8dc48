package com.dalderen.airpodshelper.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.base.BaseActivity;

/**
 * The About screen: app name and version.
 */
public class AboutActivity extends BaseActivity {

    /**
     * type: where the screen is opened from (the My tab passes 0); the screen is the same for all.
     */
    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title)).setText("关于我们");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.about_version)).setText("版本 " + AppUtils.getAppVersionName());
    }
}
