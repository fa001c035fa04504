package com.brirara.shopper.bean;

/**
 * 账户明细
 */
public class AccountLogBean {

    public static class ContentBean {
        private String userInOutId;
        private String createTime;
        private int inOutFlag;
        private int inOutType;
        private double amount;
        private double balance;

        public String getUserInOutId() {
            return userInOutId;
        }

        public void setUserInOutId(String userInOutId) {
            this.userInOutId = userInOutId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getInOutFlag() {
            return inOutFlag;
        }

        public void setInOutFlag(int inOutFlag) {
            this.inOutFlag = inOutFlag;
        }

        public int getInOutType() {
            return inOutType;
        }

        public void setInOutType(int inOutType) {
            this.inOutType = inOutType;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }
    }
}
