package com.brirara.shopper.bean;

/**
 * 评价成功页的金币商品, 字段同 GoldGoodsBean
 */
public class EvelGoldGoodsBean extends GoldGoodsBean {
}
