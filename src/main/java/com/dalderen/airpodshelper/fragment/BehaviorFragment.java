/*
 * Runs a settings screen for headset behavior. It binds layout views, fills their labels from
 * cached codes, routes taps to selection dialogs, stores two switch states, and checks for an app
 * update on every resume. On first display it waits for the user agreement. Agreeing, now or
 * earlier, calls onAgree, whose location request goes through the permission aspect and, when that
 * proceeds, through OnAgreeClosure into onAgreeBody; the methods annotated @PermissionBefore and
 * @PermissionDenied serve as its rationale and denial dialogs. A newer server version code opens
 * UpdateDialog, which downloads an APK and installs it only if its package name and signer set
 * match the running app.
 */
package com.dalderen.airpodshelper.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.blankj.utilcode.util.CollectionUtils;
import com.dalderen.airpodshelper.BlueToothCallback;
import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.activity.AgreementActivity;
import com.dalderen.airpodshelper.activity.FindHeadsetActivity;
import com.dalderen.airpodshelper.activity.MainActivity;
import com.dalderen.airpodshelper.base.BaseFragment;
import com.dalderen.airpodshelper.bean.UpdateBean;
import com.dalderen.airpodshelper.controller.MediaEventManager;
import com.dalderen.airpodshelper.devices.DevicesFactory;
import com.dalderen.airpodshelper.dialog.BottomSelectDialog;
import com.dalderen.airpodshelper.dialog.DialogManager;
import com.dalderen.airpodshelper.dialog.EarTestDialog;
import com.dalderen.airpodshelper.dialog.NormalCenterDialog;
import com.dalderen.airpodshelper.dialog.PrivateDialog;
import com.dalderen.airpodshelper.dialog.UpdateDialog;
import com.dalderen.airpodshelper.downLoad.FrontDownloadUtil;
import com.dalderen.airpodshelper.model.UpdateModel;
import com.dalderen.airpodshelper.utils.AppCacheUtils;
import com.dalderen.airpodshelper.utils.AppUtils;
import com.dalderen.airpodshelper.utils.LogUtils;
import com.dalderen.airpodshelper.utils.MediaCacheUtils;
import com.dalderen.airpodshelper.utils.MyToast;
import com.dalderen.airpodshelper.utils.NotificationListenersUtils;
import com.dalderen.airpodshelper.utils.ResourceUtils;
import com.dalderen.airpodshelper.utils.SharedPre;
import com.dalderen.airpodshelper.utils.UserDataCache;
import com.zcx.fast_permission_runtime.annotation.NeedPermission;
import com.zcx.fast_permission_runtime.annotation.PermissionBefore;
import com.zcx.fast_permission_runtime.annotation.PermissionDenied;
import com.zcx.fast_permission_runtime.aspect.PermissionMethodAspect;
import com.zcx.fast_permission_runtime.bean.PermissionBeforeBean;
import com.zcx.fast_permission_runtime.bean.PermissionDeniedBean;
import com.zcx.fast_permission_runtime.util.SettingUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BehaviorFragment extends BaseFragment implements BlueToothCallback, View.OnClickListener {

    /**
     * Request code checked in onRequestPermissionsResult; a grant arriving under this code shows
     * the update dialog held in mUpdateDialog.
     */
    private static final int REQUEST_STORAGE = 1005;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.cl_device_select)
    ConstraintLayout mClDeviceSelect;
    @BindView(R.id.tv_headset_model)
    TextView mTvHeadsetModel;
    @BindView(R.id.cl_auto_pop)
    ConstraintLayout mClAutoPop;
    @BindView(R.id.tv_popup_window_hint)
    TextView mTvPopupWindowHint;
    @BindView(R.id.cl_one_touch)
    ConstraintLayout mClOneTouch;
    @BindView(R.id.tv_one_touch_control)
    TextView mTvOneTouchControl;
    @BindView(R.id.cl_double_touch)
    ConstraintLayout mClDoubleTouch;
    @BindView(R.id.tv_double_touch_control)
    TextView mTvDoubleTouchControl;
    @BindView(R.id.cl_three_touch)
    ConstraintLayout mClThreeTouch;
    @BindView(R.id.tv_three_touch_control)
    TextView mTvThreeTouchControl;
    @BindView(R.id.cl_four_touch)
    ConstraintLayout mClFourTouch;
    @BindView(R.id.tv_four_touch_control)
    TextView mTvFourTouchControl;

    @BindView(R.id.cl_find_headset)
    ConstraintLayout mClFindHeadset;


    @BindView(R.id.in_ear_test)
    ConstraintLayout in_ear_test;
    @BindView(R.id.switch_ear_detection)
    Switch switch_ear_detection;
    @BindView(R.id.switch_filter)
    Switch switch_filter;
    /**
     * Badge images 1 to 5 are hidden in initView without condition; only badge 6 changes, through
     * setProViewStatus.
     */
    @BindView(R.id.iv_jiaobiao_1)
    ImageView mIvJiaoBiao1;
    @BindView(R.id.iv_jiaobiao_2)
    ImageView mIvJiaoBiao2;
    @BindView(R.id.iv_jiaobiao_3)
    ImageView mIvJiaoBiao3;
    @BindView(R.id.iv_jiaobiao_4)
    ImageView mIvJiaoBiao4;
    @BindView(R.id.iv_jiaobiao_5)
    ImageView mIvJiaoBiao5;
    @BindView(R.id.iv_jiaobiao_6)
    ImageView mIvJiaoBiao6;

    /**
     * Kept across calls so initUpdateDialog can refuse to build a second dialog while one is
     * added, and so a storage grant can show the same dialog.
     */
    private UpdateDialog mUpdateDialog;
    /**
     * Shared by the notification, rationale and denial dialogs; each click handler dismisses
     * whatever dialog was last assigned here, so a newer dialog replaces the reference to an older
     * one.
     */
    private NormalCenterDialog dialog;

    @Override
    protected void lazyLoadData() {
        // Without a stored agreement the privacy dialog comes first and onAgree runs only after
        // its OK button; with one, onAgree runs straight away.
        if (!AppCacheUtils.getInstance().getAgreeUserAgreement()) {
            PrivateDialog();
        } else {
            onAgree();
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {


        // Badges 1 to 5 stay hidden whatever the account state; badge 6 is left to
        // setProViewStatus, which onLogInOrOut also calls.
        mIvJiaoBiao1.setVisibility(View.GONE);
        mIvJiaoBiao2.setVisibility(View.GONE);
        mIvJiaoBiao3.setVisibility(View.GONE);
        mIvJiaoBiao4.setVisibility(View.GONE);
        mIvJiaoBiao5.setVisibility(View.GONE);
        setProViewStatus();
        //进行控件的初始化
        mIvClose.setOnClickListener(this);
        mClDeviceSelect.setOnClickListener(this);
        mClAutoPop.setOnClickListener(this);
        mClOneTouch.setOnClickListener(this);
        mClDoubleTouch.setOnClickListener(this);
        mClThreeTouch.setOnClickListener(this);
        mClFourTouch.setOnClickListener(this);
        mClFindHeadset.setOnClickListener(this);

        in_ear_test.setOnClickListener(this);
        // Both switches start from stored values, defaulting to off, before their listeners are
        // attached, so setting the initial state writes nothing back to SharedPre.
        switch_ear_detection.setChecked(SharedPre.getInstance().getBoolean("isJianCe", false));
        switch_filter.setChecked(SharedPre.getInstance().getBoolean("isGuoLv", false));
        switch_ear_detection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is written at once under the same key the initial state was read
                // from, so the switch and the stored value stay in step.
                SharedPre.getInstance().putBoolean("isJianCe", isChecked);

            }
        });

        switch_filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPre.getInstance().putBoolean("isGuoLv", isChecked);
            }
        });


    }

    /**
     * Cancel only shows a toast and never saves the flag, so lazyLoadData offers this dialog again
     * whenever it next runs.
     */
    public void PrivateDialog() {
        PrivateDialog.show(getContext(), new PrivateDialog.OnOkClickListener() {
            @Override
            public void onDialogOkClicked() {
                // The flag is saved before onAgree runs, so a later lazy load goes straight to
                // onAgree without this dialog.
                AppCacheUtils.getInstance().saveAgreeUserAgreement(true);
                onAgree();

            }
        }, new PrivateDialog.OnCancelClickListener() {
            @Override
            public void onDialogCancelClicked() {
                MyToast.show("请同意用户协议才能使用软件！");
            }
        }, new PrivateDialog.OnPrivateClickListener() {
            @Override
            public void onFuwuClicked() {
                // The two links open AgreementActivity with 1 and 2 as arguments; what each number
                // displays is decided by AgreementActivity.
                AgreementActivity.start(getContext(), 1);
            }

            @Override
            public void onYinsiClicked() {
                AgreementActivity.start(getContext(), 2);
            }
        });
    }

    // AspectJ join point used by the permission aspect around onAgree()
    private static JoinPoint.StaticPart onAgreeJoinPoint;

    /**
     * Builds the static join-point descriptor for onAgree once, from the static initializer; every
     * onAgree call reuses it when it makes its runtime join point.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("BehaviorFragment.java", BehaviorFragment.class);
        onAgreeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onAgree", "com.dalderen.airpodshelper.fragment.BehaviorFragment", "", "", "", "void"), 227);
    }

    /**
     * Body of onAgree that runs through OnAgreeClosure when the permission aspect
     * proceeds. It only logs.
     */
    static final void onAgreeBody(BehaviorFragment behaviorFragment, JoinPoint point) {
        LogUtils.e("同意协议需要请求权限");


    }

    static {
        // Has to run before any onAgree call, because onAgree reads onAgreeJoinPoint and would
        // otherwise build its join point from null.
        initJoinPoints();
    }

    /**
     * The annotation names the two location permissions. The method itself only packs this
     * fragment and a runtime join point into an OnAgreeClosure and passes it to
     * requestPermissionAround, which decides whether the closure runs onAgreeBody.
     */
    @NeedPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public void onAgree() {
        PermissionMethodAspect.aspectOf().requestPermissionAround(new OnAgreeClosure(new Object[]{this, Factory.makeJP(onAgreeJoinPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void initData() {
        // Refreshes the labels in order: device model, auto-popup choice, then the four tap
        // counts. All four tap counts share one click_event_items array, fetched once.
        initTypeData();
        initPopData();
        String[] clickEvents = ResourceUtils.getStringArray(getContext(), R.array.click_event_items);
        initClickData(clickEvents, MediaCacheUtils.getInstance().getOneClickEventId(), mTvOneTouchControl);
        initClickData(clickEvents, MediaCacheUtils.getInstance().getDoubleClickEventId(), mTvDoubleTouchControl);
        initClickData(clickEvents, MediaCacheUtils.getInstance().getThreeClickEventId(), mTvThreeTouchControl);
        initClickData(clickEvents, MediaCacheUtils.getInstance().getFourClickEventId(), mTvFourTouchControl);
    }


    private void initPopData() {
        String[] items = ResourceUtils.getStringArray(getContext(), R.array.auto_pop_items);
        int code = MediaCacheUtils.getInstance().getConnectedAutoPopCode();
        // The stored code is used directly as an index into auto_pop_items, so it has to lie
        // within that array's bounds.
        mTvPopupWindowHint.setText(items[code]);
    }

    private void initTypeData() {
        List<String> items = DevicesFactory.DeviceEnum.getNameList();
        int code = MediaCacheUtils.getInstance().getSelectedDeviceCode();
        // Same rule for the device model: the cached code indexes the DeviceEnum name list
        // directly.
        mTvHeadsetModel.setText(items.get(code));
    }

    private void initClickData(String[] clickEvents, int clickEvent, TextView textView) {
        // An event id of 0 leaves the label at its layout text. Any other id is turned by
        // EventEnum.obtainItemId into an index into clickEvents.
        if (clickEvent != 0) {
            int itemId = MediaEventManager.EventEnum.obtainItemId(clickEvent);
            textView.setText(clickEvents[itemId]);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage code is handled. The first grant result decides: a grant shows the
        // update dialog, anything else or an empty result shows a toast pointing to the permission
        // settings.
        if (requestCode == REQUEST_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mUpdateDialog.show(getFragmentManager());
            } else {
                MyToast.show("请至权限中心打开本应用的文件读写权限");
            }
        }
    }


    /**
     * Compares dotted version strings segment by segment; the first segment that differs decides.
     * If local has fewer segments, it is padded with ".0" first, so "1.2" against "1.2.1" becomes
     * "1.2.0" and 1 > 0 returns true. With "1.2.3" against "1.3", the second segment gives 3 > 2
     * and returns true; "1.3.0" against "1.2.5" gives false at 2 < 3. A segment that is not a
     * number is caught and gives false.
     */
    public boolean updateApp(String local, String update) {
        String[] localApp = local.split("\\.");
        String[] updateApp = update.split("\\.");
        // 防止本地版本和更新版本长度不一致
        if (localApp.length < updateApp.length) {
            int differ = updateApp.length - localApp.length;
            String cache = local;
            for (int i = 0; i < differ; i++) {
                cache = cache + ".0";
            }
            localApp = cache.split("\\.");
        }
        try {
            // Equal segments move on to the next one; if every compared segment is equal, control
            // leaves the loop and the result is false, meaning no update.
            for (int i = 0; i < updateApp.length; i++) {
                if (Integer.parseInt(updateApp[i]) > Integer.parseInt(localApp[i])) {
                    return true;
                }
                if (Integer.parseInt(updateApp[i]) < Integer.parseInt(localApp[i])) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    @Override
    public void onFailure(String error) {
    }

    @Override
    public void onResume() {
        super.onResume();
        //查询检测更新
        checkUpdate();
    }

    @Override
    public void onSuccess(Object data) {

    }

    private void checkUpdate() {
        // The false argument is passed through unchanged to UpdateModel. The failure callback is
        // empty, so a failed check leaves the screen as it is until the next resume tries again.
        UpdateModel.getInstance().checkUpdate(getContext(), false, new BlueToothCallback<UpdateBean>() {
            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onSuccess(UpdateBean updateModel) {
                int ver = AppUtils.getVersionCode(getContext());
                // Only integer version codes decide here: installed 12 against server 13 opens the
                // dialog, while 13 against 13 or 14 against 13 does nothing.
                if (ver < updateModel.versionCode) {
                    initUpdateDialog(updateModel.url, updateModel.forceUpdate, updateModel.udpateMessage);
                }
            }
        });
    }

    /**
     * A forced update makes the dialog non-cancellable. If the fragment is detached (no
     * FragmentManager), the dialog is built but not shown. While one is shown, no other is made.
     */
    public void initUpdateDialog(String url, Boolean isForceUpdate, String updateMessage) {
        if (mUpdateDialog != null && mUpdateDialog.isAdded()) {
            return;
        }
        //非强制更新，才可以取消
        mUpdateDialog = new UpdateDialog(!isForceUpdate);
        mUpdateDialog.setUpdateContent(updateMessage);
        LogUtils.e("updateUrl：" + url);
        mUpdateDialog.setOnUpdateListener(new UpdateDialog.OnUpdateListener() {
            @Override
            public void update() {
                // The listener captures this call's url, so each dialog downloads the address it
                // was built with.
                downFile(url);
            }
        });
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            mUpdateDialog.show(fragmentManager);
        }


    }

    private void downFile(String url) {
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        // The target is the app-specific external Downloads directory, passed to the downloader
        // together with "blueTooth" as its third argument.
        String storage = getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        //这里是设置可以显示多少进度
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("请稍后...");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show();
        // The user can't dismiss the progress dialog; only the success and failure callbacks close
        // it.
        progressDialog.setCancelable(false);
        FrontDownloadUtil.get().download(url, storage, "blueTooth", new FrontDownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                //下载成功
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                //安装
                if (isSignedLikeInstalledApp(file)) {
                    com.blankj.utilcode.util.AppUtils.installApp(file);
                } else {
                    file.delete();
                }
            }

            @Override
            public void onDownloading(int progress) {
                //下载中
                progressDialog.setProgress(progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                //下载异常，关闭进度框
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Reads the signatures of the downloaded archive and of the installed package and compares
     * them as sets, so order doesn't matter but each signer has to appear on both sides. A null
     * archive or signature array, an empty archive signer list, a different package name, or any
     * exception gives false.
     */
    private boolean isSignedLikeInstalledApp(File file) {
        try {
            Context context = com.blankj.utilcode.util.Utils.getApp();
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Set equality: archive {A,B} against installed {B,A} matches, while {A} against {A,B}
            // does not.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields. The four tap rows open their
        // pickers only when checkNotificationPermission returns true; otherwise it has already put
        // up its own request dialog.
        if (v == mIvClose) {
            getActivity().finish();
        } else if (v == mClDeviceSelect) {
            showAirpodsTypeSelectDialog();
        } else if (v == mClAutoPop) {
            showConnectedAutoPopSelectDialog();
        } else if (v == mClOneTouch) {
            if (checkNotificationPermission()) {
                //已经获取了权限
                showOneClickEventSelectDialog();
            }

        } else if (v == mClDoubleTouch) {
            if (checkNotificationPermission()) {
                //已经获取了权限
                showDoubleClickEventSelectDialog();
            }
        } else if (v == mClThreeTouch) {
            if (checkNotificationPermission()) {
                //已经获取了权限
                showThreeClickEventSelectDialog();
            }
        } else if (v == mClFourTouch) {
            if (checkNotificationPermission()) {
                //已经获取了权限
                showFourClickEventSelectDialog();
            }
        } else if (v == in_ear_test) {
            // Opens the test dialog with fixed title text and two null arguments; nothing is read
            // back into this fragment.
            EarTestDialog.show(getContext(), "入耳检测测试", null, null);
        } else if (v == mClFindHeadset) {
            // The find-headset screen opens only when UserDataCache.checkVipMainActivty returns
            // true for this activity.
            if (UserDataCache.checkVipMainActivty(getActivity())) {
                startActivity(new Intent(getContext(), FindHeadsetActivity.class));
            }

        }
    }

    private void showConnectedAutoPopSelectDialog() {

        DialogManager.showConnectedAutoPopSelectDialog(getContext(),
                new BottomSelectDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(BottomSelectDialog bottomSelectDialog, View view, int i) {
                        // The listener only copies the picked item's text into the label; the
                        // fragment itself stores nothing here.
                        CharSequence item = bottomSelectDialog.getItems().get(i);
                        mTvPopupWindowHint.setText(item);
                    }
                });
    }

    private void showFourClickEventSelectDialog() {
        // The four-tap and double-tap pickers take two extra arguments, true and null, that the
        // one-tap and three-tap pickers are called without.
        DialogManager.showFourClickEventSelectDialog(getContext(),
                new BottomSelectDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(BottomSelectDialog bottomSelectDialog, View view, int i) {
                        CharSequence item = bottomSelectDialog.getItems().get(i);
                        mTvFourTouchControl.setText(item);
                    }
                }, true , null);
    }

    private void showThreeClickEventSelectDialog() {
        DialogManager.showThreeClickEventSelectDialog(getContext(),
                new BottomSelectDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(BottomSelectDialog bottomSelectDialog, View view, int i) {
                        CharSequence item = bottomSelectDialog.getItems().get(i);
                        mTvThreeTouchControl.setText(item);
                    }
                });
    }

    private void showDoubleClickEventSelectDialog() {
        DialogManager.showDoubleClickEventSelectDialog(getContext(),
                new BottomSelectDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(BottomSelectDialog bottomSelectDialog, View view, int i) {
                        CharSequence item = bottomSelectDialog.getItems().get(i);
                        mTvDoubleTouchControl.setText(item);
                    }
                }, true , null);
    }

    private void showOneClickEventSelectDialog() {
        DialogManager.showOneClickEventSelectDialog(getContext(),
                new BottomSelectDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(BottomSelectDialog bottomSelectDialog, View view, int i) {
                        CharSequence item = bottomSelectDialog.getItems().get(i);
                        mTvOneTouchControl.setText(item);
                    }
                });
    }

    private void showAirpodsTypeSelectDialog() {
        DialogManager.showAirpodsTypeSelectDialog(getContext(), new BottomSelectDialog.OnItemClickListener() {
            @Override
            public void onItemClick(BottomSelectDialog bottomSelectDialog, View view, int i) {
                CharSequence item = bottomSelectDialog.getItems().get(i);
                mTvHeadsetModel.setText(item);
            }
        });
    }


    /**
     * Returns true only when notification listener access is enabled. A detached fragment returns
     * false with no dialog. When access is off it shows a request dialog and returns false at
     * once, so the caller's picker doesn't open on that tap.
     */
    private boolean checkNotificationPermission() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        //判断是否获取了通知监听权限
        if (!NotificationListenersUtils.enabledNotificationListeners(activity)) {
            //去获取权限
            dialog = new NormalCenterDialog(activity)
                    .setLayout(R.layout.dialog_permission_request)
                    .setVisibility(R.id.iv_close, View.GONE)
                    .setText(R.id.tv_title, "权限请求")
                    .setText(R.id.tv_content, "如要修改耳机点击事件，需要通知使用权限，请允许！")
                    .setOnClickListener(R.id.tv_cancel, view -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    })
                    .setOnClickListener(R.id.tv_ok, view -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // OK sends the user to the listener settings, passing
                        // MainActivity.REQUEST_CODE_NOTIFICATION_LISTENER as the request code.
                        NotificationListenersUtils.startSettingActivityForResult(activity, MainActivity.REQUEST_CODE_NOTIFICATION_LISTENER);
                    }).show();
            return false;
        }
        return true;
    }

    /**
     * Cancel first calls data.proceed() and then finishes the host activity, if attached. OK opens
     * the system settings through data.toSettingActivity() and leaves the activity open.
     */
    @PermissionDenied
    public void permissionDenied(final PermissionDeniedBean data) {
        //永久拒绝
        dialog = new NormalCenterDialog(getContext())
                .setLayout(R.layout.dialog_permission_request)
                .setVisibility(R.id.iv_close, View.GONE)
                .setText(R.id.tv_title, "权限请求")
                .setText(R.id.tv_content, "低功耗蓝牙扫描获取电量，需要定位权限，为了保证软件正常运行，请允许！")
                .setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        data.proceed();
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }

                    }
                })
                .setOnClickListener(R.id.tv_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        data.toSettingActivity();
                    }
                })
                .show();
    }

    /**
     * Rationale dialog shown before the system request. Cancel ends with proceed(false). OK asks
     * the system directly the first time ever, and later only when it would still show a rationale
     * for at least one missing permission; otherwise it opens the app's settings page.
     */
    @PermissionBefore
    public void permissionBefore(final PermissionBeforeBean bean) {
        dialog = new NormalCenterDialog(getContext())
                .setLayout(R.layout.dialog_permission_request)
                .setVisibility(R.id.iv_close, View.GONE)
                .setText(R.id.tv_title, "权限请求")
                .setText(R.id.tv_content, "低功耗蓝牙扫描获取电量，需要定位权限，为了保证软件正常运行，请允许！")
                .setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        bean.proceed(false);

                    }
                })
                .setOnClickListener(R.id.tv_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // Trace: the first OK finds fastRequest absent, reads true, stores false
                        // and proceeds. A later OK after one plain denial finds
                        // shouldShowRequestPermissionRationale true and proceeds. After "don't ask
                        // again" it is false for every missing permission, so settings open.
                        boolean isFastRequest = SharedPre.getInstance().getBoolean("fastRequest", true);
                        boolean canProceed = false;
                        if (isFastRequest) {
                            SharedPre.getInstance().putBoolean("fastRequest", false);
                            canProceed = true;//第一次直接请求权限
                        } else {
                            // A null bean or an empty missing-permission list leaves canProceed
                            // false, which also leads to the settings page.
                            if (bean != null && !CollectionUtils.isEmpty(bean.getNotPermissions())) {
                                //系统仍可弹出权限请求时，直接请求
                                for(String notPermission : bean.getNotPermissions()) {
                                   if (getActivity() != null && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), notPermission)) {
                                       canProceed = true;
                                       break;
                                   }
                                }

                            }
                        }

                        if (canProceed) {
                            bean.proceed(true);
                        } else {
                            //否则跳转应用权限页面
                            SettingUtils.go2Setting(getContext());
                        }
                    }
                })
                .show();
    }

    /**
     * Badge 6 shows for non-VIP users and hides for VIP ones; onLogInOrOut calls this again so the
     * badge follows account changes.
     */
    private void setProViewStatus() {
        if (!UserDataCache.isVip()) {
            mIvJiaoBiao6.setVisibility(View.VISIBLE);
        } else {
            mIvJiaoBiao6.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_behavior;
    }

    @Override
    public void onLogInOrOut() {
        setProViewStatus();
    }
}
