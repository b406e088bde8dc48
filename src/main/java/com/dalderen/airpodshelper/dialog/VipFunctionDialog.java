/*
 * Shows a centred dialog listing VIP features in a three-column grid that does not scroll, with
 * one button whose label and callback depend on the type passed to show. The constructor sets up
 * the window, then the button, then fills the grid from ButtonEntity.getVipFunListData. Instances
 * are created only through show.
 */
package com.dalderen.airpodshelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.adapter.VipFuntionListAdapter;
import com.dalderen.airpodshelper.bean.ButtonEntity;
import com.dalderen.airpodshelper.utils.SizeUtils;

import java.util.List;

public class VipFunctionDialog extends Dialog {

    /**
     * Type values compared in the constructor: closeDialog is 1, and cancelUesr keeps the int
     * default of 0. Both are public non-final statics, so reassigning either changes how later
     * dialogs choose their label and callback.
     */
    public static int closeDialog = 1;
    public static int cancelUesr;
    List<ButtonEntity> listVipFun;
    VipFuntionListAdapter adapterVipFun;

    private VipFunctionDialog(@NonNull Context context, OnCallback callback, int type) {
        super(context, R.style.BottomInDialogStyle);
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_vip_function);
        window.setLayout(SizeUtils.widthPixels(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        TextView close = findViewById(R.id.close);
        // Label and callback are chosen by different fields. A type of 1 gets the first label and
        // any other value the second, while only a type equal to cancelUesr reaches onCancelUser
        // and every other type reaches onClose.
        close.setText(type == closeDialog ? "关闭" : "退出登录");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    if (type == cancelUesr) {
                        callback.onCancelUser();
                    } else {
                        callback.onClose();
                    }
                }
                // Dismisses even when the callback is null.
                dismiss();
            }
        });

        RecyclerView rv = findViewById(R.id.vip_function_rv);

        listVipFun = ButtonEntity.getVipFunListData();
        adapterVipFun = new VipFuntionListAdapter(getContext(), listVipFun);
        // Three columns per row, so nine entries fill three rows. Vertical scrolling is turned off
        // here and nested scrolling below, so the grid never scrolls by itself.
        GridLayoutManager mgr = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mgr.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(mgr);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapterVipFun);
    }

    public static void show(Context context, OnCallback callback, int type) {
        new VipFunctionDialog(context, callback, type).show();
    }

    public interface OnCallback {
        void onCancelUser();

        void onClose();
    }
}
