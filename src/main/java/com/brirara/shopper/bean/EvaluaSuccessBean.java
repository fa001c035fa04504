package com.brirara.shopper.bean;

/**
 * 评价成功页的待评价订单, 字段同 EvaluaCenterBean
 */
public class EvaluaSuccessBean extends EvaluaCenterBean {
}
