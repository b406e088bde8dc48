/*
 * Builds the list from the launcher activities that PackageManager reports, merged with the stored
 * choices by AppInfoDBHelper.synchronizeDataByDB. The adapter binds each row to the matching entry
 * in appInfos and writes every change back through the helper. The helper is opened in initData
 * and closed in onDestroy, so the row listeners use it only in between.
 */
package com.dalderen.airpodshelper.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.base.BaseActivity;
import com.dalderen.airpodshelper.bean.AppInfo;
import com.dalderen.airpodshelper.utils.dbhelper.AppInfoDBHelper;

import java.util.List;

/**
 * Lists the launchable apps with the stored choice ticked; each tick or untick is stored at once,
 * and NormalNotificationListenerService speaks the notifications of the ticked apps.
 */
public class SelectSpeakNotificationAppActivity extends BaseActivity {

    /**
     * Shared by initData and every row listener until onDestroy closes it.
     */
    private AppInfoDBHelper appInfoDBHelper;
    private List<AppInfo> appInfos;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_speak_app;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        appInfoDBHelper = new AppInfoDBHelper(this);
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Activities answering MAIN with category LAUNCHER, queried with no flags. The helper
        // returns the list that the adapter uses as its fixed data.
        appInfos = appInfoDBHelper.synchronizeDataByDB(pm.queryIntentActivities(launcher, 0), pm);
        RecyclerView rvApp = findViewById(R.id.rv_app);
        rvApp.setLayoutManager(new LinearLayoutManager(this));
        rvApp.setAdapter(new AppAdapter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appInfoDBHelper.closeDB();
    }

    private class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speak_app, parent, false);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Rows map one-to-one to appInfos positions; the list is not changed after initData.
            AppInfo appInfo = appInfos.get(position);
            ((ImageView) holder.itemView.findViewById(R.id.iv_icon)).setImageDrawable(appInfo.getIcon());
            ((TextView) holder.itemView.findViewById(R.id.tv_label)).setText(appInfo.getLabel());
            CheckBox cbSelect = holder.itemView.findViewById(R.id.cb_select);
            // Detached first, so binding a recycled row does not store its old state.
            cbSelect.setOnCheckedChangeListener(null);
            cbSelect.setChecked(appInfo.isSelect());
            // Captures this row's appInfo, so a recycled view always updates the entry it is bound
            // to now.
            cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
                appInfo.setSelect(isChecked);
                // Drops the app's stored row and stores it again only when ticked.
                appInfoDBHelper.save(appInfo, true);
            });
            // Tapping anywhere on the row toggles the box, which runs the same listener and stores
            // the change.
            holder.itemView.setOnClickListener(v -> cbSelect.toggle());
        }

        @Override
        public int getItemCount() {
            // Fixed after initData, since the list is built once.
            return appInfos.size();
        }
    }
}
