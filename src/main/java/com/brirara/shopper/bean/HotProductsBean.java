/*
 * Holds two products in one object: the plain fields describe the first product, and the fields
 * ending in 2 describe a second product from another grouping. Each has id, type, name, recommend
 * text, prices, gold, image, QR URL and stock counts. The object has no behavior beyond getters,
 * setters and toString, and nothing links the two halves, so either half can stay at its defaults.
 */
package com.brirara.shopper.bean;

/**
 * @describe:热卖商品
 */

public class HotProductsBean {
   private int id;
   private int type;
   private String name;
   private String recommend;
   /**
    * Prices and gold are doubles, so a value such as 0.1 is stored with binary rounding, and sums
    * can show long decimal tails when printed.
    */
   private double price;
   private double changePrice;
   private double gold;
   private String img;
   private String qrUrl;
   private int hotCount;//热卖团库存
   private double marketPrice;//市场价
   //=================================以下是：热点分组========================================
   private int id2;
   private int type2;
   private String name2;
   private String recommend2;
   private double price2;
   private double changePrice2;
   private double gold2;
   private String img2;
   private String qrUrl2;
   private int hotCount2;//热点团的库存
   /**
    * stockCount belongs to the first product and stockCount2 to the second, kept apart from the
    * hotCount pair.
    */
   private int stockCount;//库存数量
   private int stockCount2;//库存数量
   private double marketPrice2;//市场价

   /**
    * Prints id, type, name, recommend, price, changePrice, gold, img, qrUrl and hotCount for each
    * product, the first group before the second.
    */
   @Override
   public String toString() {
      return "HotProductsBean{" +
              "id=" + id +
              ", type=" + type +
              ", name='" + name + '\'' +
              ", recommend='" + recommend + '\'' +
              ", price=" + price +
              ", changePrice=" + changePrice +
              ", gold=" + gold +
              ", img='" + img + '\'' +
              ", qrUrl='" + qrUrl + '\'' +
              ", hotCount=" + hotCount +
              ", id2=" + id2 +
              ", type2=" + type2 +
              ", name2='" + name2 + '\'' +
              ", recommend2='" + recommend2 + '\'' +
              ", price2=" + price2 +
              ", changePrice2=" + changePrice2 +
              ", gold2=" + gold2 +
              ", img2='" + img2 + '\'' +
              ", qrUrl2='" + qrUrl2 + '\'' +
              ", hotCount2=" + hotCount2 +
              '}';
   }

   /**
    * Leaves every number at 0 and every string null until setters run.
    */
   public HotProductsBean(){

   }
   /**
    * Sets only the first product's core fields; qrUrl, hotCount, stockCount, marketPrice and every
    * second-group field keep their defaults of 0 or null.
    */
   public HotProductsBean(int id, int type, String name, String recommend, double price, double changePrice, double gold, String img) {
      this.id = id;
      this.type = type;
      this.name = name;
      this.recommend = recommend;
      this.price = price;
      this.changePrice = changePrice;
      this.gold = gold;
      this.img = img;
   }

   public int getId() {
      return id;
   }

   public void setId(int id) {
      this.id = id;
   }

   public int getType() {
      return type;
   }

   public void setType(int type) {
      this.type = type;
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

   public double getPrice() {
      return price;
   }

   public void setPrice(double price) {
      this.price = price;
   }

   public double getChangePrice() {
      return changePrice;
   }

   public void setChangePrice(double changePrice) {
      this.changePrice = changePrice;
   }

   public double getGold() {
      return gold;
   }

   public void setGold(double gold) {
      this.gold = gold;
   }

   public String getImg() {
      return img;
   }

   public void setImg(String img) {
      this.img = img;
   }

   public int getId2() {
      return id2;
   }

   public void setId2(int id2) {
      this.id2 = id2;
   }

   public int getType2() {
      return type2;
   }

   public void setType2(int type2) {
      this.type2 = type2;
   }

   public String getName2() {
      return name2;
   }

   public void setName2(String name2) {
      this.name2 = name2;
   }

   public String getRecommend2() {
      return recommend2;
   }

   public void setRecommend2(String recommend2) {
      this.recommend2 = recommend2;
   }

   public double getPrice2() {
      return price2;
   }

   public void setPrice2(double price2) {
      this.price2 = price2;
   }

   public double getChangePrice2() {
      return changePrice2;
   }

   public void setChangePrice2(double changePrice2) {
      this.changePrice2 = changePrice2;
   }

   public double getGold2() {
      return gold2;
   }

   public void setGold2(double gold2) {
      this.gold2 = gold2;
   }

   public String getImg2() {
      return img2;
   }

   public void setImg2(String img2) {
      this.img2 = img2;
   }

   public String getQrUrl() {
      return qrUrl;
   }

   public void setQrUrl(String qrUrl) {
      this.qrUrl = qrUrl;
   }

   public String getQrUrl2() {
      return qrUrl2;
   }

   public void setQrUrl2(String qrUrl2) {
      this.qrUrl2 = qrUrl2;
   }

   /**
    * hotCount and stockCount are separate counters, and this class keeps no link between them.
    */
   public int getHotCount() {
      return hotCount;
   }

   public void setHotCount(int hotCount) {
      this.hotCount = hotCount;
   }

   public int getStockCount() {
      return stockCount;
   }

   public void setStockCount(int stockCount) {
      this.stockCount = stockCount;
   }

   public int getHotCount2() {
      return hotCount2;
   }

   public void setHotCount2(int hotCount2) {
      this.hotCount2 = hotCount2;
   }

   public int getStockCount2() {
      return stockCount2;
   }

   public void setStockCount2(int stockCount2) {
      this.stockCount2 = stockCount2;
   }

   /**
    * marketPrice is stored apart from price and changePrice, and the bean neither compares nor
    * derives any of them.
    */
   public double getMarketPrice() {
      return marketPrice;
   }

   public void setMarketPrice(double marketPrice) {
      this.marketPrice = marketPrice;
   }

   public double getMarketPrice2() {
      return marketPrice2;
   }

   public void setMarketPrice2(double marketPrice2) {
      this.marketPrice2 = marketPrice2;
   }
}
