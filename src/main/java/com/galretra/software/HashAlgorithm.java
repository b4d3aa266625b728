package com.galretra.software;

/**
 * 摘要算法枚举类
 */
public enum HashAlgorithm {

	MD5("MD5"),
	SHA1("SHA1"),
	SHA224("SHA224"),
	SHA256("SHA256"),
	SHA384("SHA384"),
	SHA512("SHA512"),
	SM3("SM3");

	private String algorithm = null;

	private HashAlgorithm(String alt) {
		this.algorithm = alt;
	}

	/**
	 * Returns the digest name that CPKSoftwareApi hands to the native code.
	 */
	public String getAlgorithm() {
		return this.algorithm;
	}
}
