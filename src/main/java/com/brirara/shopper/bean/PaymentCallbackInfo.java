/*
 * Holds the values of one payment callback as a plain serializable bean, where each of the eight
 * fields has a getter and setter that store and return it unchanged, with no validation or derived
 * values. toString renders all eight fields on one line.
 */
package com.brirara.shopper.bean;

import java.io.Serializable;

public class PaymentCallbackInfo implements Serializable{
     /*"Gold": 金币，

    "GoldNum": 金币数量，

    "GoldPrice": 金币单价，

    "OrderId": 订单id，

    "OrderNum": 订单号，

    "PrepayParm": 支付参数，

    "RealPrice": 实付金额，

    "TotalPrice": 金币总额，*/

     private double Gold;
     /**
      * The private field names keep the capitalised spelling of the keys listed above, while the
      * accessors use standard bean casing, e.g. getGoldNum for GoldNum.
      */
     private int GoldNum;
     private double GoldPrice;
     /**
      * OrderId is kept as an int, separate from the string OrderNum.
      */
     private int OrderId;
     private String OrderNum;
     private String PrepayParm;
     private double RealPrice;
     private double TotalPrice;

    public double getGold() {
        return Gold;
    }

    /**
     * Setters accept any value, including negative amounts or null strings, and nothing checks
     * that TotalPrice equals GoldNum times GoldPrice.
     */
    public void setGold(double gold) {
        Gold = gold;
    }

    public int getGoldNum() {
        return GoldNum;
    }

    public void setGoldNum(int goldNum) {
        GoldNum = goldNum;
    }

    public double getGoldPrice() {
        return GoldPrice;
    }

    public void setGoldPrice(double goldPrice) {
        GoldPrice = goldPrice;
    }

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    public String getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(String orderNum) {
        OrderNum = orderNum;
    }

    public double getRealPrice() {
        return RealPrice;
    }

    public void setRealPrice(double realPrice) {
        RealPrice = realPrice;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getPrepayParm() {
        return PrepayParm;
    }

    public void setPrepayParm(String prepayParm) {
        PrepayParm = prepayParm;
    }

    @Override
    public String toString() {
        // Only the two String fields are wrapped in single quotes, and a null one prints as null.
        return "PaymentCallbackInfo{" +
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
