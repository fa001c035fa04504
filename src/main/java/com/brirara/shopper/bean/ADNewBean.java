package com.brirara.shopper.bean;

/**
 * 签到页广告
 */
public class ADNewBean {
}
