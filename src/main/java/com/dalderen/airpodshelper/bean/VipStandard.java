package com.dalderen.airpodshelper.bean;

/**
 * The price of the Pro membership: "data" of the billing server's getalltotalfee answer. totalfee
 * is what PayWX/PayAli.goToPay send back to the server.
 */
public class VipStandard {
    private String totalfee;

    public String getTotalfee() {
        return totalfee;
    }

    public void setTotalfee(String totalfee) {
        this.totalfee = totalfee;
    }
}
