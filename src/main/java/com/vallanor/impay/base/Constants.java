package com.vallanor.impay.base;

/**
 * 常量
 */
public class Constants {

	/** 客服电话 */
	public static final String SERVICE_TEL = "400-000-0000";
	/** 服务器地址（本机） */
	public static String SERVER_URL = "http://127.0.0.1:8080/";
}
