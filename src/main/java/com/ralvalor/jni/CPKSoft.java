/*
 * Static native bindings to the software crypto library cpksoftjni, covering SM2 signing and
 * encryption, SM3 and SM4, hashing, envelopes and Base64. Keys, certificates and user ids are
 * passed as byte arrays on each call, so the Java side holds no key or session state. Several
 * calls return arrays of byte arrays, so one native call can hand back more than one value.
 */
package com.ralvalor.jni;

public class CPKSoft {
	static {
		// Loaded once at class initialization; no method here can run if the library is missing.
		System.loadLibrary("cpksoftjni");
	}

	public native static byte[] GetJNIVersion();
	public native static byte[] GetRandom(int len);
	public native static byte[] CalPubKey(byte[] priKey, byte[] params);
	
	public native static int     VerifyData(byte[] pubKey, byte[] cipher, byte[] plain);
	public native static byte[]  SM2CalE(byte[] pubKey, byte[] cipher, byte[] userid, long time);
	public native static long[]  GetSignTimestamp(byte[] sig);
	public native static int     SM2Verify(byte[] pubKey, byte[] userid, byte[] sig);
	public native static int     VerifyFile(byte[] pubKey, byte[] cipher, byte[] plain);
	public native static byte[][]GetSignerId(byte[] sig);
	public native static byte[]  GetSignTime(byte[] sig);
	public native static byte[]  GetSignMatrixId(byte[] sig);
	
	public native static byte[]  EncryptData(byte[] pubKey, byte[] plain, byte[] params);
	public native static byte[]  MakeEnvelope(byte[] pubKey, byte[] certSn, byte[] info);
	/**
	 * Unlike the other encryption calls, this returns only an int and takes the key type as an int
	 * rather than as bytes.
	 */
	public native static int     EncryptFile(byte[] pubKey, byte[][] encAndSym, byte[][] plainAndRand, int key_type, byte[] pri_key_cipher, byte[] sig);
	public native static byte[]  SM2Encrypt(byte[] pubKey, byte[] userid, byte[] pri_key);
	public native static byte[][]GetEncId(byte[] env);
	public native static byte[]  GetEncMatrixId(byte[] env);
	
	public native static byte[][]SymEncrypt(byte[] key, byte[] key_type, byte[] plain);
	public native static byte[][]SymDecrypt(byte[] key, byte[] key_type, byte[] cipher);
	
	public native static byte[]  Hash(byte[] data, byte[] salt);
	
	public native static byte[][]GenEnvelope(byte[] cert, byte[] plain);
	public native static byte[][]GenDE(byte[] cert, byte[] buffer);
	
	public native static byte[]  EcPointEx(byte[] pub_key, byte[] prv_point);
	
	public native static byte[][]Base64Encode(byte[] plain);
	public native static byte[][]Base64Decode(byte[] cipher);
	public native static byte[][]SM2GenKeyPair();
	/**
	 * Differs from GMJni.SM2GetE by also taking a time value.
	 */
	public native static byte[]  SM2GetE(byte[] pubKey, byte[] userid, long time, byte[] cert_id);
	
	public native static byte[]  SM2Sign(byte[] pri_key, byte[] data);
	public native static int     SM2VerifyByPubKey(byte[] pubKey, byte[] plain, byte[] sig);
	public native static byte[]  SM2EncryptByPubKey(byte[] pubKey, byte[] plain);
	public native static byte[][]SM2Decrypt(byte[] pri_key, byte[] env);
	
	public native static byte[]  SM3(byte[] data);
	
	public native static byte[]  SM4Encrypt(byte[] key, byte[] plain);
	public native static byte[][]SM4Decrypt(byte[] key, byte[] cipher);
	
}
