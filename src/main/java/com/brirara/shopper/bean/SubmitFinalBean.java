/*
 * Holds in one mutable object every value that describes a purchase: the item and quantity, the
 * buyer and delivery address, invoice details, coupon and discount data, and several prices and
 * payment flags. An instance is filled by a single call to the 39-argument constructor. After
 * that, any value can be replaced through its setter, in any order. Nothing here checks a value or
 * ties one field to another, and toString renders every field on one line.
 */
package com.brirara.shopper.bean;

/**
 * The class declares only the all-argument constructor, so Java supplies no no-argument one, and
 * every instance has to be built with all 39 values at once.
 */
public class SubmitFinalBean {
    private int resourceID;
    private  String signUpId;
    private int invoiceTitleType;
    private String  invoiceTitle;
    private String invoiceTaxpayerID;
    private String invoiceEmail;
    private int transactionType;
    private int buyCount;
    private int payment;
    private String userID;
    /**
     * districtID, cityID and provinceID are separate ints, while province, city and district below
     * are separate strings; nothing in the class checks that an ID and its matching string
     * describe the same place.
     */
    private int districtID;
    private int cityID;
    private int provinceID;
    private String addressID;
    private String  province ;
    private String  city ;
    private String  district ;
    private String  address ;
    private String  email ;
    private String  receiveName ;
    private String  phone ;
    private boolean hasActivityPrice ;//是否有活动价
    /**
     * activityPrice is kept as a String, unlike price and goldPrice, and it is stored whatever
     * hasActivityPrice says; nothing here parses it or makes the flag and the value agree.
     */
    private String  activityPrice ;
    private String   sourceAppID ;
    private String   sourceAppName ;

    /**
     * couponRecordId is a primitive int, so it can never be null and reads whatever int the
     * constructor received; couponRecordDetail is free text stored beside it with no check against
     * the id.
     */
    private int couponRecordId;
    private String couponRecordDetail;
    /**
     * orderDiscountAmount is also text, so an empty or non-numeric value is stored exactly as
     * given.
     */
    private String orderDiscountAmount;
    private int   chatID;
    private  int gold;

    /**
     * goldPrice and price are float, which keeps about seven significant digits: 123456.78f is
     * stored as 123456.7890625 and toString prints it as 123456.79, so larger amounts can drift by
     * a cent.
     */
    private float goldPrice;
    private float price;

    /**
     * Being an int rather than a boolean, isSumit accepts any int; nothing here limits it to two
     * values.
     */
    private  int  isSumit;//是否提交真实订单

    private  int  consignmentId;
    private  String consignmentAgentName;
    /**
     * payType is kept apart from payment and transactionType; the class stores all three
     * independently and defines no codes for any of them.
     */
    private int payType;

    /**
     * For boolean fields named with an is prefix, the accessors are isWithGold/setWithGold and
     * isRedpacketPay/setRedpacketPay, so under JavaBean naming the property names are withGold and
     * redpacketPay, not the field names; code that reads fields and code that reads accessors
     * therefore see different keys.
     */
    private boolean isWithGold;
    private boolean isRedpacketPay;
    /**
     * redpacketPrice is a double while price and goldPrice are float, so arithmetic that mixes
     * them widens the floats and exposes their rounding, for example 0.1f widened to double is
     * 0.10000000149011612.
     */
    private double redpacketPrice;

    /**
     * Arguments are positional and copied one-to-one in declaration order. Many neighbouring
     * parameters share a type (districtID, cityID and provinceID are all int; province, city,
     * district, address and email are all String), so swapping two still compiles and silently
     * stores values under the wrong fields. Strings are stored as passed, null included.
     */
    public SubmitFinalBean(int resourceID, String signUpId, int invoiceTitleType, String invoiceTitle, String invoiceTaxpayerID, String invoiceEmail, int transactionType, int buyCount, int payment, String userID, int districtID, int cityID, int provinceID, String addressID, String province, String city, String district, String address, String email, String receiveName, String phone, boolean hasActivityPrice, String activityPrice, String sourceAppID, String sourceAppName, int couponRecordId, String couponRecordDetail, String orderDiscountAmount, int chatID, int gold, float goldPrice, float price, int isSumit, int consignmentId, String consignmentAgentName, int payType, boolean isWithGold, boolean isRedpacketPay, double redpacketPrice) {
        this.resourceID = resourceID;
        this.signUpId = signUpId;
        this.invoiceTitleType = invoiceTitleType;
        this.invoiceTitle = invoiceTitle;
        this.invoiceTaxpayerID = invoiceTaxpayerID;
        this.invoiceEmail = invoiceEmail;
        this.transactionType = transactionType;
        this.buyCount = buyCount;
        this.payment = payment;
        this.userID = userID;
        this.districtID = districtID;
        this.cityID = cityID;
        this.provinceID = provinceID;
        this.addressID = addressID;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.email = email;
        this.receiveName = receiveName;
        this.phone = phone;
        this.hasActivityPrice = hasActivityPrice;
        this.activityPrice = activityPrice;
        this.sourceAppID = sourceAppID;
        this.sourceAppName = sourceAppName;
        this.couponRecordId = couponRecordId;
        this.couponRecordDetail = couponRecordDetail;
        this.orderDiscountAmount = orderDiscountAmount;
        this.chatID = chatID;
        this.gold = gold;
        this.goldPrice = goldPrice;
        this.price = price;
        this.isSumit = isSumit;
        this.consignmentId = consignmentId;
        this.consignmentAgentName = consignmentAgentName;
        this.payType = payType;
        this.isWithGold = isWithGold;
        this.isRedpacketPay = isRedpacketPay;
        this.redpacketPrice = redpacketPrice;
    }

    /**
     * The getters and setters below read and write the fields directly with no validation; a
     * setter called after construction simply overwrites what the constructor stored.
     */
    public int getResourceID() {
        return resourceID;
    }

    public void setResourceID(int resourceID) {
        this.resourceID = resourceID;
    }

    public String getSignUpId() {
        return signUpId;
    }

    public void setSignUpId(String signUpId) {
        this.signUpId = signUpId;
    }

    public int getInvoiceTitleType() {
        return invoiceTitleType;
    }

    public void setInvoiceTitleType(int invoiceTitleType) {
        this.invoiceTitleType = invoiceTitleType;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public String getInvoiceTaxpayerID() {
        return invoiceTaxpayerID;
    }

    public void setInvoiceTaxpayerID(String invoiceTaxpayerID) {
        this.invoiceTaxpayerID = invoiceTaxpayerID;
    }

    public String getInvoiceEmail() {
        return invoiceEmail;
    }

    public void setInvoiceEmail(String invoiceEmail) {
        this.invoiceEmail = invoiceEmail;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getDistrictID() {
        return districtID;
    }

    public void setDistrictID(int districtID) {
        this.districtID = districtID;
    }

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public int getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(int provinceID) {
        this.provinceID = provinceID;
    }

    public String getAddressID() {
        return addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isHasActivityPrice() {
        return hasActivityPrice;
    }

    public void setHasActivityPrice(boolean hasActivityPrice) {
        this.hasActivityPrice = hasActivityPrice;
    }

    public String getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    public String getSourceAppID() {
        return sourceAppID;
    }

    public void setSourceAppID(String sourceAppID) {
        this.sourceAppID = sourceAppID;
    }

    public String getSourceAppName() {
        return sourceAppName;
    }

    public void setSourceAppName(String sourceAppName) {
        this.sourceAppName = sourceAppName;
    }

    public int getCouponRecordId() {
        return couponRecordId;
    }

    public void setCouponRecordId(int couponRecordId) {
        this.couponRecordId = couponRecordId;
    }

    public String getCouponRecordDetail() {
        return couponRecordDetail;
    }

    public void setCouponRecordDetail(String couponRecordDetail) {
        this.couponRecordDetail = couponRecordDetail;
    }

    public String getOrderDiscountAmount() {
        return orderDiscountAmount;
    }

    public void setOrderDiscountAmount(String orderDiscountAmount) {
        this.orderDiscountAmount = orderDiscountAmount;
    }

    public int getChatID() {
        return chatID;
    }

    public void setChatID(int chatID) {
        this.chatID = chatID;
    }

    public float getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(float goldPrice) {
        this.goldPrice = goldPrice;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getIsSumit() {
        return isSumit;
    }

    public void setIsSumit(int isSumit) {
        this.isSumit = isSumit;
    }

    public int getConsignmentId() {
        return consignmentId;
    }

    public void setConsignmentId(int consignmentId) {
        this.consignmentId = consignmentId;
    }

    public String getConsignmentAgentName() {
        return consignmentAgentName;
    }

    public void setConsignmentAgentName(String consignmentAgentName) {
        this.consignmentAgentName = consignmentAgentName;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public boolean isRedpacketPay() {
        return isRedpacketPay;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no this qualifier.
     */
    public void setRedpacketPay(boolean redpacketPay) {
        isRedpacketPay = redpacketPay;
    }

    public double getRedpacketPrice() {
        return redpacketPrice;
    }

    public void setRedpacketPrice(double redpacketPrice) {
        this.redpacketPrice = redpacketPrice;
    }

    public boolean isWithGold() {
        return isWithGold;
    }

    public void setWithGold(boolean withGold) {
        isWithGold = withGold;
    }

    /**
     * Builds one line of name=value pairs in declaration order. String fields are wrapped in
     * single quotes, so a null signUpId prints as signUpId='null', which looks the same as the
     * text "null". Numbers and booleans appear bare, e.g. buyCount=2, isWithGold=false.
     */
    @Override
    public String toString() {
        return "SubmitFinalBean{" +
                "resourceID=" + resourceID +
                ", signUpId='" + signUpId + '\'' +
                ", invoiceTitleType=" + invoiceTitleType +
                ", invoiceTitle='" + invoiceTitle + '\'' +
                ", invoiceTaxpayerID='" + invoiceTaxpayerID + '\'' +
                ", invoiceEmail='" + invoiceEmail + '\'' +
                ", transactionType=" + transactionType +
                ", buyCount=" + buyCount +
                ", payment=" + payment +
                ", userID='" + userID + '\'' +
                ", districtID=" + districtID +
                ", cityID=" + cityID +
                ", provinceID=" + provinceID +
                ", addressID='" + addressID + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", address='" + address + '\'' +
                ", email='" + email + '\'' +
                ", receiveName='" + receiveName + '\'' +
                ", phone='" + phone + '\'' +
                ", hasActivityPrice=" + hasActivityPrice +
                ", activityPrice='" + activityPrice + '\'' +
                ", sourceAppID='" + sourceAppID + '\'' +
                ", sourceAppName='" + sourceAppName + '\'' +
                ", couponRecordId=" + couponRecordId +
                ", couponRecordDetail='" + couponRecordDetail + '\'' +
                ", orderDiscountAmount='" + orderDiscountAmount + '\'' +
                ", chatID=" + chatID +
                ", gold=" + gold +
                ", goldPrice=" + goldPrice +
                ", price=" + price +
                ", isSumit=" + isSumit +
                ", consignmentId=" + consignmentId +
                ", consignmentAgentName='" + consignmentAgentName + '\'' +
                ", payType=" + payType +
                ", isWithGold=" + isWithGold +
                ", isRedpacketPay=" + isRedpacketPay +
                ", redpacketPrice=" + redpacketPrice +
                '}';
    }



}
