package com.dalderen.airpodshelper.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.base.MyApplication;

/**
 * The service rows of the My tab: customer service and the QQ group (both in QQ) and sharing the
 * app. Started from the application context, so each intent needs FLAG_ACTIVITY_NEW_TASK; a toast
 * tells when no app takes it.
 */
public class ToolsUtils {
    private static final String KEFU_QQ = "YOUR_KEFU_QQ";

    /**
     * 联系客服：打开与客服QQ的会话
     */
    public static void KeFu() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + KEFU_QQ)), "未安装手Q或安装的版本不支持");
    }

    /**
     * 加入QQ群，key 为群的 Android key
     */
    public static void joinQQGroup(String key) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key)), "未安装手Q或安装的版本不支持");
    }

    /**
     * 分享应用
     */
    public static void ShareApp() {
        Context context = MyApplication.getInstance();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
        start(Intent.createChooser(intent, "分享到"), "没有可以分享的应用");
    }

    private static void start(Intent intent, String noAppTips) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            MyApplication.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyToast.show(noAppTips);
        }
    }
}
