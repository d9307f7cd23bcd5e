/*
 * Holds the addresses of the bundled web modules the app opens. Most join an asset prefix to a
 * module folder and a page path, so URL_TRAFFIC_PAY becomes the prefix plus
 * "40001/www/index.html". Two are external pages. The fields are public static, so any class can
 * read them.
 */
package com.vallanor.impay.cordova;

/**
 * 插件的URL地址
 */
public class CordovaUrlTool {
	
	/** 前缀定义 */
	private static String prefix =  "file:///android_asset/web/www/";
	/**
	 * The web-shop constants below are built on this base rather than on prefix.
	 */
	private static String prefix_oline =  "file:///android_asset/web/www/80000";
	
	/**圈子*/
	public static String URL_QUANZI =    prefix_oline+"weshop/store/index.html#/favstores/list";
	/**赋大哥*/
	public static String URL_FUDAIN =   prefix+"20003/www/index.html";
	/**我的赋大哥*/
	public static String URL_MYFUDAIN = prefix+"20002/www/demo/weidian.html#!myWeidian/1";
	/**我的微店*/
	public static String URL_WEB_SHOP = prefix_oline+"weshop/store/index.html";
	/**微店首页*/
	public static String URL_WEB_SHOP_HOME = prefix_oline+"weshop/store/index.html";
	/**我的微店订单*/
	public static String URL_MY_ORDER = prefix_oline+"weshop/store/index.html#/order/list ";
	/**交通缴费*/
	public static String URL_TRAFFIC_PAY =  prefix+"40001/www/index.html";
	/**飞机票*/
	public static String URL_AIR_TICKET =  prefix+"40002/www/index.html";
	/**游戏点卡*/
	public static String URL_GAME_CARD = prefix+"20014/www/demo/spa.html";
	/**客服帮助*/
	public static String URL_CUSTOMER_HELP = "http://help.example/appquestion/showpage";
	/**P2P*/
	public static String URL_P2P = prefix+"30014/www/view/index.html";
	/**金银猫*/
	public static String URL_JYM = "https://partner.example/activities/index.html?contractid=CONTRACT_ID";
	/**网信*/
	public static String URL_WANGXIN =  prefix+"99998/www/index.html";
	


}
