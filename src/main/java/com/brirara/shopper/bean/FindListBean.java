/*
 * Holds one list entry as plain mutable data: text fields, int counters and codes, a nested author
 * record, a list of image records and a separate list of ad records. Nothing is computed, so each
 * getter returns exactly what its setter last stored. Unset fields keep Java defaults: null for
 * strings, objects and lists, and 0 for the ints. The two static nested classes, AuthorInfoBean
 * and ImgBean, are plain holders too, and the outer class reaches them only through the AuthorInfo
 * and Img fields.
 */
package com.brirara.shopper.bean;

import java.util.List;

public class FindListBean {
    /**
     * Field names start with capitals and most setters take a parameter with the identical name,
     * so those setters must assign through this; only setAdvertisementInfo, whose parameter is
     * lower-cased, can assign without it.
     */
    private String AddTime;
    private String AdvertisementInfo;
    private String Author;
    private AuthorInfoBean AuthorInfo;
    /**
     * Counters and codes are plain int, so an entry that never received a value reads as 0, and
     * callers cannot tell an explicit zero from an unset one.
     */
    private int  BrowseCount;
    private int  BusinessState;
    private int  ContentCollectionCount;
    private int ContentCommentCount;
    private String ContentId;
    private int  ContentInBrowseCount;
    private int ContentOutBrowseCount;
    private int  ContentPraiseCount;
    private int  ContentShareCount;
    private int  ContentSourceType;
    private int  ContentType;
    private String LinkUrl;
    private int  State;
    private String Title;
    private int  Top;
    /**
     * Img keeps the caller's list reference, and getImg hands back that same list, so edits made
     * through it show up in this bean; it is null until setImg runs.
     */
    private List<ImgBean> Img;

    /**
     * adsList is stored and returned by reference just like Img, and stays null until setAdsList
     * is called, so readers must null-check before iterating.
     */
    private List<FindListAdsBean> adsList;

    public String getAdvertisementInfo() {
        return AdvertisementInfo;
    }

    public void setAdvertisementInfo(String advertisementInfo) {
        AdvertisementInfo = advertisementInfo;
    }

    public List<FindListAdsBean> getAdsList() {
        return adsList;
    }

    public void setAdsList(List<FindListAdsBean> adsList) {
        this.adsList = adsList;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    /**
     * Returns the stored nested author object itself, or null when none was set; callers should
     * check for null before reading its fields.
     */
    public AuthorInfoBean getAuthorInfo() {
        return AuthorInfo;
    }

    public void setAuthorInfo(AuthorInfoBean AuthorInfo) {
        this.AuthorInfo = AuthorInfo;
    }

    public int getBrowseCount() {
        return BrowseCount;
    }

    public void setBrowseCount(int BrowseCount) {
        this.BrowseCount = BrowseCount;
    }

    public int getBusinessState() {
        return BusinessState;
    }

    public void setBusinessState(int BusinessState) {
        this.BusinessState = BusinessState;
    }

    public int getContentCollectionCount() {
        return ContentCollectionCount;
    }

    public void setContentCollectionCount(int ContentCollectionCount) {
        this.ContentCollectionCount = ContentCollectionCount;
    }

    public int getContentCommentCount() {
        return ContentCommentCount;
    }

    public void setContentCommentCount(int ContentCommentCount) {
        this.ContentCommentCount = ContentCommentCount;
    }

    public String getContentId() {
        return ContentId;
    }

    public void setContentId(String ContentId) {
        this.ContentId = ContentId;
    }

    public int getContentInBrowseCount() {
        return ContentInBrowseCount;
    }

    public void setContentInBrowseCount(int ContentInBrowseCount) {
        this.ContentInBrowseCount = ContentInBrowseCount;
    }

    public int getContentOutBrowseCount() {
        return ContentOutBrowseCount;
    }

    public void setContentOutBrowseCount(int ContentOutBrowseCount) {
        this.ContentOutBrowseCount = ContentOutBrowseCount;
    }

    public int getContentPraiseCount() {
        return ContentPraiseCount;
    }

    public void setContentPraiseCount(int ContentPraiseCount) {
        this.ContentPraiseCount = ContentPraiseCount;
    }

    public int getContentShareCount() {
        return ContentShareCount;
    }

    public void setContentShareCount(int ContentShareCount) {
        this.ContentShareCount = ContentShareCount;
    }

    public int getContentSourceType() {
        return ContentSourceType;
    }

    public void setContentSourceType(int ContentSourceType) {
        this.ContentSourceType = ContentSourceType;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int ContentType) {
        this.ContentType = ContentType;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getTop() {
        return Top;
    }

    public void setTop(int Top) {
        this.Top = Top;
    }

    public List<ImgBean> getImg() {
        return Img;
    }

    public void setImg(List<ImgBean> Img) {
        this.Img = Img;
    }

    /**
     * Being static, this holder needs no enclosing FindListBean instance, so it can be created and
     * filled on its own and then passed to setAuthorInfo.
     */
    public static class AuthorInfoBean {
        private String AddTime;
        private String UserID;
        private String UserName;
        private String UserProjectID;

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserProjectID() {
            return UserProjectID;
        }

        public void setUserProjectID(String UserProjectID) {
            this.UserProjectID = UserProjectID;
        }
    }

    /**
     * Holds a single image address string; a FindListBean keeps any number of these, in list
     * order, in its Img field.
     */
    public static class ImgBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
