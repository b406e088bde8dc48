/*
 * Shows an update prompt built on BaseDialog. setUpLayoutId supplies the layout, and convertView
 * binds the close and update buttons, a vertical item list and a scrollable content text. mContent
 * is read only inside convertView, so setUpdateContent must be called before the view is built.
 * setData needs the adapter that convertView creates, so it must come after. The update button
 * only notifies OnUpdateListener and leaves the dialog open.
 */
package com.dalderen.airpodshelper.dialog;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.adapter.UpdateAdapter;
import com.dalderen.airpodshelper.decoration.RecyclerViewDivider;
import com.dalderen.airpodshelper.dialog.basedialog.BaseDialog;
import com.dalderen.airpodshelper.dialog.basedialog.ViewHolder;
import com.dalderen.airpodshelper.utils.DensityUtils;

import java.util.List;

public class UpdateDialog extends BaseDialog {

    private UpdateAdapter mUpdateAdapter;
    @Nullable
    private OnUpdateListener mListener;
    private String mContent;
    /**
     * Passed to setOutCancel each time convertView runs.
     */
    private boolean cancelable;

    public UpdateDialog(boolean isCanCancel) {
        this.cancelable = isCanCancel;
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_update;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {
        dialog.setOutCancel(cancelable);

        // Margin of 10dp, converted to pixels for this activity through DensityUtils.
        int dp2px = DensityUtils.dp2px(getActivity(), 10);
        setMargin(dp2px);
        holder.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        holder.getView(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is skipped, so the button does nothing until setOnUpdateListener
                // supplies one.
                if (!ObjectUtils.isEmpty(mListener))
                    mListener.update();
            }
        });

        RecyclerView recycleView = holder.getView(R.id.recycleView);

        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL, R.drawable.recycle_divider_10));
        // The adapter exists only from here on. If setData is called before convertView runs,
        // mUpdateAdapter is still null.
        mUpdateAdapter = new UpdateAdapter(R.layout.item_update);
        recycleView.setAdapter(mUpdateAdapter);

        TextView tvContent = holder.getView(R.id.tv_content);
        // Lets long content scroll inside the TextView's own bounds. Text is set only when
        // mContent is non-empty; otherwise the layout's own text stays.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (!ObjectUtils.isEmpty(mContent))
            tvContent.setText(mContent);
    }

    public void setData(List<String> data) {
        mUpdateAdapter.setNewData(data);

    }

    public void setUpdateContent(String content) {
        mContent = content;
    }

    public void setOnUpdateListener(@Nullable OnUpdateListener listener) {

        mListener = listener;
    }


    public interface OnUpdateListener {
        void update();
    }
}
