/*
 * Holds the logged-in user in a process-wide singleton and reloads it from UserDBHelper whenever
 * the cached user is null or has an empty openid. A user counts as logged in only when an openid
 * is present. Every getter first calls userIsNull, so while logged out each call reopens the
 * database. setAndSaveUser updates memory and the database together and then sends the login
 * broadcast, and the VIP checks combine the login test with isVip and show a toast on failure.
 */
package com.dalderen.airpodshelper.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalderen.airpodshelper.activity.MainActivity;
import com.dalderen.airpodshelper.base.MyApplication;
import com.dalderen.airpodshelper.bean.UserEntity;
import com.dalderen.airpodshelper.utils.dbhelper.UserDBHelper;

//用户数据的缓存
public class UserDataCache {
    private UserEntity user;

    public UserDataCache() {
    }

    static UserDataCache userDataCache;

    //保证多线程时，同一个时刻只有一个线程可以进入该代码块
    public static synchronized UserDataCache instance() {
        if (userDataCache == null)
            userDataCache = new UserDataCache();
        return userDataCache;
    }

    /**
     * Reloads when the cache has no openid; the result can still be null if the database holds no
     * user, so the getters call userIsNull first.
     */
    public static UserEntity getUser() {
        if (instance().getThisUser() == null || TextUtils.isEmpty(instance().getThisUser().getOpenid())) {
            UserDBHelper dbHelper = new UserDBHelper(MyApplication.getInstance().getApplicationContext());
            instance().user = dbHelper.getUser();
            dbHelper.closeDB();
        }
        return instance().getThisUser();
    }

    public static String getOpenID() {
        // The null check runs first, so getUser already has a user with an openid when it is
        // reached.
        return userIsNull() ? null : getUser().getOpenid();
    }

    public static String getUserImg() {
        return userIsNull() ? null : getUser().getHeadimgurl();
    }


    public static String getUserID() {
        return userIsNull() ? null : getUser().getUserid();
    }


    public static String getLogoType() {
        return userIsNull() ? null : getUser().getLoginType();
    }


    /**
     * When not logged in, returns "未登录" if tips are asked for and "" otherwise; a logged-in user
     * with an empty nickname gets the "未知" placeholder.
     */
    public static String getUserNickName(boolean showTipsWhenUserIsNull) {
        if (userIsNull()) {
            return showTipsWhenUserIsNull ? "未登录" : "";
        }
        return StringUtils.getUnKnowStr(getUser().getNickname());
    }

    private UserEntity getThisUser() {
        return user;
    }

    /**
     * The memory and database update finishes before the broadcast is sent, so receivers that read
     * UserDataCache see the new user.
     */
    public static void setAndSaveUser(UserEntity user, Context context) {
        instance().setThisUser(user, context);
        //发送用户登陆广播
        Intent intent = new Intent();
        intent.setAction(UserEntity.login_out_broadcast);
        context.sendBroadcast(intent);
    }


    private void setThisUser(UserEntity user, Context context) {
        this.user = user;
        //存储用户数据
        UserDBHelper dbHelper = new UserDBHelper(context);
        dbHelper.save(user, true);
        dbHelper.closeDB();
    }

    /**
     * 判断用户是否为空
     */
    public static boolean userIsNull() {
        return instance().hasNoUser();
    }

    /**
     * Has a side effect: it refreshes the cached user from the database before answering, so a
     * user saved to the database is picked up on the next call.
     */
    private boolean hasNoUser() {
        if (user == null || TextUtils.isEmpty(user.getOpenid())) {
            UserDBHelper dbHelper = new UserDBHelper(MyApplication.getInstance().getApplicationContext());
            user = dbHelper.getUser();
            dbHelper.closeDB();
        }
        return (user == null) || TextUtils.isEmpty(user.getOpenid());

    }

    /**
     * 获取用户行为
     */
    public static String getUserActionBroadCast() {
        return instance().getUserActionBroadCasts();
    }

    private String getUserActionBroadCasts() {
        // Returns the simple class name, "UserDataCache", rather than any value tied to the user.
        return this.getClass().getSimpleName();
    }

    /**
     * 判断用户是否为vip
     */
    public static boolean isVip() {
        return userIsNull() ? false : getUser().isVip();
    }

    /**
     * 1.判断是为空
     * 2。判断是否为vip
     * true表示是vip
     * false表示不是
     */
    public static boolean checkVip() {
        // Login is checked before VIP, so a logged-out user sees only the login message; both
        // failures show a toast and return false.
        if (userIsNull()) {
            MyToast.show("请先登录");
            return false;
        } else if (!isVip()) {
            MyToast.show("该功能需要升级Pro会员才使用");
            return false;
        }
        return true;
    }

    /**
     * Uses the same order of checks; on failure it also asks for the my-fragment page, which is
     * selected only when the object passed is a MainActivity.
     */
    public static boolean checkVipMainActivty(Object context) {
        if (userIsNull()) {
            selectProPageMainActivty(context, "请先登录");
            return false;
        } else if (!isVip()) {
            selectProPageMainActivty(context, "该功能需要升级Pro会员才使用");
            return false;
        }
        return true;
    }


    public static void selectProPageMainActivty(Object context, String tishi) {
        MyToast.show(tishi);
        selectMainActivityPage(context, MainActivity.select_my_fragment);
    }


    public static void selectMainActivityPage(Object context, int page) {
        // Any other object, null included, is ignored without error.
        if (context instanceof MainActivity) {
            ((MainActivity) context).selectPageByIndex(page);
        }
    }
}
