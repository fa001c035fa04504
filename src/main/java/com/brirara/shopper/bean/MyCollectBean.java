/*
 * Carries one collected resource as private fields (id, type, group, title, recommendation text,
 * several prices, a gold amount, image, view count and status), read and written only through
 * accessors, with a toString that prints every field.
 */
package com.brirara.shopper.bean;

public class MyCollectBean {

    /**
     * Field names start with a capital while the accessors follow JavaBean naming, so tools that
     * go by getters see a property resourceID where tools that go by fields see ResourceID.
     */
    private int ResourceID;
    private int TypeID;
    private String TypeName;
    private String ResourceTitle;
    private String Recommend;
    private int GroupID;
    /**
     * ProxyPrice and MarketPrice are int while Price and GoldPrice are double, so a fractional
     * amount cast into either of the first two loses its fraction.
     */
    private int ProxyPrice;
    private int MarketPrice;
    private double Price;
    private int Gold;
    private double GoldPrice;
    private String BigImage;
    private int HotViews;
    private int ResourceStatus;

    public int getResourceID() {
        return ResourceID;
    }

    /**
     * The parameter has the same name as the field, so this. is required; without it the
     * assignment would set the parameter to itself and leave the field unchanged.
     */
    public void setResourceID(int ResourceID) {
        this.ResourceID = ResourceID;
    }

    public int getTypeID() {
        return TypeID;
    }

    public void setTypeID(int TypeID) {
        this.TypeID = TypeID;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public String getResourceTitle() {
        return ResourceTitle;
    }

    public void setResourceTitle(String ResourceTitle) {
        this.ResourceTitle = ResourceTitle;
    }

    public String getRecommend() {
        return Recommend;
    }

    public void setRecommend(String Recommend) {
        this.Recommend = Recommend;
    }

    public int getGroupID() {
        return GroupID;
    }

    public void setGroupID(int GroupID) {
        this.GroupID = GroupID;
    }

    public int getProxyPrice() {
        return ProxyPrice;
    }

    public void setProxyPrice(int ProxyPrice) {
        this.ProxyPrice = ProxyPrice;
    }

    public int getMarketPrice() {
        return MarketPrice;
    }

    public void setMarketPrice(int MarketPrice) {
        this.MarketPrice = MarketPrice;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public int getGold() {
        return Gold;
    }

    public void setGold(int Gold) {
        this.Gold = Gold;
    }

    public double getGoldPrice() {
        return GoldPrice;
    }

    public void setGoldPrice(double GoldPrice) {
        this.GoldPrice = GoldPrice;
    }

    public String getBigImage() {
        return BigImage;
    }

    public void setBigImage(String BigImage) {
        this.BigImage = BigImage;
    }

    public int getHotViews() {
        return HotViews;
    }

    public void setHotViews(int HotViews) {
        this.HotViews = HotViews;
    }

    public int getResourceStatus() {
        return ResourceStatus;
    }

    /**
     * Here the parameter name starts in lowercase, so the bare name already refers to the field.
     */
    public void setResourceStatus(int resourceStatus) {
        ResourceStatus = resourceStatus;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not; a null string prints as
        // 'null', since concatenation turns null into the text null.
        return "MyCollectBean{" +
                "ResourceID=" + ResourceID +
                ", TypeID=" + TypeID +
                ", TypeName='" + TypeName + '\'' +
                ", ResourceTitle='" + ResourceTitle + '\'' +
                ", Recommend='" + Recommend + '\'' +
                ", GroupID=" + GroupID +
                ", ProxyPrice=" + ProxyPrice +
                ", MarketPrice=" + MarketPrice +
                ", Price=" + Price +
                ", Gold=" + Gold +
                ", GoldPrice=" + GoldPrice +
                ", BigImage='" + BigImage + '\'' +
                ", HotViews=" + HotViews +
                ", ResourceStatus=" + ResourceStatus +
                '}';
    }
}
