/*
 * Shows a full-screen video ad through the ad SDK, but only when a random draw against a
 * per-instance probability passes. The constructor creates the ad loader from the shared manager
 * holder with the given activity. loadExpressAd first asks canLoad, then requests an ad and shows
 * it on the same activity as soon as it loads. setProbability clamps the chance into 0..1 and must
 * be called before loadExpressAd to affect that load; otherwise the field starts from the app
 * constant.
 */
package com.dalderen.airpodshelper.utils.csj.interaction;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dalderen.airpodshelper.constant.Constants;
import com.dalderen.airpodshelper.utils.csj.TTAdManagerHolder;

import java.util.Random;

/**
 * 插屏广告
 * 类型 0-普通全屏视频， 1-Playable全屏视频，2-纯Playable
 * 注意，目前配置是直接展示插屏 todo 如果需要先弹框需要自行修改
 */
public class InteractionExpress {

    /**
     * Used to create the loader and passed again as the host to showFullScreenVideoAd inside the
     * load callback.
     */
    private Activity activity;
    
    /**
     * Chance in 0..1 that a load call goes ahead; it is kept per instance, so each new
     * InteractionExpress starts again from the constant.
     */
    private double probability = Constants.PROBABILITY;

    private TTAdNative mTTAdNative;

    public InteractionExpress(Activity activity) {
        this.activity = activity;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);

    }


    /**
     * Width and height are the accepted template size in dp. The method returns at once, with no
     * callback, when the draw in canLoad fails; otherwise the ad is requested asynchronously and
     * shown straight from onFullScreenVideoAdLoad, without waiting for onFullScreenVideoCached.
     */
    public void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        if(!canLoad()){
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                //期望模板渲染的view大小，单位dp
                .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight)   //根据广告平台选择的尺寸，传入同比例尺寸
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL) //竖屏
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            // A failed load ends here with no action and no retry.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }
                });
                // The ad is shown immediately on load with the gift-bonus scene tag; the
                // interaction and download listeners above take no action.
                ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });

    }


    /**
     * Maps the type code from the class note to a label; any code other than 0, 1 or 2 falls to
     * the unknown label, so 5 gives the unknown text ending in type=5.
     */
    private String getAdType(int type) {

        switch (type) {
            case 0:
                return "普通全屏视频，type=" + type;
            case 1:
                return "Playable全屏视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
            default:
                return "未知类型+type=" + type;
        }
    }

    /**
     * 设置广告展示概率，仅本次有效
     * @param probability
     */
    public void setProbability(double probability){

        // Values outside 0..1 are clamped, so 1.5 becomes 1 and -0.2 becomes 0.
        if(probability > 1){
            this.probability = 1;
            return;
        }

        if(probability < 0){
            this.probability = 0;
            return;
        }

        this.probability = probability;

    }

    /**
     * 是否可以加载广告
     * @return  true可以
     */
    public boolean canLoad(){

        /**概率为0直接返回，不展示广告*/
        if(probability == 0) return false;

        /**概率为1直接返回，展示广告*/
        if(probability == 1) return true;


        /**概率为0.5，直接随机一次判断即可*/
        if(probability == 0.5){
            // Exactly 0.5 uses a fair coin: nextInt(2) returns 0 or 1, and only 0 passes.
            Random random = new Random();
            int r = random.nextInt(2);
            return r == 0;
        }


        /**其他概率，随机一位小数判断*/
        Random random = new Random();
        int r = random.nextInt(10); //随机一个0到9之间的整数
        // Maps r to one of ten tenths, so the draw has a resolution of 0.1. With probability 0.25,
        // r=0 and r=1 give 0.1 and 0.2 and pass, while r=2 and above fail, so about 2 in 10 loads
        // go ahead. Any probability below 0.1 never passes.
        double probabilityRandom = (r + 1) * 0.1; //随机一个0.1-1.0一位的小数

        return probabilityRandom <= probability;

    }

}
