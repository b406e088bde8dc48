/*
 * Hosts the main screen: a bottom tab bar wired to a non-swipeable pager of three fragments, plus
 * startup work. initView builds the tabs and then the pages. initData registers a receiver that
 * tells all three fragments about login or logout, starts AirpodsService, and prepares a video
 * view that advances through two bundled videos. The adapter and the receiver both read mPages, so
 * it must be filled by initPagers before either runs. The receiver is unregistered in onDestroy,
 * and a result for the notification-listener request starts the service again.
 */
package com.dalderen.airpodshelper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.base.BaseActivity;
import com.dalderen.airpodshelper.base.BaseFragment;
import com.dalderen.airpodshelper.bean.UserEntity;
import com.dalderen.airpodshelper.fragment.BehaviorFragment;
import com.dalderen.airpodshelper.fragment.InterfaceFragment;
import com.dalderen.airpodshelper.fragment.MyFragment;
import com.dalderen.airpodshelper.service.AirpodsService;
import com.dalderen.airpodshelper.utils.BlueToothUtils;
import com.dalderen.airpodshelper.utils.MyToast;
import com.dalderen.airpodshelper.utils.csj.TTAdManagerHolder;
import com.yhao.floatwindow.FloatWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity {


    @BindView(R.id.tabs)
    QMUITabSegment mTabSegment;//底部导航栏

    @BindView(R.id.pager)
    QMUIViewPager mViewPager;

    /**
     * Keyed by Pager rather than by position; the adapter converts each position through
     * Pager.getPagerFromPositon.
     */
    private HashMap<Pager, BaseFragment> mPages;


    /**
     * Static, so the index of the playing video carries over to any later instance of this
     * activity in the same process.
     */
    static int currentVideo = 0;


    public static final int REQUEST_CODE_NOTIFICATION_LISTENER = 2;
    /**
     * These byte values match the tab and page positions 0, 1 and 2, so they can be passed to
     * selectPageByIndex.
     */
    public static byte select_behavior_fragment = 0;
    public static byte select_interface_fragment = 1;
    public static byte select_my_fragment = 2;


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        initTabs();
        initPagers();
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);//申请可能需要的权限
    }

    private void initTabs() {
        int normalColor = QMUIResHelper.getAttrColor(this, R.attr.color_C5C5C5);
        int selectedColor = QMUIResHelper.getAttrColor(this, R.attr.color_242424);
        mTabSegment.setDefaultNormalColor(normalColor);
        mTabSegment.setDefaultSelectedColor(selectedColor);
        QMUITabSegment.Tab action = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(this, R.drawable.action),
                ContextCompat.getDrawable(this, R.drawable.pre_action),
                getResources().getString(R.string.srr_behavior),
                false
        );

        QMUITabSegment.Tab interfaceTab = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(this, R.drawable.userface),
                ContextCompat.getDrawable(this, R.drawable.pre_userface),
                getResources().getString(R.string.str_interface),
                false
        );

        QMUITabSegment.Tab my = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(this, R.drawable.me),
                ContextCompat.getDrawable(this, R.drawable.pre_me),
                getResources().getString(R.string.str_my),
                false
        );

        // Tabs are added in the same order as the Pager constants, so tab i and page i refer to
        // the same screen; reordering one without the other would mismatch them.
        mTabSegment.addTab(action)
                .addTab(interfaceTab)
                .addTab(my);
    }


    private void initPagers() {
        mPages = new HashMap<>();
        // 初始化三个Fragment
        mPages.put(Pager.BEHAVIOR, new BehaviorFragment());
        mPages.put(Pager.INTERFACE, new InterfaceFragment());
        mPages.put(Pager.MY, new MyFragment());
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // A limit of 3 keeps the neighbouring pages of the current page alive, which covers all
        // three fragments.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setSwipeable(false);
        //保证点击事件滑动到指定的控件
        mTabSegment.setupWithViewPager(mViewPager, false);
        //设置底部栏下标是否显示
        mTabSegment.setHasIndicator(false);
    }

    enum Pager {
        BEHAVIOR,
        INTERFACE,
        MY;

        /**
         * Positions 0 to 2 map to the three constants in order; any other value, such as -1 or 3,
         * falls back to BEHAVIOR rather than throwing.
         */
        public static Pager getPagerFromPositon(int positon) {
            switch (positon) {
                case 0:
                    return BEHAVIOR;
                case 1:
                    return INTERFACE;
                case 2:
                    return MY;
                default:
                    return BEHAVIOR;
            }

        }

    }

    /**
     * Serves the fragments stored in mPages, so getCount is 3 once initPagers has run.
     */
    private FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mPages.get(Pager.getPagerFromPositon(position));
        }

        // The empty body skips the base adapter's detach step, so a fragment that leaves the
        // offscreen window keeps its view instead of being torn down.
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }
    };

    public void selectPageByIndex(int index) {
        // Negative indexes are clamped to the first page; other values are passed to the pager
        // unchanged.
        if (index < 0) {
            mViewPager.setCurrentItem(0);
        } else {
            mViewPager.setCurrentItem(index);
        }

    }

    @Override
    public void initData() {
        registerMyBroadcast();//注册登录状态变化的广播
        startAirPodsService();

        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.blue_tooth_connection, null);
        // Tapping this layout hides the default floating window.
        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatWindow.get().hide();
            }
        });


        View view = inflater.inflate(R.layout.video_player, null);//自定义弹窗的UI布局
        VideoView video = view.findViewById(R.id.video_view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the video layout hides the floating window registered under the tag
                // "new".
                FloatWindow.get("new").hide();
            }
        });
        List<Uri> mList = new ArrayList<>();

        mList.add(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.advertisement));
        mList.add(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.advertisement_1));
        // Loads the clip at the saved index, which is 0 on the first launch in a process.
        video.setVideoURI(mList.get(currentVideo));
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                nextVideo();
            }

            private void nextVideo() {

                currentVideo++;

                // With two clips, the index goes 0, then 1, then 2, which is reset to 1; the first
                // clip plays once and the second then repeats.
                if (currentVideo == mList.size()) {
                    currentVideo = 1;
                }

                video.setVideoURI(mList.get(currentVideo));
                video.start();
            }
        });
    }


    private void startAirPodsService() {
        Intent i = new Intent(this, AirpodsService.class);
        startService(i);
    }


    public int dp2px(float dp) {
        // Converts density-independent pixels to pixels using the screen density; the cast
        // truncates, so 10dp at density 2.75 gives 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());

    }


    //查看蓝牙的电量
    private void getBluetoothDeviceBattery() {
        List<Integer> battery = BlueToothUtils.getInstance().getBluetoothDeviceBattery();
        // Shows one toast and one log line per reported value; an empty list produces no output.
        for (int i = 0; i < battery.size(); i++) {
            MyToast.show(battery.get(i) + "电量");
            Log.i("电量", "getBluetoothDeviceBattery: 电量 " + battery.get(i));
        }


    }


    @Override
    protected void onResume() {

        super.onResume();
    }

    BroadcastReceiver broadcastReceiver;

    @Override
    protected void onDestroy() {

        // The null check covers an activity that is destroyed before registerMyBroadcast ran,
        // which would otherwise make unregisterReceiver throw.
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    private void registerMyBroadcast() {
        // The guard prevents registering a second receiver if this method is called again.
        if (broadcastReceiver == null) {

            broadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    if (UserEntity.login_out_broadcast.equals(action)) {

                        // All three fragments are refreshed together, which relies on mPages
                        // already holding every key; a broadcast before initPagers would throw a
                        // NullPointerException.
                        mPages.get(Pager.BEHAVIOR).onLogInOrOut();
                        mPages.get(Pager.INTERFACE).onLogInOrOut();
                        mPages.get(Pager.MY).onLogInOrOut();
                    }


                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(UserEntity.login_out_broadcast);

            registerReceiver(broadcastReceiver, intentFilter);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The service is restarted whatever the resultCode is; calling startService on a
            // service that is already running delivers a new start request rather than creating a
            // second instance.
            case REQUEST_CODE_NOTIFICATION_LISTENER:
                startAirPodsService();
                break;
        }

    }

}
