/*
 * Serializable snapshot of one product's detail data: titles, cash and gold prices, stock, button
 * labels and states, images, specification options and delivery exclusions. Every field is a plain
 * property with a getter and setter, and the class computes nothing. The list setters keep the
 * caller's list itself, so later changes to that list show through the getters. toString covers
 * only part of the fields.
 */
package com.brirara.shopper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure, and adding or
 * removing fields breaks reading earlier serialized copies. The runtime lists and their elements
 * must also be Serializable, or writing throws NotSerializableException.
 */
public class ProductDetailsBean implements Serializable {

    /**
     * resourceId is an int here but a long in ProductDetailsAttributeBean, so copying an element's
     * id into this field needs a narrowing cast.
     */
    private int resourceId;//商品ID
    private String name;//商品标题
    private String recommend;//商品描述
    /**
     * Cash prices are floats, so decimal amounts such as 0.1 are stored approximately, and sums of
     * them can drift by small fractions.
     */
    private float marketPrice;//商品市场价
    private float mallPrice;//商品现价
    /**
     * The original gold price is an int while the current gold price is a float, so converting
     * between them needs an explicit cast that truncates; for example, 12.9f becomes 12.
     */
    private int gold;//商品原金币价格
    private float goldPrice;//商品金币现价
    private int presentGold;
    /**
     * There are three label/status pairs: buttonText with buttonStatus, goldButtonText with
     * goldButtonStatus, and cashButtonText with cashButtonStatus. Each field is set independently,
     * and nothing here keeps a pair consistent.
     */
    private String buttonText;//按钮状态显示文案
    private int buttonStatus;//按钮状态
    private int resourceType;//商品属性类型
    private int resourceStatus;//商品状态
    private String resourceTypeName;//商品分类
    private int stockCount;//库存
    /**
     * isEntity and isCoupon are ints rather than booleans, and this class gives no meaning to
     * particular values.
     */
    private int isEntity;
    private String attributeName;//当前商品的规格属性名称
    private String attributeValue;//当前商品的属性值
    private String summaryTitle;//小贴士标题
    private String summaryDetail;//小贴士详情
    /**
     * Both image lists stay null until set, so callers must check them before iterating.
     */
    private List<ProductDetailsImageBean>imgList;//商品图片
    private List<ProductDetailsImageBean>detailsImgs;//详情图片
    private String parameterImg;//列表参数图片
    private String converImg;//商品封面
    private int groupId;
    /**
     * Each element carries its own long resourceId, attributeValue and status, separate from this
     * bean's single attributeValue string for the current product.
     */
    private List<ProductDetailsAttributeBean>attributeValues;
    private int goldButtonStatus;
    private String goldButtonText;
    private String cashButtonText;
    private int cashButtonStatus;
    /**
     * hotCount, salesquotas and evaluationCount are counts supplied from outside; the class
     * neither checks nor updates them.
     */
    private int hotCount;
    /**
     * activeTagsUrl, parameterImg and converImg hold image addresses as plain strings, and nothing
     * here parses or checks them.
     */
    private String activeTagsUrl;
    private int salesquotas;
    private int isCoupon;
    /**
     * The list holds boxed Integers, so removing by index and removing by value use different
     * overloads of List.remove.
     */
    private List<Integer> resourceNonDeliveryList;
    /**
     * The boolean accessor is isCollection, so bean tooling sees the property as collection.
     */
    private  boolean collection;
    private int evaluationCount;

    public String getActiveTagsUrl() {
        return activeTagsUrl;
    }

    public void setActiveTagsUrl(String activeTagsUrl) {
        this.activeTagsUrl = activeTagsUrl;
    }

    public String getCashButtonText() {
        return cashButtonText;
    }

    public void setCashButtonText(String cashButtonText) {
        this.cashButtonText = cashButtonText;
    }

    public int getCashButtonStatus() {
        return cashButtonStatus;
    }

    public void setCashButtonStatus(int cashButtonStatus) {
        this.cashButtonStatus = cashButtonStatus;
    }

    public int getGoldButtonStatus() {
        return goldButtonStatus;
    }

    public void setGoldButtonStatus(int goldButtonStatus) {
        this.goldButtonStatus = goldButtonStatus;
    }

    public String getGoldButtonText() {
        return goldButtonText;
    }

    public void setGoldButtonText(String goldButtonText) {
        this.goldButtonText = goldButtonText;
    }

    public int getHotCount() {
        return hotCount;
    }

    public void setHotCount(int hotCount) {
        this.hotCount = hotCount;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }



    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Returns the stored list itself, not a copy, so mutating it changes this bean's contents.
     */
    public List<ProductDetailsAttributeBean> getAttributeValues() {
        return attributeValues;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    /**
     * Stores the given reference as is; passing null clears the options.
     */
    public void setAttributeValues(List<ProductDetailsAttributeBean> attributeValues) {
        this.attributeValues = attributeValues;
    }

    /**
     * Like the other list getters, this returns the live list, or null if none was set.
     */
    public List<ProductDetailsImageBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ProductDetailsImageBean> imgList) {
        this.imgList = imgList;
    }

    public List<ProductDetailsImageBean> getDetailsImgs() {
        return detailsImgs;
    }

    public void setDetailsImgs(List<ProductDetailsImageBean> detailsImgs) {
        this.detailsImgs = detailsImgs;
    }

    public String getParameterImg() {
        return parameterImg;
    }

    public void setParameterImg(String parameterImg) {
        this.parameterImg = parameterImg;
    }

    public String getConverImg() {
        return converImg;
    }

    public void setConverImg(String converImg) {
        this.converImg = converImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(float marketPrice) {
        this.marketPrice = marketPrice;
    }

    public float getMallPrice() {
        return mallPrice;
    }

    public void setMallPrice(float mallPrice) {
        this.mallPrice = mallPrice;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public float getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(float goldPrice) {
        this.goldPrice = goldPrice;
    }

    public int getPresentGold() {
        return presentGold;
    }

    public void setPresentGold(int presentGold) {
        this.presentGold = presentGold;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getButtonStatus() {
        return buttonStatus;
    }

    public void setButtonStatus(int buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getResourceStatus() {
        return resourceStatus;
    }

    public void setResourceStatus(int resourceStatus) {
        this.resourceStatus = resourceStatus;
    }

    public String getResourceTypeName() {
        return resourceTypeName;
    }

    public void setResourceTypeName(String resourceTypeName) {
        this.resourceTypeName = resourceTypeName;
    }

    public int getStockCount() {
        return stockCount;
    }

    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
    }

    public int getIsEntity() {
        return isEntity;
    }

    public void setIsEntity(int isEntity) {
        this.isEntity = isEntity;
    }

    public int getIsCoupon() {
        return isCoupon;
    }

    public void setIsCoupon(int isCoupon) {
        this.isCoupon = isCoupon;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getSummaryTitle() {
        return summaryTitle;
    }

    public void setSummaryTitle(String summaryTitle) {
        this.summaryTitle = summaryTitle;
    }

    public String getSummaryDetail() {
        return summaryDetail;
    }

    public void setSummaryDetail(String summaryDetail) {
        this.summaryDetail = summaryDetail;
    }

    public int getSalesquotas() {
        return salesquotas;
    }

    public void setSalesquotas(int salesquotas) {
        this.salesquotas = salesquotas;
    }

    public List<Integer> getResourceNonDeliveryList() {
        return resourceNonDeliveryList;
    }

    public void setResourceNonDeliveryList(List<Integer> resourceNonDeliveryList) {
        this.resourceNonDeliveryList = resourceNonDeliveryList;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public int getEvaluationCount() {
        return evaluationCount;
    }

    public void setEvaluationCount(int evaluationCount) {
        this.evaluationCount = evaluationCount;
    }

    /**
     * Includes the fields from resourceId through attributeValues only. The gold and cash button
     * pairs, hotCount, activeTagsUrl, salesquotas, isCoupon, resourceNonDeliveryList, collection
     * and evaluationCount are left out. gold, goldPrice and presentGold are printed inside quotes
     * although they are numeric.
     */
    @Override
    public String toString() {
        return "ProductDetailsBean{" +
                "resourceId=" + resourceId +
                ", name='" + name + '\'' +
                ", recommend='" + recommend + '\'' +
                ", marketPrice=" + marketPrice +
                ", mallPrice=" + mallPrice +
                ", gold='" + gold + '\'' +
                ", goldPrice='" + goldPrice + '\'' +
                ", presentGold='" + presentGold + '\'' +
                ", buttonText='" + buttonText + '\'' +
                ", buttonStatus=" + buttonStatus +
                ", resourceType=" + resourceType +
                ", resourceStatus=" + resourceStatus +
                ", resourceTypeName='" + resourceTypeName + '\'' +
                ", stockCount=" + stockCount +
                ", isEntity=" + isEntity +
                ", attributeName='" + attributeName + '\'' +
                ", attributeValue='" + attributeValue + '\'' +
                ", summaryTitle='" + summaryTitle + '\'' +
                ", summaryDetail='" + summaryDetail + '\'' +
                ", imgList=" + imgList +
                ", detailsImgs=" + detailsImgs +
                ", parameterImg='" + parameterImg + '\'' +
                ", converImg='" + converImg + '\'' +
                ", groupId=" + groupId +
                ", attributeValues=" + attributeValues +
                '}';
    }
}
