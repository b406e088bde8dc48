/*
 * Maps a payment type code to the shared instance of the matching payment class. PAY_ALI yields
 * PayAli, while PAY_WX and any unknown code both yield PayWX.
 */
package com.dalderen.airpodshelper.pay;

public class PayFactory {
    private static PayFactory instance = new PayFactory();

    public static PayFactory getInstance() {
        return instance;
    }

    public PayInterface getPayByTpe(int payType) {
        PayInterface payInterface;

        switch (payType) {
            case PayInterface.PAY_WX:
                payInterface = PayWX.getInstance();
                break;
            case PayInterface.PAY_ALI:
                payInterface = PayAli.getInstance();
                break;
            default:
                payInterface = PayWX.getInstance();
                break;

        }
        return payInterface;
    }

}
