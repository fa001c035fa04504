package com.brirara.shopper.bean;

/**
 * 开始游戏
 */
public class BeginGameBean {
    private int playId;
    private int awardPool;

    public int getPlayId() {
        return playId;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }

    public int getAwardPool() {
        return awardPool;
    }

    public void setAwardPool(int awardPool) {
        this.awardPool = awardPool;
    }
}
