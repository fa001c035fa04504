package com.brirara.shopper.bean;

/**
 * 推广任务
 */
public class RebateBean {
}
