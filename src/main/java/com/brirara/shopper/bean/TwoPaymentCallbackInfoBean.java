package com.brirara.shopper.bean;

/**
 * 订单再次支付结果
 */
public class TwoPaymentCallbackInfoBean {
    private String OrderNumber;
    private int Gold;
    private int Zsgold;
    private String Topaylist;

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String OrderNumber) {
        this.OrderNumber = OrderNumber;
    }

    public int getGold() {
        return Gold;
    }

    public void setGold(int Gold) {
        this.Gold = Gold;
    }

    public int getZsgold() {
        return Zsgold;
    }

    public void setZsgold(int Zsgold) {
        this.Zsgold = Zsgold;
    }

    public String getTopaylist() {
        return Topaylist;
    }

    public void setTopaylist(String Topaylist) {
        this.Topaylist = Topaylist;
    }
}
