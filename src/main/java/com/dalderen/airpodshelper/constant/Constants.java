package com.dalderen.airpodshelper.constant;

/**
 * Keys of the outside services. The ids are placeholders: the real WeChat and Pangle keys are not
 * part of the sources.
 */
public class Constants {
    //微信开放平台
    public static final String WX_APP_ID = "wx0000000000000000";
    public static final String WX_APP_SECRET = "00000000000000000000000000000000";
    //穿山甲激励视频广告位
    public static final String CSJ_REWARD_VIDEO_CODE_ID = "900000000";
    //插屏广告展示的概率（0~1）
    public static final double PROBABILITY = 0.3;
}
