package com.brirara.shopper.bean;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 已处理过的云信消息 (按 IMUUID 去重)
 */
public class DoubleInfo {
    @Id
    private int indexId;
    private String userId;
    private String IMUUID;

    public int getIndexId() {
        return indexId;
    }

    public void setIndexId(int indexId) {
        this.indexId = indexId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIMUUID() {
        return IMUUID;
    }

    public void setIMUUID(String IMUUID) {
        this.IMUUID = IMUUID;
    }
}
