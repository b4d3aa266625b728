package com.galretra.software;

import java.nio.charset.StandardCharsets;

import com.galretra.exception.CPKException;
import com.galretra.exception.CPKExceptionFactory;

/**
 * 工具类：字符串、字节与十六进制转换，及本地调用结果的检查
 */
public class Tool {

	/**
	 * 字符串转为UTF-8字节
	 */
	public static byte[] String2Bytes(String str) {
		return str.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * UTF-8字节转为字符串
	 */
	public static String Bytes2String(byte[] data) {
		return new String(data, StandardCharsets.UTF_8);
	}

	/**
	 * 字节转为十六进制文本
	 */
	public static String Bytes2Hex(byte[] data) {
		StringBuilder hex = new StringBuilder();
		for (byte b : data) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	/**
	 * A native byte[] result of 5 bytes or fewer is the text of an error code, turned into the
	 * factory's exception for that code.
	 */
	public static void dealRes(byte[] res) throws CPKException {
		if (res.length <= 5) {
			throw CPKExceptionFactory.getInstance().getException(Bytes2String(res));
		}
	}
}
