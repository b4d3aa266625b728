/*
 * Device template bound to the CPK_CARD kind, with no behaviour of its own.
 */
package com.galretra.hardware;

public class CPKCard extends CPKDeviceTemplete {
	public CPKCard() {
		super(CPKDeviceEnum.CPK_CARD);
	}
}
