package com.brirara.shopper.bean;

/**
 * 砸金蛋结果
 */
public class HitEggsBean {
    private String code;
    private int gold;
    private int goldBalance;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getGoldBalance() {
        return goldBalance;
    }

    public void setGoldBalance(int goldBalance) {
        this.goldBalance = goldBalance;
    }
}
