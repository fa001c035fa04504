/*
 * Holds one category entry: an int ChannelId, a Name, an int Default and a PositionFlag string,
 * each with a getter and setter and no validation.
 */
package com.brirara.shopper.bean;

/**
 * 发现频道(分类)的实体类
 */
public class FindCategoryBean {
    /**
     *         "ChannelId":"124",
     "Name":"生切还全",
     "Default":"1"
     */
    private int ChannelId;
    private String Name;
    /**
     * Default is an int, not a boolean, so it keeps whatever number is set, with 0 before any
     * setter call.
     */
    private int Default;

    // 页面标识
    private String PositionFlag;

    public int getChannelId() {
        return ChannelId;
    }

    public void setChannelId(int channelId) {
        ChannelId = channelId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getDefault() {
        return Default;
    }

    /**
     * default is a reserved Java keyword, so the lowercase form cannot name the parameter.
     */
    public void setDefault(int aDefault) {
        Default = aDefault;
    }

    @Override
    public String toString() {
        // Lists ChannelId, Name and Default only; PositionFlag does not appear in the output.
        return "FindCategoryBean{" +
                "ChannelId=" + ChannelId +
                ", Name='" + Name + '\'' +
                ", Default=" + Default +
                '}';
    }

    public String getPositionFlag() {
        return PositionFlag;
    }

    public void setPositionFlag(String positionFlag) {
        PositionFlag = positionFlag;
    }
}
