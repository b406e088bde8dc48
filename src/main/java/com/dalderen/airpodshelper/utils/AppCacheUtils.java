/*
 * Lazily created singleton that stores, in a named preferences file, whether the user agreed to
 * the user agreement and privacy policy, and keeps the last saved answer in memory.
 */
package com.dalderen.airpodshelper.utils;

import android.content.Context;

public class AppCacheUtils {

    private static String spName = "app_cache_preferences";

    private static final String AGREE_USER_AGREEMENT = "agree_user_agreement";
    private static AppCacheUtils sInstance;

    private static SPUtils spUtils;

    private Boolean mAgreeUserAgreement;//是否同意了用户协议和隐私政策

    public static AppCacheUtils getInstance() {
        if (sInstance == null) {
            synchronized (AppCacheUtils.class) {
                if (sInstance == null) {
                    sInstance = new AppCacheUtils();
                }
            }
        }

        return sInstance;
    }

    public void init(Context context) {
        // Must run before any save or read, since both go through spUtils.
        spUtils = new SPUtils(context,spName);
    }

    //是否同意用户协议和隐私政策
    public void saveAgreeUserAgreement(boolean agree){
        mAgreeUserAgreement = agree;
        spUtils.saveBoolean(AGREE_USER_AGREEMENT,agree);

    }
    public boolean getAgreeUserAgreement(){
        // Only a save fills the in-memory value; until then every read goes to the preferences and
        // defaults to false.
        if (mAgreeUserAgreement!=null){
            return mAgreeUserAgreement;
        }
        return spUtils.getBoolean(AGREE_USER_AGREEMENT,false);
    }

}
