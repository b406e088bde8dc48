/*
 * Checks for an app update through the shared Retrofit service. It hands only the UpdateBean
 * payload to the caller.
 */
package com.dalderen.airpodshelper.model;

import android.content.Context;

import com.dalderen.airpodshelper.BlueToothCallback;
import com.dalderen.airpodshelper.bean.UpdateBean;
import com.dalderen.airpodshelper.normal.BaseResponse;
import com.dalderen.airpodshelper.normal.RetrofitFactory;
import com.dalderen.airpodshelper.normal.RxSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpdateModel extends BaseModel {
    private UpdateModel() {
    }

    public static UpdateModel getInstance() {
        return UpdateModel.SingletonHolder.INSTANCE;
    }

    /**
     * The holder idiom defers creating the singleton until getInstance first runs.
     */
    private static class SingletonHolder {
        static final UpdateModel INSTANCE = new UpdateModel();
    }

    /**
     * 检查更新
     */
    public void checkUpdate(Context context, boolean isLoad, BlueToothCallback<UpdateBean> callBack) {
        // The request runs on the io scheduler and results arrive on the main thread. Failures,
        // including a reply whose success flag is false, reach onFailure through RxSubscriber.
        RetrofitFactory.getRequest().checkUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BaseResponse<UpdateBean>>(context, isLoad) {
                    @Override
                    public void onFail(String errorMsg) {
                        callBack.onFailure(errorMsg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<UpdateBean> response) {
                        // A missing response becomes a failure with a message, so onSuccess only
                        // ever receives the unwrapped data.
                        if (response == null) {
                            callBack.onFailure("数据为空");
                            return;
                        }
                        callBack.onSuccess(response.getData());
                    }
                });
    }

}
