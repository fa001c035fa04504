/*
 * Holds one payment callback's order id and number, a prepay parameter string, a gold amount,
 * count and price, and real and total prices, each as a private field with accessors and all
 * included in toString.
 */
package com.brirara.shopper.bean;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the runtime computes one from the class,
 * and any change to its fields breaks reading older serialized instances.
 */
public class OnePaymentCallbackInfoBean implements Serializable{

    private double Gold;
    private int GoldNum;
    private double GoldPrice;
    private int OrderId;
    private String OrderNum;
    private String PrepayParm;
    private double RealPrice;
    private double TotalPrice;

    public double getGold() {
        return Gold;
    }

    public void setGold(double Gold) {
        this.Gold = Gold;
    }

    public int getGoldNum() {
        return GoldNum;
    }

    public void setGoldNum(int GoldNum) {
        this.GoldNum = GoldNum;
    }

    public double getGoldPrice() {
        return GoldPrice;
    }

    public void setGoldPrice(double GoldPrice) {
        this.GoldPrice = GoldPrice;
    }

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int OrderId) {
        this.OrderId = OrderId;
    }

    public String getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(String OrderNum) {
        this.OrderNum = OrderNum;
    }

    public double getRealPrice() {
        return RealPrice;
    }

    public void setRealPrice(double RealPrice) {
        this.RealPrice = RealPrice;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double TotalPrice) {
        this.TotalPrice = TotalPrice;
    }

    public String getPrepayParm() {
        return PrepayParm;
    }

    /**
     * Unlike the other setters, the parameter name differs in case from the field, so no this. is
     * needed.
     */
    public void setPrepayParm(String prepayParm) {
        PrepayParm = prepayParm;
    }

    @Override
    public String toString() {
        // Only OrderNum and PrepayParm are quoted, as they are the two String fields; a null value
        // among them prints as 'null'.
        return "OnePaymentCallbackInfoBean{" +
                "Gold=" + Gold +
                ", GoldNum=" + GoldNum +
                ", GoldPrice=" + GoldPrice +
                ", OrderId=" + OrderId +
                ", OrderNum='" + OrderNum + '\'' +
                ", PrepayParm='" + PrepayParm + '\'' +
                ", RealPrice=" + RealPrice +
                ", TotalPrice=" + TotalPrice +
                '}';
    }
}
