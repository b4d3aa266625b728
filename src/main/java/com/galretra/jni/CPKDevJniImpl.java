/*
 * Implements the device interface as a thin adapter: each interface method passes its arguments
 * unchanged to the static CPKDev method of the same name and returns that result as is, with no
 * checks or conversion. Because every call goes to static methods, this object holds no device
 * handle of its own, so several instances reach the same CPKDev calls. The type field is only
 * stored and read through its accessors; no device call in this class uses it.
 */
package com.galretra.jni;

import com.ralvalor.jni.CPKDev;

public class CPKDevJniImpl implements CPKDevJni {

	/**
	 * Device type recorded by a constructor or setType; it stays -1 when the no-argument
	 * constructor is used, and Open(int, byte[]) does not update it.
	 */
	public int type = -1;

	/**
	 * Unlike the other two constructors, this one opens the device as a side effect of
	 * construction, using the same type it records.
	 */
	public CPKDevJniImpl(int type, byte[] vkeyFile) {
		this.type = type;
		CPKDev.Open(type, vkeyFile);
	}

	/**
	 * Records the type without opening the device.
	 */
	public CPKDevJniImpl(int type) {
		this.type = type;
	}

	public CPKDevJniImpl() {

	}

	/**
	 * Returns the native version bytes undecoded; turning them into text is left to the caller.
	 */
	@Override
	public byte[] GetJNIVersion() {
		return CPKDev.GetJNIVersion();
	}

	@Override
	public int Open(int devType, byte[] vkeyFile) {
		return CPKDev.Open(devType, vkeyFile);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void Close() {
		CPKDev.Close();
	}

	@Override
	public byte[] GetSn() {
		return CPKDev.GetSn();
	}

	@Override
	public int[] VerifyPin(int pinType, byte[] pin) {
		return CPKDev.VerifyPin(pinType, pin);
	}

	@Override
	public int SetCachePin(int isCache, int days) {
		return CPKDev.SetCachePin(isCache, days);
	}

	@Override
	public int AutoVerifyPin() {
		return CPKDev.AutoVerifyPin();
	}

	@Override
	public int ModifyPin(int pinType, byte[] oldPin, byte[] newPin) {
		return CPKDev.ModifyPin(pinType, oldPin, newPin);
	}

	@Override
	public int UnlockPin(int pinType) {
		return CPKDev.UnlockPin(pinType);
	}

	@Override
	public int CreateFile(int fileId) {
		return CPKDev.CreateFile(fileId);
	}

	@Override
	public int WriteFile(int fileId, byte[] data) {
		return CPKDev.WriteFile(fileId, data);
	}

	@Override
	public byte[][] ReadFile(int fileId) {
		return CPKDev.ReadFile(fileId);
	}

	@Override
	public int DeleteFile(int fileId) {
		return CPKDev.DeleteFile(fileId);
	}

	@Override
	public byte[][] GetRandom(int randLen) {
		return CPKDev.GetRandom(randLen);
	}

	@Override
	public int WriteKeyCard(int keyIndex, byte[] keyCard) {
		return CPKDev.WriteKeyCard(keyIndex, keyCard);
	}

	@Override
	public byte[][] GetKeyId(int keyIndex, int isMatrixId) {
		return CPKDev.GetKeyId(keyIndex, isMatrixId);
	}

	@Override
	public byte[] SignData(int keyIndex, byte[] data) {
		return CPKDev.SignData(keyIndex, data);
	}

	@Override
	public byte[] SM2Sign(int keyIndex, byte[] E, long signTime) {
		return CPKDev.SM2Sign(keyIndex, E, signTime);
	}

	@Override
	public byte[] SignFile(int keyIndex, byte[] filename) {
		return CPKDev.SignFile(keyIndex, filename);
	}

	@Override
	public byte[][] DecryptData(int keyIndex, byte[] ciphertext) {
		return CPKDev.DecryptData(keyIndex, ciphertext);
	}

	@Override
	public int DecryptFile(int keyIndex, byte[] sfilename, byte[] ofilename) {
		return CPKDev.DecryptFile(keyIndex, sfilename, ofilename);
	}

	@Override
	public byte[][] SM2Decrypt(int keyIndex, byte[] ciphertext) {
		return CPKDev.SM2Decrypt(keyIndex, ciphertext);
	}

	@Override
	public byte[] SM4Encrypt(int keyType, byte[] inBuf) {
		return CPKDev.SM4Encrypt(keyType, inBuf);
	}

	@Override
	public byte[][] SM4Decrypt(int keyType, byte[] inBuf) {
		return CPKDev.SM4Decrypt(keyType, inBuf);
	}

	@Override
	public byte[] SHA1(byte[] inBuf) {
		return CPKDev.SHA1(inBuf);
	}

	@Override
	public byte[] OpenEnvelope(int keyIndex, byte[] envelope) {

		return CPKDev.OpenEnvelope(keyIndex, envelope);
	}

	@Override
	public byte[] GenEnv(byte[] pubMatrix, byte[] addresseeId) {
		return CPKDev.GenEnv(pubMatrix, addresseeId);
	}

	@Override
	public byte[] ApplyKey(byte[] pubMatrix, byte[] addresseeId) {
		return CPKDev.ApplyKey(pubMatrix, addresseeId);
	}

	@Override
	public byte[] OpenDE(int keyIndex, byte[] DE) {
		return CPKDev.OpenDE(keyIndex, DE);
	}

	@Override
	public byte[] OpenEnv(int isExport, int keyIndex, byte[] envelope) {
		return CPKDev.OpenEnv(isExport, keyIndex, envelope);
	}

	@Override
	public byte[] GenKeyCard(byte[] keyId, int period, byte[] sKey) {
		return CPKDev.GenKeyCard(keyId, period, sKey);
	}

	@Override
	public byte[] GetInnerDE() {
		return CPKDev.GetInnerDE();
	}

	@Override
	public byte[] RestoreKey(int keyIndex, byte[] innerDE) {
		return CPKDev.RestoreKey(keyIndex, innerDE);
	}

	/**
	 * 重置密码
	 * @param skey 密钥
	 * @param newPin utf-8格式的新密码
	 * @return
	 */
	@Override
	public int ResetPin(byte[] skey, byte[] newPin) {
		return CPKDev.ResetPin(skey, newPin);
	}

	/**
	 * 申请授权
	 * @param keyNum 授权数量
	 * @return
	 */
	@Override
	public byte[] ApplyLicense(int keyNum) {
		return CPKDev.ApplyLicense(keyNum);
	}

	/**
	 * 导入授权
	 * @param license
	 * @return
	 */
	@Override
	public int ImportLicense(byte[] license) {
		return CPKDev.ImportLicense(license);
	}

	@Override
	public int[] GetKeyNum() {
		return CPKDev.GetKeyNum();
	}

}
