/*
 * Carries the result of one sign-in as serializable plain data: the gold amount, today's sign flag
 * and the balance.
 */
package com.brirara.shopper.bean;

import java.io.Serializable;

public class SignedBean implements Serializable {

    private int gold;
    /**
     * Starts true, so a bean built with the no-arg constructor reports signed today unless
     * setIsSignToday(false) is called.
     */
    private boolean isSignToday = true;
    private int goldBalance;

    public SignedBean() {
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public boolean isIsSignToday() {
        return isSignToday;
    }

    public void setIsSignToday(boolean isSignToday) {
        this.isSignToday = isSignToday;
    }

    public int getGoldBalance() {
        return goldBalance;
    }

    public void setGoldBalance(int goldBalance) {
        this.goldBalance = goldBalance;
    }
}
