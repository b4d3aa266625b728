/*
 * Symmetric key kinds and the numeric codes sent to the native SM4 calls.
 */
package com.galretra.hardware;

/**
 * 对称密钥类型枚举类
 */
public enum SymKeyType {
	FILE_KEY(0),
	ENVELOP_KEY(1);
	
	private int type;
	SymKeyType(int type){
		this.type=type;
	}
	public int getType() {
		return type;
	}

}
