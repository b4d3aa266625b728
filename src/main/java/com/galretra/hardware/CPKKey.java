/*
 * Opens the CPK_KEY device through the template constructor, without a path.
 */
package com.galretra.hardware;

/**
 * CPK安全盾实体类
 *
 */
public class CPKKey extends CPKDeviceTemplete{
	
	/**
	 * CPK安全盾构造方法
	 */
	public CPKKey(){
		super(CPKDeviceEnum.CPK_KEY);
	}

}
