/*
 * Maps each identity kind to a slot index from 0 to 15, which the device methods pass natively as
 * the key index.
 */
package com.galretra.hardware;

/**
 * 身份标识枚举类
 */
public enum Identification {
	SERIAL_NUMBER(0),
	REAL_NAME(1),
	CELL_PHONE(2),
	EMAIL(3),
	IDCARD(4),
	BANK_CARD(5),
	RESERVED1(6),
	RESERVED2(7),
	RESERVED3(8),
	RESERVED4(9),
	RESERVED5(10),
	RESERVED6(11),
	RESERVED7(12),
	RESERVED8(13),
	RESERVED9(14),
	RESERVED10(15);
	
	private int index;
	Identification(int index){
		this.index=index;
	}
	public int getIndex() {
		return index;
	}
}
