package com.brirara.shopper.bean;

import java.util.List;

/**
 * 充值金额列表
 */
public class RechargeListBean {
    private String code;
    private List<RechargeBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<RechargeBean> getData() {
        return data;
    }

    public void setData(List<RechargeBean> data) {
        this.data = data;
    }

    public static class RechargeBean {
        private int payAmount;
        private int giveGoldAmount;

        public int getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(int payAmount) {
            this.payAmount = payAmount;
        }

        public int getGiveGoldAmount() {
            return giveGoldAmount;
        }

        public void setGiveGoldAmount(int giveGoldAmount) {
            this.giveGoldAmount = giveGoldAmount;
        }
    }
}
