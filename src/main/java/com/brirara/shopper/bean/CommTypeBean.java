package com.brirara.shopper.bean;

/**
 * 商品分类
 */
public class CommTypeBean {
    private int categoryId;
    private String categoryName;

    public CommTypeBean() {
    }

    public CommTypeBean(int categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
