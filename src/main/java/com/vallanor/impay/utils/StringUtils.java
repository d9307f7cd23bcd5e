package com.vallanor.impay.utils;

/**
 * 字符串工具
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {
}
