/*
 * Holds one article entry: title, add time, a list of image URLs wrapped in ImageUrlBean, author
 * details in AuthorBean, and a link URL, all as plain values with getters and setters.
 */
package com.brirara.shopper.bean;

import java.util.List;

/**
 * @describe:资讯公告
 */

public class InformationBean {

   private String Title;
   private String AddTime;
   private List<ImageUrlBean> Img;
   private AuthorBean AuthorInfo;
   private String LinkUrl;

   /**
    * Img prints through ImageUrlBean.toString, giving entries such as ImageUrlBean{url='...'}.
    */
   @Override
   public String toString() {
      return "InformationBean{" +
              "Title='" + Title + '\'' +
              ", Img=" + Img +
              ", AddTime='" + AddTime + '\'' +
              ", AuthorInfo=" + AuthorInfo +
              ", LinkUrl='" + LinkUrl + '\'' +
              '}';
   }

   public InformationBean() {

   }

   /**
    * Parameters come as title, img, addTime, authorInfo, linkUrl, which differs from the field
    * order, so positional callers must follow this order.
    */
   public InformationBean(String title, List<ImageUrlBean> img, String addTime, AuthorBean authorInfo, String linkUrl) {
      Title = title;
      Img = img;
      AddTime = addTime;
      AuthorInfo = authorInfo;
      LinkUrl = linkUrl;
   }

   public String getTitle() {
      return Title;
   }

   public void setTitle(String title) {
      Title = title;
   }

   public String getAddTime() {
      return AddTime;
   }

   public void setAddTime(String addTime) {
      AddTime = addTime;
   }

   public List<ImageUrlBean> getImg() {
      return Img;
   }

   public void setImg(List<ImageUrlBean> img) {
      Img = img;
   }

   public AuthorBean getAuthorInfo() {
      return AuthorInfo;
   }

   public void setAuthorInfo(AuthorBean authorInfo) {
      AuthorInfo = authorInfo;
   }

   public String getLinkUrl() {
      return LinkUrl;
   }

   public void setLinkUrl(String linkUrl) {
      LinkUrl = linkUrl;
   }

   /**
    * This is a non-static inner class, so each ImageUrlBean created in code needs an enclosing
    * InformationBean instance, as in outer.new ImageUrlBean(url).
    */
   public class ImageUrlBean {
      private String url;

      public ImageUrlBean() {
      }

      public ImageUrlBean(String url) {
         this.url = url;
      }

      public String getUrl() {
         return url;
      }

      public void setUrl(String url) {
         this.url = url;
      }

      @Override
      public String toString() {
         return "ImageUrlBean{" +
                 "url='" + url + '\'' +
                 '}';
      }
   }
}
