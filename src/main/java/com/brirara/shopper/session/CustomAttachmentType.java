/*
 * Defines the string type codes that tag custom message attachments; the codes are compared as
 * text, not as numbers.
 */
package com.brirara.shopper.session;

/**
 * 自定义消息的type值
 */
public interface CustomAttachmentType {

    String HBAccout = "1";
    String HBH5Url = "2";
    String ShareCraps = "10005";
    String InviteCraps = "10004";
    String ShareRoot = "10003";
    String ShareTwo = "10002";
    String ShareOne = "10001";
}
