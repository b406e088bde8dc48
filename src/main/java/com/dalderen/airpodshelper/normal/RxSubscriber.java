/*
 * Base Observer that turns an Rx request into onSuccess or onFail calls. At subscription it
 * cancels the request when there is no connection, and otherwise can show a QMUI loading dialog.
 * onNext treats a response whose success flag is false as an ApiException, so every failure passes
 * through onError. That method turns the error into one message, closes the dialog and calls
 * onFail.
 */
package com.dalderen.airpodshelper.normal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.dalderen.airpodshelper.normal.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

public abstract class RxSubscriber<T extends BaseResponse> implements Observer<T> {

    private Disposable disposable;
    private QMUITipDialog mLoadingDialog;
    /**
     * True only when the two-argument constructor asks for it.
     */
    private boolean mShowLoading = false;
    private String errorMsg;
    private Context context;

    public RxSubscriber() {
    }

    public RxSubscriber(Context context, boolean isShow) {
        this.context = context;
        this.mShowLoading = isShow;
    }

    @Override
    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
        disposable = d;

        // Offline, the request is cancelled and reported as a network error.
        if (!NetworkUtils.isConnected()) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            onError(new IOException("offline"));
            return;
        }

        if (mShowLoading) {
            showLoading();
        }
    }

    @Override
    public void onNext(@io.reactivex.annotations.NonNull T t) {
        // An HTTP success can still fail on the server's flag; its result code and message become
        // an ApiException.
        if (!t.isSuccess()) {
            onError(new ApiException(t.getResult(), t.getMessage()));
            return;
        }
        onSuccess(t);
    }

    @Override
    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
        // For example, a dropped connection gives the network-error text, and an HTTP 404 gives
        // that response's status message.
        if (e instanceof IOException) {
            errorMsg = "网络错误，请稍后重试";
        } else if (e instanceof HttpException) {
            errorMsg = ((HttpException) e).response().message();
        } else if (e instanceof ApiException) {
            errorMsg = ((ApiException) e).getDisplayMessage();
        } else if (!TextUtils.isEmpty(e.getMessage())) {
            errorMsg = e.getMessage();
        } else {
            errorMsg = "unknown error";
        }
        dismissLoading();
        onFail(errorMsg);
    }

    @Override
    public void onComplete() {
        dismissLoading();
        Log.d("print", "-->执行了完成的方法");
    }

    private void showLoading() {
        // Keeps repeated calls from stacking a second dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }

        if (context != null) {
            mLoadingDialog = new QMUITipDialog.Builder(context)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .create(true);
            mLoadingDialog.show();
        } else if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(String errorMsg);

}
