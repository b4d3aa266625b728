/*
 * Opens the CPK_PCIE device through the template constructor, without a path.
 */
package com.galretra.hardware;

public class CPKPCIE extends CPKDeviceTemplete{
	
	public CPKPCIE(){
		super(CPKDeviceEnum.CPK_PCIE);
	}
}
