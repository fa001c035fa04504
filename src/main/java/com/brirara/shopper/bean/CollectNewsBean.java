package com.brirara.shopper.bean;

/**
 * 收藏的资讯, 字段同发现列表的资讯
 */
public class CollectNewsBean extends FindListBean {
}
