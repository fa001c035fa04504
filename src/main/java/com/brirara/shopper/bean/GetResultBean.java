package com.brirara.shopper.bean;

/**
 * 开心大比拼结果
 */
public class GetResultBean implements Comparable<GetResultBean> {
    private String userId;
    private String nickName;
    private String iconImg;
    private int firstResult;
    private int secondResult;
    private int thirdResult;
    private int fourthResult;
    private int fifthResult;
    private String amount;
    private int victoryFlag;

    /**
     * 点数多的排在前面
     */
    @Override
    public int compareTo(GetResultBean another) {
        int mine = firstResult + secondResult + thirdResult + fourthResult + fifthResult;
        int other = another.firstResult + another.secondResult + another.thirdResult + another.fourthResult + another.fifthResult;
        return other - mine;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public int getFirstResult() {
        return firstResult;
    }

    public void setFirstResult(int firstResult) {
        this.firstResult = firstResult;
    }

    public int getSecondResult() {
        return secondResult;
    }

    public void setSecondResult(int secondResult) {
        this.secondResult = secondResult;
    }

    public int getThirdResult() {
        return thirdResult;
    }

    public void setThirdResult(int thirdResult) {
        this.thirdResult = thirdResult;
    }

    public int getFourthResult() {
        return fourthResult;
    }

    public void setFourthResult(int fourthResult) {
        this.fourthResult = fourthResult;
    }

    public int getFifthResult() {
        return fifthResult;
    }

    public void setFifthResult(int fifthResult) {
        this.fifthResult = fifthResult;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getVictoryFlag() {
        return victoryFlag;
    }

    public void setVictoryFlag(int victoryFlag) {
        this.victoryFlag = victoryFlag;
    }
}
