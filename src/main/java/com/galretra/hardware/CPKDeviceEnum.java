/*
 * Device kinds, each creating one CPKDevJniImpl on first use and then reusing it; getType is the
 * declaration position, so CPK_CARD is 1.
 */
package com.galretra.hardware;

import com.galretra.jni.CPKDevJni;
import com.galretra.jni.CPKDevJniImpl;

public enum CPKDeviceEnum {
	CPK_KEY,
	CPK_CARD,
	CPK_TCARD,
	CPK_VKEY,
	CPK_MKEY,
	CPK_PCIE
	;
	private CPKDevJni jni = null;

	public CPKDevJni getJni() {
		if(jni == null) {
			jni = new CPKDevJniImpl();
		}
		return jni;
	}

	public int getType() {
		return this.ordinal();
	}

}
