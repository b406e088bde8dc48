/*
 * Callback that hands one untyped result object to its listener.
 */
package com.dalderen.airpodshelper.interfaces;

public interface OnCallBack {
    void onCallBack(Object object);
}
