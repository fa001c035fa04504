/*
 * Carries one home-page banner entry as plain text fields, together with the list of MallListBean
 * products under it, filled either through the full constructor or through the no-argument
 * constructor plus setters.
 */
package com.brirara.shopper.bean;

import java.util.List;

/**
 * @describe:主页商品列表内容
 */

public class HomeCommodityBean {

   private String bannerType;
   private String bannerTop;
   private String bannerBody;
   private String bannerLink;
   /**
    * The getter returns this same list object, so changes a caller makes to it show up in the
    * bean.
    */
   private List<MallListBean> mallList;
   public HomeCommodityBean() {
   }

   public HomeCommodityBean(String bannerType, String bannerTop, String bannerBody, String bannerLink, List<MallListBean> mallList) {
      this.bannerType = bannerType;
      this.bannerTop = bannerTop;
      this.bannerBody = bannerBody;
      this.bannerLink = bannerLink;
      this.mallList = mallList;
   }

   public String getBannerType() {
      return bannerType;
   }

   public void setBannerType(String bannerType) {
      this.bannerType = bannerType;
   }

   public String getBannerTop() {
      return bannerTop;
   }

   public void setBannerTop(String bannerTop) {
      this.bannerTop = bannerTop;
   }

   public String getBannerBody() {
      return bannerBody;
   }

   public void setBannerBody(String bannerBody) {
      this.bannerBody = bannerBody;
   }

   public String getBannerLink() {
      return bannerLink;
   }

   public void setBannerLink(String bannerLink) {
      this.bannerLink = bannerLink;
   }

   public List<MallListBean> getMallList() {
      return mallList;
   }

   public void setMallList(List<MallListBean> mallList) {
      this.mallList = mallList;
   }

   /**
    * Strings print inside single quotes and mallList prints through its own toString, so a null
    * field shows as 'null' and an empty list as [].
    */
   @Override
   public String toString() {
      return "HomeCommodityBean{" +
              "bannerType='" + bannerType + '\'' +
              ", bannerTop='" + bannerTop + '\'' +
              ", bannerBody='" + bannerBody + '\'' +
              ", bannerLink='" + bannerLink + '\'' +
              ", mallList=" + mallList +
              '}';
   }
}
