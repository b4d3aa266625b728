package com.galretra.hardware;

/**
 * CPK TF卡实体类
 *
 */
public class CPKTFCard extends CPKDeviceTemplete {

	/**
	 * CPK TF卡类型构造方法
	 * 
	 */
	public CPKTFCard() {
		// Opened through the constructor that takes no file path.
		super(CPKDeviceEnum.CPK_TCARD);
	}

}
