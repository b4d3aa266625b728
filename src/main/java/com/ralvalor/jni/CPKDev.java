/*
 * Static native bindings to the device library: loading the class loads cpkdevjni, and every call
 * goes straight to native code with plain ints and byte arrays. Open and Close take no handle, so
 * any connection state is kept on the native side rather than in Java objects. Results come back
 * as an int, a byte array, or an array of these when one call returns several values.
 */
package com.ralvalor.jni;

public class CPKDev {
	static {
		// Runs once at class initialization; if the library cannot be found, the first use of the
		// class fails before any method runs.
		System.loadLibrary("cpkdevjni");
	}

	public native static byte[] GetJNIVersion();
	
	public native static int Open(int type, byte[] config);
	public native static int Close();
	
	public native static byte[] GetSn();
	
	/**
	 * Unlike the other PIN calls, this returns an int array, so one call can report more than a
	 * single number.
	 */
	public native static int[]  VerifyPin(int UserType, byte[] pin);
	public native static int    SetCachePin(int UserType, int policy);
	public native static int    AutoVerifyPin();
	public native static int    ModifyPin(int UserType, byte[] old_pin, byte[] new_pin);
	public native static int    UnlockPin(int UserType);
	
	public native static int     CreateFile(int fileid);
	public native static int     WriteFile(int fileid, byte[] data);
	public native static byte[][]ReadFile(int fileid);
	public native static int     DeleteFile(int fileid);
	
	public native static byte[][]GetRandom(int len);
	
	public native static int   WriteKeyCard(int keytype, byte[] data);
	public native static byte[][]GetKeyId(int flag, int keytype);
	
	public native static byte[]SignData(int keytype,  byte[] data);
	public native static byte[]SM2Sign(int keytype,  byte[] userid, long time);
	public native static byte[]SignFile(int keytype, byte[] filepath);
	
	public native static byte[][]DecryptData(int keytype, byte[] cipher);
	public native static int     DecryptFile(int keytype, byte[] encpath, byte[] decpath);
	public native static byte[][]SM2Decrypt(int keytype, byte[] cipher);
	public native static byte[]  SM4Encrypt(int keytype, byte[] plain);
	public native static byte[][]SM4Decrypt(int keytype, byte[] cipher);
	
	public native static byte[]  SHA1(byte[] plain);
	
	public native static byte[]  OpenEnvelope(int keytype, byte[] envelope);
	public native static byte[]  GenEnv(byte[] publicKey, byte[] certSn);
	public native static byte[]  ApplyKey(byte[] key, byte[] count);
	public native static byte[]  OpenDE(int key_type, byte[] data);
	public native static byte[]  OpenEnv(int flag, int key_type, byte[] envelope);
	public native static byte[]  GenKeyCard(byte[] pin, int key_type, byte[] info);
	public native static byte[]  GetInnerDE();
	public native static byte[]  RestoreKey(int key_type, byte[] envelope);
	public native static int     ResetPin(byte[] admin_pin, byte[] new_user_pin);
	public native static byte[]  ApplyLicense(int days);
	public native static int     ImportLicense(byte[] license);
	public native static int[]   GetKeyNum();
}
