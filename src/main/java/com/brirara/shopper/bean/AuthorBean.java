package com.brirara.shopper.bean;

/**
 * 资讯作者
 */
public class AuthorBean {
    private String UserName;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
}
