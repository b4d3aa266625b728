/*
 * Builds a small random test matrix from four fresh SM2 pairs. Their public keys, in hex and
 * colon-separated after "MATRIX01", form pub, and their private keys form pri as UTF-8 bytes, so
 * entry i of each comes from the same pair.
 */
package com.galretra.software;

import com.galretra.exception.CPKException;
import com.galretra.software.CPKSoftwareApi.KeyPair;

/**
 * A small CPK public matrix and its private matrix, made from SM2GenKeyPair pairs.
 */
public class TestMatrix {
	public static final String ID = "MATRIX01";
	public final String pub;
	public final byte[] pri;

	public TestMatrix() throws CPKException {
		StringBuilder pubText = new StringBuilder(ID);
		StringBuilder priText = new StringBuilder(ID);
		for (int i = 0; i < 4; i++) {
			KeyPair pair = CPKSoftwareApi.getInstance().SM2GenKeyPair();
			pubText.append(':').append(Tool.Bytes2Hex(pair.getPubKey()));
			priText.append(':').append(Tool.Bytes2Hex(pair.getPriKey()));
		}
		pub = pubText.toString();
		pri = Tool.String2Bytes(priText.toString());
	}
}
