/*
 * Binds a list of ButtonEntity items to a RecyclerView. Each row inflates item_vip_function, its
 * ViewHolder looks up the icon and name views once, and onBindViewHolder fills them from the
 * entity at that position. The constructor stores the given list itself, so later changes to it
 * appear only once the adapter is notified.
 */
package com.dalderen.airpodshelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.bean.ButtonEntity;

import java.util.List;

/**
 * The Pro feature grid of VipFunctionDialog and BuyVipActivity: an icon and the feature's name
 * (title over its second line) per item.
 */
public class VipFuntionListAdapter extends RecyclerView.Adapter<VipFuntionListAdapter.ViewHolder> {
    private Context context;
    private List<ButtonEntity> list;

    public VipFuntionListAdapter(Context context, List<ButtonEntity> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView adds the row itself while the parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_function, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ButtonEntity item = list.get(position);
        holder.icon.setImageResource(item.getBgResId());
        // Shows the title on the first line and the rich title on the second; a null part shows as
        // the text "null" because of string concatenation.
        holder.name.setText(item.getTitle() + "\n" + item.getRichTitle());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.vip_function_icon);
            name = itemView.findViewById(R.id.vip_function_name);
        }
    }
}
