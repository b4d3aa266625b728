/*
 * Static native SM2 bindings from the GMJni library; the static block at the end still runs at
 * class initialization, before any of these methods can be called.
 */
package com.ralvalor.jni;

public class GMJni {
	public native static byte[] GetJNIVersion();
	public native static byte[] SM2GetE(byte[] pubKey, byte[] userid, byte[] cert_id);
	public native static byte[] SM2Sign(byte[] pri_key, byte[] data);
	public native static int    SM2Verify(byte[] pubKey, byte[] plain, byte[] sig);
	public native static byte[] CalPubKey(byte[] prvKey, byte[] params);
	public native static byte[] GetPriKey(byte[] cipher);
	public native static byte[] GetKeyId(byte[] pubKey);
	
	static{
		System.loadLibrary("GMJni");
	}
}
