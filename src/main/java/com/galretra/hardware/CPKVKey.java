package com.galretra.hardware;

import com.galretra.exception.CPKException;

/**
 * CPK虚拟设备实体类
 *
 */
public class CPKVKey extends CPKDeviceTemplete {

	/**
	 * CPK虚拟设备构造方法
	 * @param vkeyFile 虚拟设备文件路径
	 * @throws CPKException
	 */
	public CPKVKey(String vkeyFile) throws CPKException {
		// Throws if the virtual device file cannot be opened.
		super(CPKDeviceEnum.CPK_VKEY, vkeyFile);
	}

}
