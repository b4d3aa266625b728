/*
 * User roles with the native codes 2 for normal and 1 for super users.
 */
package com.galretra.hardware;

import java.io.Serializable;

/**
 * 用户类型枚举类
 *
 */
public enum UserType implements Serializable {
	NORMAL_USER(2),SUPER_USER(1);
	
	private int type=2;
	UserType(int type){
		this.type=type;
	}
	public int getType() {
		return type;
	}
}
