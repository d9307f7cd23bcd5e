/*
 * Both methods build a new formatter per call and use the default time zone; at 14:05:09 the
 * HHmmss form gives "140509".
 */
package com.vallanor.impay.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

	/** 当前日期 yyyyMMdd */
	public static String getCurrentTimeFormType1() {
		return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
	}

	/** 当前时间 HHmmss */
	public static String getCurrentTimeFormType2() {
		return new SimpleDateFormat("HHmmss", Locale.getDefault()).format(new Date());
	}
}
