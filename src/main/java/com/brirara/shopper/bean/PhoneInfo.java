/*
 * Serializable holder for one phone-book contact: number, display name and sort letters. The
 * fields are public as well as wrapped by accessors, so a direct write and a setter call change
 * the same value. No serialVersionUID is declared, so the JVM derives one from the class shape.
 */
package com.brirara.shopper.bean;

import java.io.Serializable;

/**
 * Function: 手机联系人:Bean
 */
public class PhoneInfo implements Serializable {

    public String PhoneNum; //电话簿里面的电话

    public String getPhoneNum() {
        return PhoneNum;
    }

    public void setPhoneNum(String PhoneNum) {
        this.PhoneNum = PhoneNum;
    }

    public String PhoneName; //联系人名称
    public String getPhoneName() {
        return PhoneName;
    }

    public void setPhoneName(String PhoneName) {
        this.PhoneName = PhoneName;
    }



    public String sortLetters;  //显示数据拼音的首字母


    public String getSortLetters(){
        return sortLetters;
    }
    public void setSortLetters(String sortLetters){
        this.sortLetters = sortLetters;
    }
}
