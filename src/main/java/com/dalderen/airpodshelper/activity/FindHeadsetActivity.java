/*
 * Shows a map with the phone's own position and the saved position of a headset, lists the cached
 * headset locations, and opens a bottom dialog per device to play a find sound, navigate there or
 * forget the device. onCreate hands its work to the permission aspect when the class carries
 * @NeedPermission, and the denied and canceled handlers then offer settings or a new request.
 * initData fills the map and list from DeviceCacheUtils, and each resume asks LocationController
 * for one fix that moves the own marker. isPlay, bottomDialog and mSessionController carry the
 * find-sound state between the dialog, the Bluetooth connect callback and onDestroy.
 */
package com.dalderen.airpodshelper.activity;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.base.BaseActivity;
import com.dalderen.airpodshelper.bean.DeviceLocationBean;
import com.dalderen.airpodshelper.controller.BluetoothController;
import com.dalderen.airpodshelper.controller.LocationController;
import com.dalderen.airpodshelper.controller.MediaSessionController;
import com.dalderen.airpodshelper.dialog.NormalBottomDialog;
import com.dalderen.airpodshelper.dialog.NormalCenterDialog;
import com.dalderen.airpodshelper.utils.DeviceCacheUtils;
import com.dalderen.airpodshelper.utils.MyToast;
import com.dalderen.airpodshelper.utils.ResourceUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;
import com.zcx.fast_permission_runtime.annotation.NeedPermission;
import com.zcx.fast_permission_runtime.annotation.PermissionCanceled;
import com.zcx.fast_permission_runtime.annotation.PermissionDenied;
import com.zcx.fast_permission_runtime.aspect.PermissionActivityAspect;
import com.zcx.fast_permission_runtime.bean.PermissionCanceledBean;
import com.zcx.fast_permission_runtime.bean.PermissionDeniedBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * onCreate checks for this annotation at runtime; while it is present the permission aspect
 * decides when the body runs, and without it onCreate runs the body directly.
 */
@NeedPermission(value = {
        Manifest.permission.ACCESS_COARSE_LOCATION,// 允许程序访问CellID或WiFi热点来获取粗略的位置
        Manifest.permission.ACCESS_FINE_LOCATION,// 允许程序访问GPS位置
        Manifest.permission.READ_PHONE_STATE, // 允许程序访问手机状态
        Manifest.permission.WRITE_EXTERNAL_STORAGE // 允许程序写入外部存储，如SD卡上写文件
})
public class FindHeadsetActivity extends BaseActivity implements LocationController.LocationUpdateListener {

    private static final String TAG = "FindHeadsetActivity";
    // Static description of the onCreate execution, built once when the class loads and reused for
    // the join point that each onCreate call passes on.
    private static final JoinPoint.StaticPart ON_CREATE_PART;
    @BindView(R.id.map)
    MapView map;
    private TencentMap mTencentMap;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.rv_devices)
    RecyclerView mRvDevices;

    private Marker mCurrentMarker;
    private MediaSessionController mSessionController;
    // Toggled by the play button in the find dialog; true means a sound was asked for, and the
    // connect callback reads it so a stop tapped while connecting wins.
    private boolean isPlay;
    private Marker mDeviceMarker;
    private BaseQuickAdapter<DeviceLocationBean, BaseViewHolder> mAdapter;
    // The most recent find dialog; its buttons and the connect callback write the play status
    // through this field, so opening a newer dialog changes which one they update.
    private NormalBottomDialog bottomDialog;
    private NormalCenterDialog dialog;
    // Set by the first location update so later updates move the own marker without re-centering
    // the map.
    private boolean isSetCenter;
    // The bean shown by mDeviceMarker. It stays null when no device is cached or it was removed,
    // and then tapping a marker opens nothing.
    private DeviceLocationBean mDeviceBean;

    static {
        Factory factory = new Factory("FindHeadsetActivity.java", FindHeadsetActivity.class);
        // Built once, so onCreate does not rebuild the signature on each call.
        ON_CREATE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.dalderen.airpodshelper.activity.FindHeadsetActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 91);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_headset;
    }

    // The actual onCreate work, static so the closure can run it for a given activity:
    // BaseActivity.onCreate first, then the saved state goes to the MapView.
    static final void onCreateBody(FindHeadsetActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.superOnCreate(savedInstanceState);

        activity.map.onCreate(savedInstanceState);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            JoinPoint point = Factory.makeJP(ON_CREATE_PART, this, this, savedInstanceState);
            // 需要权限时，由权限切面包裹 onCreate 的执行
            if (getClass().isAnnotationPresent(NeedPermission.class)) {
                PermissionActivityAspect aspect = PermissionActivityAspect.aspectOf();
                Object[] args = {this, savedInstanceState, point};
                // The closure carries the activity, bundle and join point, and the aspect runs
                // onCreateBody through it once the permission check allows.
                aspect.adviceOnActivityCreate(new OnCreateClosure(args).linkClosureAndJoinPoint(69648));
                // Returning here keeps the body from running twice; from now on the aspect owns
                // it.
                return;
            }
            onCreateBody(this, savedInstanceState, point);
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, leaves unchanged through rethrow; this throw
            // only ends the method for Java, since rethrow itself always throws.
            throw rethrow(thrown);
        }
    }

    @Override
    public void initView() {
        mTitle.setText("查找我的耳机");

        initMap();

        // initRv creates mAdapter, which initData calls setNewData on, so initView has to run
        // before initData.
        initRv();
    }

    @Override
    public void initData() {
        TencentMap tencentMap = map.getMap();
        // 位置
        mCurrentMarker = tencentMap.addMarker(new MarkerOptions()
                .position(new LatLng(39, 116))
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_20))
                .draggable(false));

        // 设备
        Set<DeviceLocationBean> deviceLocations = DeviceCacheUtils.getInstance().getDeviceLocations();
        // With no cached locations the list stays empty, no device marker is added and mDeviceBean
        // stays null.
        if (!CollectionUtils.isEmpty(deviceLocations)) {
            mAdapter.setNewData(new ArrayList<>(deviceLocations));
            // Only the first bean the set's iterator returns gets a map marker; the others appear
            // only in the list.
            updateDeviceMarker(deviceLocations.iterator().next());
        }

        // 添加标点点击监听。
        tencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LogUtils.e(TAG, "onMarkerClick:" + marker + "--mDeviceMarker:" + mDeviceMarker + "--mCurrentMarker:" + mCurrentMarker);
                // Markers compare with equals, so taps on mCurrentMarker only log; after the
                // device is removed mDeviceBean is null and no dialog opens.
                if (marker.equals(mDeviceMarker)) {
                    if (mDeviceBean != null) {
                        showFindDialog(mDeviceBean);
                    }
                }
                return true;
            }
        });
    }

    /**
     * 更新设备marker
     */
    private void updateDeviceMarker(DeviceLocationBean bean) {
        // Set before the marker is added so a tap on the new marker opens this bean's dialog.
        mDeviceBean = bean;
        LatLng latLng = new LatLng(bean.getLatitude(), bean.getLongitude());
        LogUtils.e(TAG, "updateDeviceMarker:" + latLng.toString());
        TencentMap tencentMap = map.getMap();
        updateCenter(latLng);
        // 地址
        mDeviceMarker = tencentMap.addMarker(new MarkerOptions()
                .position(latLng)
                .anchor(0.5f, 1.0f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_icon))
                .draggable(false));
        mDeviceMarker.showInfoWindow();
    }

    private void updateCenter(LatLng latLng) {
        TencentMap tencentMap = map.getMap();
        tencentMap.setCenter(latLng);
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
        // 注册定位
        LocationController.getInstance().onAttach(this);
        // 单次定位一次，获取当前位置
        LocationController.getInstance().requestSingleLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
        // 取消注册定位
        LocationController.getInstance().onDetach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        map.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
        // Leaving ends the find sound, and a connection still pending no longer starts it.
        isPlay = false;
        onStopSound();
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initRv() {
        mRvDevices.setLayoutManager(new LinearLayoutManager(this));
        // Starts without data; initData and the remove button give it a new list copied from the
        // cached set each time.
        mAdapter = new BaseQuickAdapter<DeviceLocationBean, BaseViewHolder>(R.layout.item_device_find, null) {
            @Override
            protected void convert(BaseViewHolder helper, DeviceLocationBean item) {
                helper.setText(R.id.tv_name, item.getName());
                // Reads updateTime as epoch milliseconds and shows it as MM-dd HH:mm, with a new
                // formatter made for each row.
                helper.setText(R.id.tv_update_time, new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(item.getUpdateTime())));
            }
        };

        // 设置 item 点击监听
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DeviceLocationBean item = (DeviceLocationBean) adapter.getItem(position);
                showFindDialog(item);
            }
        });
        mRvDevices.setAdapter(mAdapter);
    }

    private void initMap() {
        mTencentMap = map.getMap();
        // 默认中心
        updateCenter(new LatLng(39, 116));
        mTencentMap.setZoom(18);
        // UI 功能。
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setLogoPosition(1);
        uiSettings.setScaleViewPosition(0);
        uiSettings.setZoomGesturesEnabled(true);
    }

    @Override
    public void onLocationUpdate(TencentLocation location) {
        // The heading turns the own marker, the new position moves it and its info window is
        // shown; initCenter then re-centers the map only on the first update.
        double rotaiton = location.getDirection();
        mCurrentMarker.setRotation((float) rotaiton);
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        mCurrentMarker.setPosition(latLng);
        mCurrentMarker.showInfoWindow();
        initCenter(latLng);
    }

    private void initCenter(LatLng latLng) {
        // 定位一次，位置不更新
        if (isSetCenter) {
            return;
        }
        isSetCenter = true;
        updateCenter(latLng);
    }

    public void showFindDialog(DeviceLocationBean bean) {
        // Each call builds a new dialog and overwrites bottomDialog, and the listeners capture
        // bean, so play, navigation and removal act on the device the dialog was opened for.
        bottomDialog = new NormalBottomDialog(FindHeadsetActivity.this)
                .setLayout(R.layout.dialog_find_headset)
                .setText(R.id.tv_title, bean.getName())
                .setText(R.id.tv_time, TimeUtils.getFriendlyTimeSpanByNow(bean.getUpdateTime()))
                .setOnClickListener(R.id.cl_play, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isPlay is shared by all dialogs: from false, a tap sets true and starts
                        // connecting via onPlaySound; a second tap sets false, shows the close
                        // text and calls onStopSound.
                        isPlay = !isPlay;
                        if (bottomDialog != null) {
                            if (isPlay) {
                                onPlaySound(bean.getAddress());
                            } else {
                                bottomDialog.setText(R.id.tv_play_status, ResourceUtils.getString(R.string.close));
                                onStopSound();
                            }
                        }

                    }
                })
                .setOnClickListener(R.id.cl_navigation, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toNavigation(bean);
                    }
                })
                .setOnClickListener(R.id.cl_remove, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Set<DeviceLocationBean> deviceLocations = DeviceCacheUtils.getInstance().getDeviceLocations();
                        if (!CollectionUtils.isEmpty(deviceLocations)) {
                            // Removal relies on DeviceLocationBean equality; the set is then saved
                            // back and the list redrawn from it.
                            deviceLocations.remove(bean);
                        }
                        DeviceCacheUtils.getInstance().saveDeviceLocations(deviceLocations);
                        mAdapter.setNewData(new ArrayList<>(deviceLocations));
                        // The removed device's map marker goes with it.
                        if (bean.equals(mDeviceBean)) {
                            // mDeviceMarker is never null here, because updateDeviceMarker sets it
                            // together with mDeviceBean.
                            mDeviceMarker.remove();
                            mDeviceBean = null;
                        }

                        if (bottomDialog != null) {
                            bottomDialog.dismiss();
                        }
                    }
                })
                .show(new XPopup.Builder(FindHeadsetActivity.this)
                        .hasShadowBg(false));
    }

    private void onStopSound() {
        if (mSessionController != null) {
            mSessionController.inactive();
        }
    }

    private void toNavigation(DeviceLocationBean bean) {
        if (bean == null) {
            return;
        }
        // Builds a geo: URI from latitude and longitude, e.g. 39.9 and 116.4 give geo:39.9,116.4,
        // which map and navigation apps handle.
        String uri = "geo:" + bean.getLatitude() + "," + bean.getLongitude();
        LogUtils.e(TAG, "toNavigation:" + uri);
        Uri webpage = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // resolveActivity returns null when no installed app handles the URI, so a toast is shown
        // instead of startActivity failing with ActivityNotFoundException.
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        if (componentName == null) {
            MyToast.show("请先安装第三方导航软件");
        } else {
            LogUtils.v("MainActivity", componentName.getPackageName());
            startActivity(intent);
        }
    }

    private void onPlaySound(String address) {
        if (bottomDialog != null) {
            bottomDialog.setText(R.id.tv_play_status, "正在连接");
        }
        // The connection is asynchronous. The status reads "正在连接" until the callback runs, and
        // mSessionController exists only after a successful connection, so onStopSound does
        // nothing before then; a stop tapped meanwhile keeps the callback from starting the sound.
        BluetoothController.getInstance().connect(this, address, new BluetoothController.BluetoothConnectCallback() {
            @Override
            public void bluetoothConnected(BluetoothDevice device) {
                if (!isPlay) {
                    return;
                }
                if (bottomDialog != null) {
                    bottomDialog.setText(R.id.tv_play_status, "已连接");
                }
                // 已经连接
                mSessionController = new MediaSessionController(FindHeadsetActivity.this);
                mSessionController.initBibiSound();
                mSessionController.active();
            }
        });
    }

    // Called when a permission is denied: cancel lets the aspect go on and then closes this
    // screen, while OK opens the system settings through the bean.
    @PermissionDenied
    public void permissionDenied(final PermissionDeniedBean bean) {
        // 权限被拒绝时

        dialog = new NormalCenterDialog(FindHeadsetActivity.this)
                .setLayout(R.layout.dialog_permission_request)
                .setVisibility(R.id.iv_close, View.GONE)
                .setText(R.id.tv_title, "权限请求")
                .setText(R.id.tv_content, "查找耳机功能需要定位、存储和读取手机状态权限，为了保证软件正常运行，请允许！")
                .setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // 知道了，就放行
                        bean.proceed();
                        finish();
                    }
                })
                .setOnClickListener(R.id.tv_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // 打开手机系统-设置
                        bean.toSettingActivity();
                    }
                }).show();
    }


    // Same dialog as for a denial, except OK asks for the permissions again.
    @PermissionCanceled
    public void permissionCanceled(final PermissionCanceledBean bean) {
        // 权限的申请被取消时。


        dialog = new NormalCenterDialog(FindHeadsetActivity.this)
                .setLayout(R.layout.dialog_permission_request)
                .setVisibility(R.id.iv_close, View.GONE)
                .setText(R.id.tv_title, "权限请求")
                .setText(R.id.tv_content, "查找耳机功能需要定位、存储和读取手机状态权限，为了保证软件正常运行，请允许！")
                .setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // 知道了，就放行
                        bean.proceed();
                        finish();
                    }
                })
                .setOnClickListener(R.id.tv_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // 再次请求
                        bean.againRequest();
                    }
                }).show();
    }

    // 不包装地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown unchanged and
        // callers need no throws clause.
        throw (T) thrown;
    }

    // Lets the static onCreateBody reach BaseActivity.onCreate, which a static method cannot call
    // through super.
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
