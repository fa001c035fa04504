/*
 * Describes one listing entry with image, name, unit price, person-time counts, listing time,
 * source, jump URL and the pchId that identifies it. Beyond storing these values, only
 * getResPersonTime adds a rule: it defaults to "0".
 */
package com.brirara.shopper.bean;

/**
 * @describe:广告夺宝bean
 */

public class IndianaBean {

   private String goodsImg;
   /**
    * The unit price is a whole int, so fractional amounts cannot be held here.
    */
   private int pchUnitPrice;
   private String name;
   /**
    * The person-time counts are kept as strings, so any arithmetic on them needs parsing first,
    * and a non-numeric value fails at that step, not here.
    */
   private String totalPersonTime;
   private String resPersonTime;
   private String putawayTime;
   private String from;
   private String jumpUrl;
   private int pchId;

   public IndianaBean() {
   }

   /**
    * Copies all nine values with no checks, keeping nulls as given.
    */
   public IndianaBean(String goodsImg, int pchUnitPrice, String name, String totalPersonTime, String resPersonTime, String putawayTime, String from, String jumpUrl, int pchId) {

      this.goodsImg = goodsImg;
      this.pchUnitPrice = pchUnitPrice;
      this.name = name;
      this.totalPersonTime = totalPersonTime;
      this.resPersonTime = resPersonTime;
      this.putawayTime = putawayTime;
      this.from = from;
      this.jumpUrl = jumpUrl;
      this.pchId = pchId;
   }

   public String getGoodsImg() {
      return goodsImg;
   }

   public void setGoodsImg(String goodsImg) {
      this.goodsImg = goodsImg;
   }

   public int getPchUnitPrice() {
      return pchUnitPrice;
   }

   public void setPchUnitPrice(int pchUnitPrice) {
      this.pchUnitPrice = pchUnitPrice;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getTotalPersonTime() {
      return totalPersonTime;
   }

   public void setTotalPersonTime(String totalPersonTime) {
      this.totalPersonTime = totalPersonTime;
   }

   /**
    * Returns "0" when no value was set, so callers that parse it get zero instead of null; the
    * field itself stays null.
    */
   public String getResPersonTime() {
      return resPersonTime == null ? "0" : resPersonTime;
   }

   public void setResPersonTime(String resPersonTime) {
      this.resPersonTime = resPersonTime;
   }

   public String getPutawayTime() {
      return putawayTime;
   }

   public void setPutawayTime(String putawayTime) {
      this.putawayTime = putawayTime;
   }

   public String getFrom() {
      return from;
   }

   public void setFrom(String from) {
      this.from = from;
   }

   public String getJumpUrl() {
      return jumpUrl;
   }

   public void setJumpUrl(String jumpUrl) {
      this.jumpUrl = jumpUrl;
   }

   public int getPchId() {
      return pchId;
   }

   public void setPchId(int pchId) {
      this.pchId = pchId;
   }

   /**
    * Prints the raw resPersonTime field, so a missing value shows as 'null' here even though its
    * getter reports "0".
    */
   @Override
   public String toString() {
      return "IndianaBean{" +
              "goodsImg='" + goodsImg + '\'' +
              ", pchUnitPrice=" + pchUnitPrice +
              ", name='" + name + '\'' +
              ", totalPersonTime='" + totalPersonTime + '\'' +
              ", resPersonTime='" + resPersonTime + '\'' +
              ", putawayTime='" + putawayTime + '\'' +
              ", from='" + from + '\'' +
              ", jumpUrl='" + jumpUrl + '\'' +
              ", pchId=" + pchId +
              '}';
   }
}
