/*
 * Common contract for payment providers, with the type codes PayFactory switches on; goToPay
 * starts a payment and onCallBack reports results.
 */
package com.dalderen.airpodshelper.pay;

import com.dalderen.airpodshelper.interfaces.OnCallBack;

public interface PayInterface<T> {

    int PAY_WX = 12;
    int PAY_ALI = 13;
    String PAY_VIP_OK = "PAY_VIP_OK";


    T goToPay(String totalFee, OnCallBack onCallBack);

    void cancelOrder();

    void queryOrder(String orderInfo);

    void onCallBack(Object obj);
}
