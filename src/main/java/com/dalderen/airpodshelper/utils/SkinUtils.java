/*
 * Maps integer skin ids to three skin choices (light, dark and follow-system) and applies them
 * through SkinCompatManager. An id is the enum ordinal, and getNameList returns the display names
 * in the same order, so a name's index is its id. switchSkin compares light or dark with the
 * current skin name so that choosing the same one again does not reload.
 */
package com.dalderen.airpodshelper.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.SkinCompatManager;

public class SkinUtils {



    public enum Skin {
        WHITE("白色"),
        DARK("暗黑"),
        SYSTEM("跟随系统");

        private final String name;
        Skin(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Indexes values() directly: 0 is WHITE, 1 is DARK and 2 is SYSTEM; any other id throws
         * ArrayIndexOutOfBoundsException.
         */
        public static Skin getSkinById(int skinId) {
            return values()[skinId];
        }

        public static List<String> getNameList() {
            List<String> nameList = new ArrayList<>();
            for (Skin skin : values()) {
                nameList.add(skin.name);
            }
            return nameList;
        }
    }


    public static String getNameById(int id) {
        return Skin.getSkinById(id).getName();
    }

    public static void switchSkin(Context context, int id) {
        Skin skin = Skin.getSkinById(id);
        String curSkinName = SkinCompatManager.getInstance().getCurSkinName();
        switch (skin) {
            case WHITE:
                // The default theme reports an empty skin name here, so restoreDefaultTheme runs
                // only when another skin is active.
                if (!TextUtils.isEmpty(curSkinName)) {
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                }
                break;
            case DARK:
                if (!"night".equals(curSkinName)) {
                    // Loads the built-in skin named "night"; the listener only logs start, success
                    // and failure.
                    SkinCompatManager.getInstance().loadSkin("night", new SkinCompatManager.SkinLoaderListener() {
                        @Override
                        public void onStart() {
                            LogUtils.e("asdasd", "onStart:");
                        }

                        @Override
                        public void onSuccess() {
                            LogUtils.e("asdasd", "onSuccess:");
                        }

                        @Override
                        public void onFailed(String errMsg) {
                            LogUtils.e("asdasd", "onFailed:" + errMsg);
                        }
                    }, SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
                }
                break;
            case SYSTEM:
                // Masks uiMode to its night bits. Only UI_MODE_NIGHT_YES selects the night skin,
                // so both undefined and NO restore the default. This branch does not compare
                // against the current skin first.
                int currentNightMode = context.getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                    // 夜间模式处于启用状态，在 APP 内设置为夜间模式
                    SkinCompatManager.getInstance().loadSkin("night", SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
                } else {
                    // 其余情况在 APP 内设置为日间模式
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                }
                break;
            default:
                break;
        }
    }


}
