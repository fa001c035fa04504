package com.brirara.shopper.service;

/**
 * 远程守护服务：启动后常驻（被系统回收后重新创建）
 */
public class RemoteGuardService extends GrayGuardService {
}
