/*
 * Static entry points that build each dialog type and show it. Most methods construct a
 * BottomSelectDialog subclass, chain its options, wrap it in an XPopup.Builder with asCustom and
 * call show. The popup view passed to asCustom comes back cast to BaseBottomDialog. The
 * pop-setting dialog is the exception and is shown through its own show method. Every event-select
 * method turns on setSelectedDismiss, so the subclasses' own click handlers close the sheet on a
 * tap.
 */
package com.dalderen.airpodshelper.dialog;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.dalderen.airpodshelper.interfaces.OnCallBack;

import java.util.List;

public class DialogManager {

    /**
     * Generic list sheet. The caller supplies the rows, the title, the checked index and an
     * adapter-level click listener, all passed to NormalBottomSelectDialog's full constructor.
     */
    public static BaseBottomDialog showNormalBottomSelectDialog(Context context, String title, List<String> items,
                                                                int checkedPosition, BaseQuickAdapter.OnItemClickListener listener) {

        NormalBottomSelectDialog normalBottomSelectDialog =
                new NormalBottomSelectDialog(context, items, title, checkedPosition, listener);
        // The cast holds only because the shown view is the NormalBottomSelectDialog built above,
        // which is returned as a BaseBottomDialog.
        return (BaseBottomDialog) new XPopup.Builder(context).asCustom(normalBottomSelectDialog).show();
    }

    /**
     * The caller's listener is added after the subclass constructor has attached its own
     * save-on-tap listener.
     */
    public static BaseBottomDialog showOneClickEventSelectDialog(Context context, BottomSelectDialog.OnItemClickListener listener) {

        BottomSelectDialog bottomSelectDialog = new OneClickEventSelectDialog(context)
                .addItemClickListener(listener)
                .setSelectedDismiss(true);

        return (BaseBottomDialog) new XPopup.Builder(context).asCustom(bottomSelectDialog).show();
    }

    /**
     * needVip sets the isNeedVip field read by the subclass click handler. While it is on, a user
     * who is not a VIP has the sheet closed without the choice being saved.
     */
    public static BaseBottomDialog showDoubleClickEventSelectDialog(Context context, BottomSelectDialog.OnItemClickListener listener,  boolean needVip,  OnCallBack vipCallback) {

        BottomSelectDialog bottomSelectDialog = new DoubleClickEventSelectDialog(context)
                .setNeedVip(needVip)
                .setOnVipCallback(vipCallback)
                .addItemClickListener(listener)
                .setSelectedDismiss(true);

        return (BaseBottomDialog) new XPopup.Builder(context).asCustom(bottomSelectDialog).show();
    }
    /**
     * ImgTagDialog sets only a title and no rows, so the sheet's content here is the image given
     * by resId. No item listener is attached.
     */
    public static BaseBottomDialog showvImgDialog(Context context, int resId, String title,  boolean needVip,  OnCallBack vipCallback) {

        BottomSelectDialog bottomSelectDialog = new ImgTagDialog(context,title)
                .setNeedVip(needVip)
                .setShowImg(true).setImg(resId)
                .setOnVipCallback(vipCallback)
                .setSelectedDismiss(true);

        return (BaseBottomDialog) new XPopup.Builder(context).asCustom(bottomSelectDialog).show();
    }

    /**
     * Same setup as the one-click sheet, except the event list comes from
     * ThreeClickEventSelectDialog.
     */
    public static BaseBottomDialog showThreeClickEventSelectDialog(Context context, BottomSelectDialog.OnItemClickListener listener) {

        BottomSelectDialog bottomSelectDialog = new ThreeClickEventSelectDialog(context)
                .addItemClickListener(listener)
                .setSelectedDismiss(true);

        return (BaseBottomDialog) new XPopup.Builder(context).asCustom(bottomSelectDialog).show();
    }

    /**
     * Follows the same VIP flow as the double-click sheet, but saves to the four-click slot.
     */
    public static BaseBottomDialog showFourClickEventSelectDialog(Context context, BottomSelectDialog.OnItemClickListener listener, boolean needVip,  OnCallBack vipCallback) {

        BottomSelectDialog bottomSelectDialog = new FourClickEventSelectDialog(context)
                .setNeedVip(needVip)
                .setOnVipCallback(vipCallback)
                .addItemClickListener(listener)
                .setSelectedDismiss(true);

        return (BaseBottomDialog) new XPopup.Builder(context).asCustom(bottomSelectDialog).show();
    }

    /**
     * The subclass saves the tapped position as the device code. The caller's listener is added on
     * top of that.
     */
    public static BaseBottomDialog showAirpodsTypeSelectDialog(Context context, BottomSelectDialog.OnItemClickListener listener) {

        BottomSelectDialog bottomSelectDialog = new AirpodsTypeSelectDialog(context)
                .addItemClickListener(listener)
                .setSelectedDismiss(true);

        return (BaseBottomDialog) new XPopup.Builder(context).asCustom(bottomSelectDialog).show();
    }

    /**
     * The subclass saves the tapped position as the auto-pop code. The caller's listener is added
     * on top of that.
     */
    public static BaseBottomDialog showConnectedAutoPopSelectDialog(Context context, BottomSelectDialog.OnItemClickListener listener) {

        BottomSelectDialog bottomSelectDialog = new ConnectedAutoPopSelectDialog(context)
                .addItemClickListener(listener)
                .setSelectedDismiss(true);

        return (BaseBottomDialog) new XPopup.Builder(context).asCustom(bottomSelectDialog).show();
    }
    public static BaseBottomDialog showThemeTypeSelectDialog(Context context, BottomSelectDialog.OnItemClickListener listener) {
        BottomSelectDialog bottomSelectDialog = new ThemeTypeSelectDialog(context)
                .addItemClickListener(listener)
                .setSelectedDismiss(true);

        return (BaseBottomDialog) new XPopup.Builder(context).asCustom(bottomSelectDialog).show();
    }

    /**
     * Skips the XPopup builder and returns whatever PopSettingDialog.show returns.
     */
    public static PopSettingDialog showPopSettingDialog(Context context) {
        PopSettingDialog settingDialog = new PopSettingDialog(context);
        return settingDialog.show();
    }
}
