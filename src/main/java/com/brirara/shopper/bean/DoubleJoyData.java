/*
 * Carries the data of one activity record as private fields: strings for names, ids, times and
 * text, ints for counts, stock and status codes, and three booleans, each reached through its own
 * getter and setter. No constructor is declared, so instances start from the implicit no-argument
 * one with every String null, every int 0 and every boolean false, and callers fill them through
 * the setters. No setter checks, converts or relates values, so a count may be negative and the
 * stored time strings are never parsed or compared.
 */
package com.brirara.shopper.bean;

/**
 * 双享活动实体类
 */
public class DoubleJoyData {

    /**
     * Kept as raw text like startTime, topTime, editTime, createTime and lastUpdatTime; the class
     * never parses these, so their format is whatever the caller stores and nothing checks that a
     * start comes before an end.
     */
    private String endTime;
    /**
     * An integer status code with no named constants here; the class gives its values no meaning,
     * and 0 is the default until set.
     */
    private int activityStatus;
    private int id;
    private String activityName;
    /**
     * Stored as a String rather than an int, so it is kept verbatim and any arithmetic on it needs
     * parsing first.
     */
    private String receiveOverDays;
    /**
     * browseBaseNum, browseNum, participantBaseNum and participantNum are separate ints; no method
     * here combines a base value with its matching current value.
     */
    private int browseBaseNum;
    private int cashAmount;
    private int shareTotalTimes;
    /**
     * mallGoodsId is a String while id is an int, so the two identifiers cannot be compared
     * directly without conversion.
     */
    private String mallGoodsId;
    private String contactTelNum;
    private String lastUpdatTime;
    private String activityDescribe;
    private String startTime;
    private int browseNum;
    private String endOperatorId;
    private String editTime;
    private String createTime;
    private String goodsName;
    /**
     * surplusTimes, availableStock and stockNum are independent ints; setting one never updates
     * another, and nothing here keeps them in step.
     */
    private int surplusTimes;
    private int availableStock;
    private int sourceType;
    /**
     * The three booleans carry an is-prefix in the field name, and their accessors are
     * isTop/setTop, isEnd/setEnd and isShow/setShow rather than getIsTop-style names.
     */
    private boolean isTop;
    private String topTime;
    private boolean isEnd;
    private int viewTotalTimes;
    private boolean isShow;
    private int startTimes;
    private String startOperatorId;
    private int stockNum;
    private int receiveTimes;
    private String endOperatorName;
    private String introduce;
    private String thumImgUrl;
    private int completeTimes;
    private int goldNum;
    private String startOperatorName;
    private int goodsType;
    private String goodsSpec;
    private int participantBaseNum;
    private int participantNum;
    /**
     * Defaults to 0 until set; like activityStatus it is a bare code with no meaning defined in
     * this class.
     */
    private int currentUserStatus;

    /**
     * Accessors here return the stored reference or value directly, so a getter called before its
     * setter yields null for Strings, 0 for ints and false for booleans.
     */
    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getThumImgUrl() {
        return thumImgUrl;
    }

    public void setThumImgUrl(String thumImgUrl) {
        this.thumImgUrl = thumImgUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getReceiveOverDays() {
        return receiveOverDays;
    }

    public void setReceiveOverDays(String receiveOverDays) {
        this.receiveOverDays = receiveOverDays;
    }

    public int getBrowseBaseNum() {
        return browseBaseNum;
    }

    public void setBrowseBaseNum(int browseBaseNum) {
        this.browseBaseNum = browseBaseNum;
    }

    public int getViewTotalTimes() {
        return viewTotalTimes;
    }

    public void setViewTotalTimes(int viewTotalTimes) {
        this.viewTotalTimes = viewTotalTimes;
    }

    public int getShareTotalTimes() {
        return shareTotalTimes;
    }

    public void setShareTotalTimes(int shareTotalTimes) {
        this.shareTotalTimes = shareTotalTimes;
    }

    public String getMallGoodsId() {
        return mallGoodsId;
    }

    public void setMallGoodsId(String mallGoodsId) {
        this.mallGoodsId = mallGoodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsSpec(String goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public int getAvailableStock() {
        return availableStock;
    }

    public void setAvailableStock(int availableStock) {
        this.availableStock = availableStock;
    }

    public int getStartTimes() {
        return startTimes;
    }

    public void setStartTimes(int startTimes) {
        this.startTimes = startTimes;
    }

    public int getReceiveTimes() {
        return receiveTimes;
    }

    public void setReceiveTimes(int receiveTimes) {
        this.receiveTimes = receiveTimes;
    }

    public int getCompleteTimes() {
        return completeTimes;
    }

    public void setCompleteTimes(int completeTimes) {
        this.completeTimes = completeTimes;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isTop() {
        return isTop;
    }

    /**
     * The parameter is named top, not isTop, so the field is assigned without the this prefix;
     * renaming the parameter to isTop would shadow the field and make the assignment write the
     * parameter to itself.
     */
    public void setTop(boolean top) {
        isTop = top;
    }

    public String getTopTime() {
        return topTime;
    }

    public void setTopTime(String topTime) {
        this.topTime = topTime;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Same pattern as setTop: the parameter name differs from the field, which is why isShow needs
     * no this qualifier.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isEnd() {
        return isEnd;
    }

    /**
     * Same pattern again: the parameter end differs from the field isEnd, so no this qualifier is
     * needed.
     */
    public void setEnd(boolean end) {
        isEnd = end;
    }

    /**
     * cashAmount and goldNum are ints, so fractional amounts cannot be held; a value like 12.5
     * would lose its fraction when cast to int before setting.
     */
    public int getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(int cashAmount) {
        this.cashAmount = cashAmount;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    /**
     * The contact number is stored as text, which keeps leading zeros and symbols that an int
     * would drop.
     */
    public String getContactTelNum() {
        return contactTelNum;
    }

    public void setContactTelNum(String contactTelNum) {
        this.contactTelNum = contactTelNum;
    }

    public String getActivityDescribe() {
        return activityDescribe;
    }

    public void setActivityDescribe(String activityDescribe) {
        this.activityDescribe = activityDescribe;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public String getStartOperatorId() {
        return startOperatorId;
    }

    public void setStartOperatorId(String startOperatorId) {
        this.startOperatorId = startOperatorId;
    }

    public String getStartOperatorName() {
        return startOperatorName;
    }

    public void setStartOperatorName(String startOperatorName) {
        this.startOperatorName = startOperatorName;
    }

    public String getEndOperatorId() {
        return endOperatorId;
    }

    public void setEndOperatorId(String endOperatorId) {
        this.endOperatorId = endOperatorId;
    }

    public String getEndOperatorName() {
        return endOperatorName;
    }

    public void setEndOperatorName(String endOperatorName) {
        this.endOperatorName = endOperatorName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastUpdatTime() {
        return lastUpdatTime;
    }

    public void setLastUpdatTime(String lastUpdatTime) {
        this.lastUpdatTime = lastUpdatTime;
    }

    /**
     * currentUserStatus is an int code independent of activityStatus; changing one does not affect
     * the other.
     */
    public int getCurrentUserStatus() {
        return currentUserStatus;
    }

    public void setCurrentUserStatus(int currentUserStatus) {
        this.currentUserStatus = currentUserStatus;
    }

    public int getSurplusTimes() {
        return surplusTimes;
    }

    public void setSurplusTimes(int surplusTimes) {
        this.surplusTimes = surplusTimes;
    }

    public int getParticipantNum() {
        return participantNum;
    }

    public void setParticipantNum(int participantNum) {
        this.participantNum = participantNum;
    }

    public int getParticipantBaseNum() {
        return participantBaseNum;
    }

    public void setParticipantBaseNum(int participantBaseNum) {
        this.participantBaseNum = participantBaseNum;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }
}
