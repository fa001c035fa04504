package com.brirara.shopper.bean;

/**
 * 热销商品 (一条一个商品, 字段同 HotProductsBean 的前一个商品)
 */
public class HotProductsBean2 extends HotProductsBean {
}
