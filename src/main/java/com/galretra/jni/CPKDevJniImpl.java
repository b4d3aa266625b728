package com.galretra.jni;

import com.ralvalor.jni.CPKDev;

/**
 * Every method forwards to a static CPKDev method and passes no per-instance handle. The only
 * state kept here is the type field, and no device call reads it.
 */
public class CPKDevJniImpl implements CPKDevJni {

	/**
	 * -1 is the value left by the no-argument constructor. Only the constructors and setType
	 * change it.
	 */
	public int type = -1;

	/**
	 * Opens the device at construction. The status returned by CPKDev.Open is not kept, so callers
	 * that need it must call Open themselves.
	 */
	public CPKDevJniImpl(int type, byte[] vkeyFile) {
		this.type = type;
		CPKDev.Open(type, vkeyFile);
	}

	/**
	 * Records the type only and opens nothing.
	 */
	public CPKDevJniImpl(int type) {
		this.type = type;
	}

	public CPKDevJniImpl() {

	}

	@Override
	public byte[] GetJNIVersion() {
		return CPKDev.GetJNIVersion();
	}

	/**
	 * Uses devType as given and leaves the type field unchanged, so getType can differ from the
	 * device actually opened.
	 */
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
		int[] res = CPKDev.VerifyPin(pinType, pin);
		return res;
	}

	@Override
	public int SetCachePin(int isCache, int days) {
		int rv = CPKDev.SetCachePin(isCache, days);
		return rv;
	}

	@Override
	public int AutoVerifyPin() {
		int rv = CPKDev.AutoVerifyPin();
		return rv;
	}

	@Override
	public int ModifyPin(int pinType, byte[] oldPin, byte[] newPin) {
		int rv = CPKDev.ModifyPin(pinType, oldPin, newPin);
		return rv;
	}

	@Override
	public int UnlockPin(int pinType) {
		int rv = CPKDev.UnlockPin(pinType);
		return rv;
	}

	@Override
	public int CreateFile(int fileId) {
		int rv = CPKDev.CreateFile(fileId);
		return rv;
	}

	@Override
	public int WriteFile(int fileId, byte[] data) {
		int rv = CPKDev.WriteFile(fileId, data);
		return rv;
	}

	@Override
	public byte[][] ReadFile(int fileId) {
		byte[][] rv = CPKDev.ReadFile(fileId);
		return rv;
	}

	@Override
	public int DeleteFile(int fileId) {
		int rv = CPKDev.DeleteFile(fileId);
		return rv;
	}

	@Override
	public byte[][] GetRandom(int randLen) {
		byte[][] rv = CPKDev.GetRandom(randLen);
		return rv;
	}

	@Override
	public int WriteKeyCard(int keyIndex, byte[] keyCard) {
		int rv = CPKDev.WriteKeyCard(keyIndex, keyCard);
		return rv;
	}

	/**
	 * isMatrixId is passed as the interface's type argument, choosing between the user ID and the
	 * user matrix ID.
	 */
	@Override
	public byte[][] GetKeyId(int keyIndex, int isMatrixId) {
		byte[][] rv = CPKDev.GetKeyId(keyIndex, isMatrixId);
		return rv;
	}

	@Override
	public byte[] SignData(int keyIndex, byte[] data) {
		byte[] res = CPKDev.SignData(keyIndex, data);
		return res;
	}

	@Override
	public byte[] SM2Sign(int keyIndex, byte[] E, long signTime) {
		byte[] res = CPKDev.SM2Sign(keyIndex, E, signTime);
		return res;
	}

	@Override
	public byte[] SignFile(int keyIndex, byte[] filename) {
		byte[] res = CPKDev.SignFile(keyIndex, filename);
		return res;
	}

	@Override
	public byte[][] DecryptData(int keyIndex, byte[] ciphertext) {
		byte[][] rv = CPKDev.DecryptData(keyIndex, ciphertext);
		return rv;
	}

	@Override
	public int DecryptFile(int keyIndex, byte[] sfilename, byte[] ofilename) {
		int rv = CPKDev.DecryptFile(keyIndex, sfilename, ofilename);
		return rv;
	}

	@Override
	public byte[][] SM2Decrypt(int keyIndex, byte[] ciphertext) {
		byte[][] rv = CPKDev.SM2Decrypt(keyIndex, ciphertext);
		return rv;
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

		byte[] rv = CPKDev.OpenEnvelope(keyIndex, envelope);
		return rv;
	}

	@Override
	public byte[] GenEnv(byte[] pubMatrix, byte[] addresseeId) {
		byte[] rv = CPKDev.GenEnv(pubMatrix, addresseeId);
		return rv;
	}

	@Override
	public byte[] ApplyKey(byte[] pubMatrix, byte[] addresseeId) {
		byte[] rv = CPKDev.ApplyKey(pubMatrix, addresseeId);
		return rv;
	}

	@Override
	public byte[] OpenDE(int keyIndex, byte[] DE) {
		byte[] rv = CPKDev.OpenDE(keyIndex, DE);
		return rv;
	}

	@Override
	public byte[] OpenEnv(int isExport, int keyIndex, byte[] envelope) {
		byte[] rv = CPKDev.OpenEnv(isExport, keyIndex, envelope);
		return rv;
	}

	@Override
	public byte[] GenKeyCard(byte[] keyId, int period, byte[] sKey) {
		byte[] rv = CPKDev.GenKeyCard(keyId, period, sKey);
		return rv;
	}

	@Override
	public byte[] GetInnerDE() {
		byte[] rv = CPKDev.GetInnerDE();
		return rv;
	}

	@Override
	public byte[] RestoreKey(int keyIndex, byte[] innerDE) {
		byte[] rv = CPKDev.RestoreKey(keyIndex, innerDE);
		return rv;
	}

	/**
	 * 重置密码
	 * @param skey 密钥
	 * @param newPin utf-8格式的新密码
	 * @return
	 */
	@Override
	public int ResetPin(byte[] skey, byte[] newPin) {
		int rv = CPKDev.ResetPin(skey, newPin);
		return rv;
	}

	/**
	 * 申请授权
	 * @param keyNum 授权数量
	 * @return
	 */
	@Override
	public byte[] ApplyLicense(int keyNum) {
		byte[] rv = CPKDev.ApplyLicense(keyNum);
		return rv;
	}

	/**
	 * 导入授权
	 * @param license
	 * @return
	 */
	@Override
	public int ImportLicense(byte[] license) {
		int rv = CPKDev.ImportLicense(license);
		return rv;
	}

	@Override
	public int[] GetKeyNum() {
		return CPKDev.GetKeyNum();
	}

}
