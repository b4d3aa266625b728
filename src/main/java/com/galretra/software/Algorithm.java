/*
 * Lists the symmetric cipher choices, each carrying a fixed name string built from cipher, key
 * size and mode, such as "AES-128-CBC", which getAlgorithm returns.
 */
package com.galretra.software;

/**
 * 对称密码算法枚举类
 */
public enum Algorithm {

	AES_128_ECB("AES-128-ECB"),
	AES_128_CBC("AES-128-CBC"),
	AES_128_OFB("AES-128-OFB"),
	AES_128_CFB("AES-128-CFB"),
	AES_192_ECB("AES-192-ECB"),
	AES_192_CBC("AES-192-CBC"),
	AES_192_OFB("AES-192-OFB"),
	AES_192_CFB("AES-192-CFB"),
	AES_256_ECB("AES-256-ECB"),
	AES_256_CBC("AES-256-CBC"),
	AES_256_OFB("AES-256-OFB"),
	AES_256_CFB("AES-256-CFB"),
	AES_128_CFB1("AES-128-CFB1"),
	AES_192_CFB1("AES-192-CFB1"),
	AES_256_CFB1("AES-256-CFB1"),
	AES_128_CFB8("AES-128-CFB8"),
	AES_192_CFB8("AES-192-CFB8"),
	AES_256_CFB8("AES-256-CFB8"),
	DES_ECB("DES-ECB"),
	DES_CBC("DES-CBC"),
	DES_OFB("DES-OFB"),
	DES_CFB("DES-CFB"),
	DES_EDE("DES-EDE"),
	DES_EDE_CBC("DES-EDE-CBC"),
	DES_EDE_CFB("DES-EDE-CFB"),
	DES_EDE_OFB("DES-EDE-OFB"),
	DES_CFB1("DES-CFB1"),
	DES_CFB8("DES-CFB8"),
	DES_EDE3("DES-EDE3"),
	DES_EDE3_CFB("DES-EDE3-CFB"),
	DES_EDE3_OFB("DES-EDE3-OFB"),
	DES_EDE3_CFB8("DES-EDE3-CFB8"),
	DES_EDE3_CBC("DES-EDE3-CBC");

	/**
	 * Set once by the constructor and never changed, since no setter exists.
	 */
	private String algorithm = null;

	private Algorithm(String alt) {
		this.algorithm = alt;
	}

	public String getAlgorithm() {
		return this.algorithm;
	}
}
