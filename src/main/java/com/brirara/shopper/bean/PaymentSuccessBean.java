/*
 * Holds the details shown for a completed payment as one Serializable value object. Every field is
 * set at once through the single all-arguments constructor, and each has a plain getter and setter
 * for later changes. Nothing is validated, derived or copied. The class declares no no-argument
 * constructor, so every instance comes through that constructor and callers must pass all twenty
 * values in the declared order.
 */
package com.brirara.shopper.bean;

import java.io.Serializable;

public class PaymentSuccessBean implements Serializable{

	/**
	 * A fixed serialVersionUID lets serialized instances still be read after the class is
	 * recompiled, as long as the field layout stays compatible. Changing this number makes
	 * previously written instances unreadable.
	 */
	private static final long serialVersionUID = -5809782578272943976L;
	/**
	 * The 0 initializer never shows through, because the only constructor always assigns payment
	 * from its first argument.
	 */
	private int payment = 0;
	private int isEntity;
	private int presentGold;
	private String shoppingName;
	private String resourceTypeName;
	private String paymentCashAndGold;
	/**
	 * orderNum (a String) and orderID (an int) are stored separately, and neither is derived from
	 * the other.
	 */
	private String orderNum;
	private int goldenum;
	private int buyCount;
	private int payType;
	private int resourceID;
	private String attributeValue;
	private int groupId;
	private String recommend;
	private String shoppingIcon;
	private int transactionType;
	private String phone;
	private int orderID;
	private boolean isWithGold ;
	private boolean isPureRedPay ;

	/**
	 * Parameters are assigned by position to the fields of the same name. There are ten int, eight
	 * String and two boolean parameters, so swapping two neighbours such as buyCount and payType
	 * compiles silently and stores the wrong values.
	 */
	public PaymentSuccessBean(int payment, int isEntity, int presentGold, String shoppingName, String resourceTypeName, String paymentCashAndGold, String orderNum, int goldenum, int buyCount, int payType, int resourceID, String attributeValue, int groupId, String recommend, String shoppingIcon, int transactionType, String phone, int orderID, boolean isWithGold, boolean isPureRedPay) {
		this.payment = payment;
		this.isEntity = isEntity;
		this.presentGold = presentGold;
		this.shoppingName = shoppingName;
		this.resourceTypeName = resourceTypeName;
		this.paymentCashAndGold = paymentCashAndGold;
		this.orderNum = orderNum;
		this.goldenum = goldenum;
		this.buyCount = buyCount;
		this.payType = payType;
		this.resourceID = resourceID;
		this.attributeValue = attributeValue;
		this.groupId = groupId;
		this.recommend = recommend;
		this.shoppingIcon = shoppingIcon;
		this.transactionType = transactionType;
		this.phone = phone;
		this.orderID = orderID;
		this.isWithGold = isWithGold;
		this.isPureRedPay = isPureRedPay;
	}

	public int getPayment() {
		return payment;
	}


	public void setPayment(int payment) {
		this.payment = payment;
	}


	public int getIsEntity() {
		return isEntity;
	}


	public void setIsEntity(int isEntity) {
		this.isEntity = isEntity;
	}


	public int getPresentGold() {
		return presentGold;
	}


	public void setPresentGold(int presentGold) {
		this.presentGold = presentGold;
	}


	public String getShoppingName() {
		return shoppingName;
	}


	public void setShoppingName(String shoppingName) {
		this.shoppingName = shoppingName;
	}


	public String getResourceTypeName() {
		return resourceTypeName;
	}


	public void setResourceTypeName(String resourceTypeName) {
		this.resourceTypeName = resourceTypeName;
	}


	public String getPaymentCashAndGold() {
		return paymentCashAndGold;
	}


	public void setPaymentCashAndGold(String paymentCashAndGold) {
		this.paymentCashAndGold = paymentCashAndGold;
	}


	public String getOrderNum() {
		return orderNum;
	}


	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}


	public int getGoldenum() {
		return goldenum;
	}


	public void setGoldenum(int goldenum) {
		this.goldenum = goldenum;
	}


	public int getBuyCount() {
		return buyCount;
	}


	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getResourceID() {
		return resourceID;
	}

	public void setResourceID(int resourceID) {
		this.resourceID = resourceID;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getShoppingIcon() {
		return shoppingIcon;
	}

	public void setShoppingIcon(String shoppingIcon) {
		this.shoppingIcon = shoppingIcon;
	}

	public int getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(int transactionType) {
		this.transactionType = transactionType;
	}

	public int getOrderID() {
		return orderID;
	}

	public void setOrderID(int orderID) {
		this.orderID = orderID;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * The boolean accessors are isWithGold/setWithGold and isPureRedPay/setPureRedPay, so
	 * JavaBeans introspection reports the properties as withGold and pureRedPay rather than by the
	 * field names.
	 */
	public boolean isWithGold() {
		return isWithGold;
	}

	public void setWithGold(boolean withGold) {
		isWithGold = withGold;
	}

	public boolean isPureRedPay() {
		return isPureRedPay;
	}

	public void setPureRedPay(boolean pureRedPay) {
		isPureRedPay = pureRedPay;
	}
}
