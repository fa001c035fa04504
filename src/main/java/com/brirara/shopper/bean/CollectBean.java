/*
 * Holds one collected item with its title, group, type details, status, several prices, gold
 * values, a large image and a view count. The type field should be one of the four COLLECT_
 * constants, 1 to 4, and the list chooses how to show the item from it. Prices and gold amounts
 * are strings, so any arithmetic on them needs parsing first.
 */
package com.brirara.shopper.bean;

public class CollectBean {
	
	public static final int COLLECT_SHOPPER = 1;          //收藏类型商品
	public static final int COLLECT_NEWTEXT = 2;
	public static final int COLLECT_NEWSIMAGE = 3;
	public static final int COLLECT_NEWSBIGIMAG = 4;
	

	/**
	 * Expected to be one of the COLLECT_ constants above, although setType stores any int it is
	 * given.
	 */
	private int type;
	private int ResourceStatus;
	private String ResourceID;
	private String TypeID;
	private String TypeName;
	private String ResourceTitle;
	private String Recommend;
	private String GroupID;
	private String ProxyPrice;
	private String MarketPrice;
	private String Price;
	private String Gold;
	private String GoldPrice;
	private String BigImage;
	private String HotViews;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	public int getResourceStatus() {
		return ResourceStatus;
	}
	public void setResourceStatus(int resourceStatus) {
		ResourceStatus = resourceStatus;
	}
	public String getResourceID() {
		return ResourceID;
	}
	public void setResourceID(String resourceID) {
		ResourceID = resourceID;
	}
	public String getTypeID() {
		return TypeID;
	}
	public void setTypeID(String typeID) {
		TypeID = typeID;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public String getResourceTitle() {
		return ResourceTitle;
	}
	public void setResourceTitle(String resourceTitle) {
		ResourceTitle = resourceTitle;
	}
	public String getRecommend() {
		return Recommend;
	}
	public void setRecommend(String recommend) {
		Recommend = recommend;
	}
	public String getGroupID() {
		return GroupID;
	}
	public void setGroupID(String groupID) {
		GroupID = groupID;
	}
	public String getProxyPrice() {
		return ProxyPrice;
	}
	public void setProxyPrice(String proxyPrice) {
		ProxyPrice = proxyPrice;
	}
	public String getMarketPrice() {
		return MarketPrice;
	}
	public void setMarketPrice(String marketPrice) {
		MarketPrice = marketPrice;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getGold() {
		return Gold;
	}
	public void setGold(String gold) {
		Gold = gold;
	}
	public String getGoldPrice() {
		return GoldPrice;
	}
	public void setGoldPrice(String goldPrice) {
		GoldPrice = goldPrice;
	}
	public String getBigImage() {
		return BigImage;
	}
	public void setBigImage(String bigImage) {
		BigImage = bigImage;
	}
	public String getHotViews() {
		return HotViews;
	}
	public void setHotViews(String hotViews) {
		HotViews = hotViews;
	}
	
	
}
