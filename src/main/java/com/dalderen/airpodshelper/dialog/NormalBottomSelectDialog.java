/*
 * Builds a bottom selection dialog that lists strings with one checked row, or shows a single
 * image in place of the list, and can add a VIP prompt with a buy button. The constructor and the
 * chained setters only store configuration values. onCreate later finds the views from
 * dialog_select_control, fills in the title, builds the list adapter, and applies the image and
 * VIP choices. Row clicks go to the constructor's listener and to the inherited listener list. The
 * buy button hands control to the VIP callback, then closes the dialog.
 */
package com.dalderen.airpodshelper.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.interfaces.OnCallBack;
import com.dalderen.airpodshelper.utils.UserDataCache;
import com.zwx.titlebar.utils.ScreenUtils;

import java.util.List;

public class NormalBottomSelectDialog extends BottomSelectDialog {

    /**
     * Receives raw adapter clicks, with the adapter itself as the first argument. It is null
     * unless given through the full constructor or setmItemClickListener.
     */
    private BaseQuickAdapter.OnItemClickListener mItemClickListener;
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mTvTitle;
    private boolean isShowImg;
    private ImageView mIvClose;
    private ConstraintLayout img_cl;
    private ImageView img_iv;
    private int img;
    private TextView pro_vip, buy_vip;
    private LinearLayout recy_parent, content_ll;
    /**
     * Only requests the VIP layout; that layout appears only if UserDataCache.isVip() is also
     * false when onCreate runs.
     */
    protected boolean isNeedVip;
    private OnCallBack onVipCallback;

    public NormalBottomSelectDialog(@NonNull Context context) {
        super(context);
    }


    /**
     * Stores the items, title and checked position through the inherited setters before any view
     * exists. onCreate and the row binding read them back through the getters.
     */
    public NormalBottomSelectDialog(@NonNull Context context, List<String> items, String title, int checkedPos, BaseQuickAdapter.OnItemClickListener mItemClickListener) {
        super(context);
        setItems(items);
        setTitle(title);
        setCheckedPosition(checkedPos);
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * These setters only store a flag and return this for chaining. onCreate is what reads the
     * flags, so they must be called before the dialog builds its views.
     */
    public NormalBottomSelectDialog setNeedVip(boolean needVip) {
        this.isNeedVip = needVip;
        return this;
    }

    public NormalBottomSelectDialog setOnVipCallback(OnCallBack onCallBack) {
        this.onVipCallback = onCallBack;
        return this;
    }

    public NormalBottomSelectDialog setImg(int img) {
        this.img = img;
        return this;
    }

    public NormalBottomSelectDialog setShowImg(boolean isShowImg) {
        this.isShowImg = isShowImg;
        return this;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        mRecyclerView = findViewById(R.id.rv_event);
        img_cl = findViewById(R.id.img_cl);
        img_iv = findViewById(R.id.img_iv);
        content_ll = findViewById(R.id.content_ll);
        recy_parent = findViewById(R.id.recy_parent);
        mTvTitle = findViewById(R.id.tv_title);
        pro_vip = findViewById(R.id.pro_vip);
        buy_vip = findViewById(R.id.buy_vip);
        mIvClose = findViewById(R.id.iv_close);

        mTvTitle.setText(getTitle());
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initRv();


        // initRv still builds the list when the image is shown; only the list's container is
        // hidden.
        if (isShowImg) {
            img_cl.setVisibility(View.VISIBLE);
            recy_parent.setVisibility(View.GONE);
            img_iv.setImageResource(img);
        } else {
            img_cl.setVisibility(View.GONE);
            recy_parent.setVisibility(View.VISIBLE);
        }

        if (isNeedVip && !UserDataCache.isVip()) {
            //需要展示vip提示
            content_ll.setPadding((int) ScreenUtils.dp2Px(getContext(), 20), (int) ScreenUtils.dp2Px(getContext(), 20), (int) ScreenUtils.dp2Px(getContext(), 20), (int) ScreenUtils.dp2Px(getContext(), 30));
            pro_vip.setVisibility(View.VISIBLE);
            buy_vip.setVisibility(View.VISIBLE);
            recy_parent.setBackgroundResource(R.drawable.shape8_e4eaef);
            img_cl.setBackgroundResource(R.drawable.shape8_e4eaef);
        } else {
            content_ll.setPadding((int) ScreenUtils.dp2Px(getContext(), 0), (int) ScreenUtils.dp2Px(getContext(), 9), (int) ScreenUtils.dp2Px(getContext(), 0), (int) ScreenUtils.dp2Px(getContext(), 30));
            pro_vip.setVisibility(View.GONE);
            buy_vip.setVisibility(View.GONE);
            // Resource id 0 clears the rounded background that VIP mode puts behind the list and
            // image panels.
            recy_parent.setBackgroundResource(0);
            img_cl.setBackgroundResource(0);
        }

        buy_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no VIP callback is set, tapping the buy button does nothing and the dialog
                // stays open.
                if (onVipCallback != null) {
                    onVipCallback.onCallBack(buy_vip);
                    dismiss();
                }
            }
        });


    }

    private void initRv() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        // The adapter is created here, so getAdapter returns null until onCreate has run.
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_control, getItems()) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_item, item);
                int position = helper.getAdapterPosition();
                // Both branches are needed because recycled rows keep their old check state. With
                // checked position 2, only the third row is checked and every other row is set
                // unchecked.
                if (getCheckedPosition() == position) {
                    helper.setChecked(R.id.rb_check, true);
                } else {
                    helper.setChecked(R.id.rb_check, false);
                }
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks go to the listener the full constructor was given, then to every
                // listener from getItemClickListeners(), with this dialog passed as the argument.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(adapter, view, position);
                }
                if (getItemClickListeners().size() > 0) {
                    for (OnItemClickListener listener : getItemClickListeners()) {
                        listener.onItemClick(NormalBottomSelectDialog.this, view, position);
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    public String getComment() {
        return "";
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_select_control;
    }

    @Override
    public BaseQuickAdapter<String, BaseViewHolder> getAdapter() {
        return mAdapter;
    }

    public BaseQuickAdapter.OnItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setmItemClickListener(BaseQuickAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Swapping this field does not move the adapter or layout manager, which initRv attaches to
     * the old view once in onCreate.
     */
    public void setmRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    /**
     * The title text is written only in onCreate, so a view set after that point does not receive
     * getTitle's text from this class.
     */
    public void setTvTitle(TextView mTvTitle) {
        this.mTvTitle = mTvTitle;
    }
}
