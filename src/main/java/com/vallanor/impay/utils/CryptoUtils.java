/*
 * Keeps one shared transaction counter behind synchronized methods and offers static RSA and MD5
 * helpers that return uppercase hex, or "" after logging a failure.
 */
package com.vallanor.impay.utils;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * 加密与流水号工具
 */
public class CryptoUtils {

	private static CryptoUtils instance;
	/**
	 * Starts at 0 and is raised only by getTransLogNo.
	 */
	private long transLogNo;
	private boolean transLogUpdate;

	public static synchronized CryptoUtils getInstance() {
		if (instance == null) {
			instance = new CryptoUtils();
		}
		return instance;
	}

	/** 要求下次取新的流水号 */
	public synchronized void setTransLogUpdate(boolean transLogUpdate) {
		this.transLogUpdate = transLogUpdate;
	}

	/** 当前流水号，要求更新时先加一 */
	public synchronized String getTransLogNo() {
		// Each true flag raises the number once: from 0, setTransLogUpdate(true) followed by two
		// calls gives "1" and then "1" again.
		if (transLogUpdate) {
			transLogNo++;
			transLogUpdate = false;
		}
		return String.valueOf(transLogNo);
	}

	/** 用模数（十六进制）与指数 65537 的公钥对 密码+账号 做 RSA 加密，返回大写十六进制 */
	public static String pwdRSA(String password, String account, String modulus) {
		try {
			// The hex modulus and the fixed exponent 65537 form the key. Password and account are
			// joined with no separator. PKCS#1 padding is random, so equal input gives different
			// output.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new RSAPublicKeySpec(new BigInteger(modulus, 16),
							BigInteger.valueOf(65537)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return toHex(cipher.doFinal((password + account).getBytes("UTF-8")));
		} catch (Exception e) {
			LogUtil.printError("RSA加密失败：" + e);
			return "";
		}
	}

	/** 文本 UTF-8 字节的 MD5，十六进制 */
	public static String MD5(String text) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			LogUtil.printError("MD5失败：" + e);
			return "";
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// %02X turns a byte into two digits and treats negatives as unsigned: -1 becomes "FF"
			// and 5 becomes "05".
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}
}
