/*
 * Builds CPK exceptions from error codes, looking up each message in errcode.properties, which is
 * loaded once when the class initializes and held by a single shared instance.
 */
package com.galretra.exception;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CPKExceptionFactory {
	private static CPKExceptionFactory instance = new CPKExceptionFactory();
	private Properties prop = new Properties();

	public static CPKExceptionFactory getInstance() {
		return instance;
	}

	
	public CPKException getException(String code) {
		String msg = getExceptionMsg(code);
		// A code beginning with "30", such as "3001", yields a CPKPinException; any other code
		// yields a plain CPKException.
		if (code.startsWith("30")) {
			CPKPinException ex = new CPKPinException(msg, code);
			return ex;
		}
		CPKException ex = new CPKException(msg, code);
		return ex;
	}
	

	private CPKExceptionFactory() {
		try (InputStream in = this.getClass().getClassLoader().getResourceAsStream("errcode.properties")) {
			prop.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String getExceptionMsg(String code) {
		// An unknown code, or any code if loading failed, gets the fixed fallback message.
		return prop.getProperty(code, "未知错误");
	}

}
