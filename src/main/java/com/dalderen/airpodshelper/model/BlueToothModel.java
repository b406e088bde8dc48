/*
 * Runs the ceshi request through the shared Retrofit service. It passes the outcome on to a
 * BlueToothCallback.
 */
package com.dalderen.airpodshelper.model;

import android.content.Context;

import com.dalderen.airpodshelper.BlueToothCallback;
import com.dalderen.airpodshelper.normal.BaseResponse;
import com.dalderen.airpodshelper.normal.RetrofitFactory;
import com.dalderen.airpodshelper.normal.RxSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BlueToothModel {
    private BlueToothModel() {
    }

    public static BlueToothModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, so INSTANCE is created
     * once and lazily.
     */
    private static class SingletonHolder {
        static final BlueToothModel INSTANCE = new BlueToothModel();
    }

    /**
     * The request runs on the io scheduler and results arrive on the main thread. isLoad and
     * context decide whether RxSubscriber shows a loading dialog. Offline, HTTP and
     * unsuccessful-response errors all reach onFailure as text.
     */
    public void ceshi(Context context, String ceshi, boolean isLoad, BlueToothCallback<BaseResponse> callBack) {
        RetrofitFactory.getRequest().ceshi(ceshi)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BaseResponse>(context, isLoad) {
                    @Override
                    public void onFail(String errorMsg) {
                        callBack.onFailure(errorMsg);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        callBack.onSuccess(response);
                    }
                });
    }


}
