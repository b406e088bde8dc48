package com.dalderen.airpodshelper.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalderen.airpodshelper.controller.BluetoothController;
import com.dalderen.airpodshelper.utils.ActivityUtils;

import butterknife.ButterKnife;

/**
 * Sets the layout, binds its views, then runs initView and initData. Every open activity is kept in
 * ActivityUtils (AirpodsService asks it whether any screen is open).
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.getInstance().addActivity(this);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Bluetooth is on now, so the pending connect can go on.
        if (requestCode == BluetoothController.REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            BluetoothController.getInstance().onBluetoothResult();
        }
    }

    @Override
    protected void onDestroy() {
        // Only leaves the list: finish() here would also end the new instance after a
        // configuration change, which reuses this activity's token.
        ActivityUtils.getInstance().getActivitys().remove(this);
        super.onDestroy();
    }
}
