package com.dalderen.airpodshelper;

/**
 * Result of an asynchronous request (models hand their answer or an error message back through it).
 */
public interface BlueToothCallback<T> {
    void onSuccess(T data);

    void onFailure(String error);
}
