package com.nd.diandong.other;

/**
 * 广告服务器地址, 取自系统属性 adv.server, 默认是本机
 */
public class AdvConfig {
	public static String SERVER_URL = System.getProperty("adv.server", "http://localhost:8765/adv");
}
