/*
 * Implements the CPKDevice operations by forwarding each call to a native device interface and
 * turning its status codes into exceptions. A constructor takes the native object from the device
 * kind and opens the device; every later call goes through that same object until close. Native
 * results come in four shapes: a plain int status, an int array with the status first, a
 * two-element byte array holding a decimal status string and then the payload, or a single byte
 * array passed through Tool.dealRes before being returned. Status 0 means success; other codes are
 * mostly mapped to exceptions by the shared factory.
 */
package com.galretra.hardware;

import com.galretra.exception.CPKException;
import com.galretra.exception.CPKExceptionFactory;
import com.galretra.exception.CPKPinException;
import com.galretra.jni.CPKDevJni;
import com.galretra.software.Tool;

import java.io.UnsupportedEncodingException;

public abstract class CPKDeviceTemplete implements CPKDevice {
	/**
	 * Turns a numeric status, given as its decimal string, into the exception to throw; used for
	 * every code not handled inline.
	 */
	private CPKExceptionFactory exFactory=CPKExceptionFactory.getInstance();
	/**
	 * Set by both constructors and used by every method, so no device call works before
	 * construction or after close.
	 */
	private CPKDevJni jni=null;
	
	/**
	 * 构造方法，指定生成虚拟设备或连接实际设备，并打开设备
	 * @param device 设备类型
	 * @param vkeyFile 虚拟设备文件的路径
	 * @throws CPKException
	 */
	public CPKDeviceTemplete(CPKDeviceEnum device,String vkeyFile) throws CPKException{
		this.jni=device.getJni();
		// Any nonzero open status is reported as code 2000, whatever the native layer returned.
		int rv=jni.Open(device.getType(), Tool.String2Bytes(vkeyFile));
		if(rv!=0) {
			throw new CPKException("虚拟设备未找到", "2000");
		}
	}
	
	/**
	 * 构造方法，指定生成虚拟设备或连接实际设备，并打开设备
	 * @param device 设备类型
	 */
	public CPKDeviceTemplete(CPKDeviceEnum device) {
		this.jni=device.getJni();
		// Passes null as the file path.
		jni.Open(device.getType(), null);
	}
	
	@Override
	public String getJNIVersion() {
		byte[] rv=jni.GetJNIVersion();
		// Decoded with the platform default charset.
		return new String(rv);
	}

	@Override
	public void verifyPin(UserType userType, String pin) throws CPKPinException, CPKException {
		// The PIN string is encoded with the platform default charset.
		this.verifyPin(userType, pin.getBytes());
	}

	@Override
	public void verifyPin(UserType userType, byte[] pin) throws CPKPinException, CPKException {
		// rv[0] is the status and rv[1] the remaining retry count that is attached to the thrown
		// exception.
		int[] rv=jni.VerifyPin(userType.getType(), pin);
		if(rv[0]==0) {
			return;
		}else if(rv[0]==2000) {
			throw new CPKException("设备未找到",String.valueOf(rv[0]));
		}else if(rv[0]==3001) {
			// Type and length errors are thrown without a retry count.
			throw new CPKPinException("口令类型错误","3001",false);
		}else if(rv[0]==3003) {
			throw new CPKPinException("口令长度错误","3003",false);
		}
		// Other codes always end as a CPKPinException carrying the retry count; a non-PIN factory
		// exception is wrapped, so status 3002 with rv[1]=2 gives a PIN exception saying 2 tries
		// remain.
		CPKException ex=exFactory.getException(String.valueOf(rv[0]));
		if(ex instanceof CPKPinException) {
			((CPKPinException)ex).setLeftTimes(rv[1]);
			throw ex;
		}else {
			CPKPinException pinEx=new CPKPinException(ex,String.valueOf(rv[0]));
			pinEx.setLeftTimes(rv[1]);
			throw pinEx;
		}
	}

	@Override
	public void setCachePin(int isCache, int days) throws CPKException {
		int rv=jni.SetCachePin(isCache, days);
		if(rv==0) {
			return;
		}else if(rv==2000) {
			throw new CPKException("设备未找到",String.valueOf(rv));
		}
		// PIN exceptions from the factory are thrown as is; any other kind is rewrapped with the
		// same code.
		CPKException ex=exFactory.getException(String.valueOf(rv));
		if(ex instanceof CPKPinException) {
			throw ex;
		}
		throw new CPKException(ex,String.valueOf(rv));
	}

	@Override
	public void autoVerifyPin() throws CPKException {
		int rv=jni.AutoVerifyPin();
		if(rv==0) {
			return;
		}else if(rv==2000) {
			throw new CPKException("设备未找到",String.valueOf(rv));
		}
		CPKException ex=exFactory.getException(String.valueOf(rv));
		if(ex instanceof CPKPinException) {
			throw ex;
		}
		throw new CPKException(ex,String.valueOf(rv));
	}
	
	@Override
	public String getSn() throws CPKException {
		byte[] rv=jni.GetSn();
		Tool.dealRes(rv);
		return Tool.Bytes2String(rv);
	}

	@Override
	public void close() {
		jni.Close();
	}

	@Override
	public void modifyPin(UserType userType, String oldPin, String newPin) throws CPKPinException, CPKException {
		// The old PIN is checked first, so a wrong old PIN fails here with its retry count before
		// ModifyPin runs.
		verifyPin(userType, oldPin);
		int rv=-1;
		try {
			// Both PINs are sent as ISO-8859-1 bytes, one byte per character.
			rv=jni.ModifyPin(userType.getType(), oldPin.getBytes("ISO-8859-1"), newPin.getBytes("ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
			throw new CPKPinException(e);
		}
		if(rv!=0) {
			// The old PIN has already passed, so codes 3001 and 3003 refer to the new PIN.
			if(rv==3001) {
				throw new CPKPinException("新口令类型错误","3001",false);
			}else if(rv==3003) {
				throw new CPKPinException("新口令长度错误","3003",false);
			}
			// As in verifyPin, the caller always gets a CPKPinException, but here with no retry
			// count set.
			CPKException ex=exFactory.getException(String.valueOf(rv));
			if(ex instanceof CPKPinException) {
				throw ex;
			} else {
				throw new CPKPinException(ex,String.valueOf(rv));
			}
		}
	}

	@Override
	public void unlockPin(UserType userType) throws CPKException {
		int rv=jni.UnlockPin(userType.getType());
		if(rv!=0) {
			// Every nonzero status goes straight to the factory, with no inline cases and no
			// rewrapping.
			CPKException ex=exFactory.getException(String.valueOf(rv));
			throw ex;
		}
	}

	@Override
	public void createFile(int fileId) throws CPKException {
		int rv=jni.CreateFile(fileId);
		if(rv!=0) {
			CPKException ex=exFactory.getException(String.valueOf(rv));
			throw ex;
		}
	}

	@Override
	public void writeFile(int fileId, String fileData) throws CPKException {
		int rv=jni.WriteFile(fileId, fileData.getBytes());
		if(rv!=0) {
			CPKException ex=exFactory.getException(String.valueOf(rv));
			throw ex;
		}
	}

	@Override
	public String readFile(int fileId) throws CPKException {
		byte[][] rv=jni.ReadFile(fileId);
		// The status is compared as text, so success must come back as exactly the string "0".
		String errcode=new String(rv[0]);
		if(!errcode.equals("0")) {
			CPKException ex=exFactory.getException(errcode);
			throw ex;
		}
		// File content is decoded with the platform default charset.
		return new String(rv[1]);
	}

	@Override
	public void deleteFile(int fileId) throws CPKException {
		int rv=jni.DeleteFile(fileId);
		if(rv!=0) {
			CPKException ex=exFactory.getException(String.valueOf(rv));
			throw ex;
		}
	}

	@Override
	public String getRandom(int randLen) throws CPKException {
		byte[][] rv=jni.GetRandom(randLen);
		String errcode=new String(rv[0]);
		if(!errcode.equals("0")) {
			CPKException ex=exFactory.getException(errcode);
			throw ex;
		}
		// The random bytes are returned as a hex string rather than raw bytes.
		return Tool.Bytes2Hex(rv[1]);
	}

	@Override
	public void writeKeyCard(Identification keyIndex, byte[] keyCard) throws CPKException {
		int rv=jni.WriteKeyCard(keyIndex.getIndex(), keyCard);
		if(rv!=0) {
			CPKException ex=exFactory.getException(String.valueOf(rv));
			throw ex;
		}
	}

	@Override
	public String getKeyId(Identification keyIndex, boolean isMatrix) throws CPKException {
		String keyId=null;
		// The boolean is sent as 1 for the matrix form of the ID and 0 otherwise.
		byte[][] rv=jni.GetKeyId(keyIndex.getIndex(),isMatrix?1:0);
		String errcode=new String(rv[0]);
		if(!errcode.equals("0")) {
			CPKException ex=exFactory.getException(errcode);
			throw ex;
		}
		try {
			// The ID is decoded as UTF-8, unlike the file and version strings.
			keyId=new String(rv[1],"UTF-8");
		} catch (UnsupportedEncodingException e) {
			CPKException ex=new CPKException(e);
			throw ex;
		}
		return keyId;
	}

	@Override
	public byte[] sign(Identification keyIndex, byte[] data) throws CPKException {
		byte[] rv=jni.SignData(keyIndex.getIndex(), data);
		Tool.dealRes(rv);
		return rv;
	}
	
	@Override
	public byte[] SM2Sign(Identification keyIndex, byte[] E, long signTime) throws CPKException {
		byte[] rv=jni.SM2Sign(keyIndex.getIndex(), E, signTime);
		Tool.dealRes(rv);
		return rv;
	}

	@Override
	public byte[] decrypt(Identification keyIndex, byte[] ciphertext) throws CPKException {
		byte[][] rv=jni.DecryptData(keyIndex.getIndex(), ciphertext);
		String errcode=new String(rv[0]);
		if(!errcode.equals("0")) {
			CPKException ex=exFactory.getException(errcode);
			throw ex;
		}
		return rv[1];
	}
	
	@Override
	public byte[] SM2Decrypt(Identification keyIndex, byte[] ciphertext) throws CPKException {
		byte[][] rv=jni.SM2Decrypt(keyIndex.getIndex(), ciphertext);
		String errcode=new String(rv[0]);
		if(!errcode.equals("0")) {
			CPKException ex=exFactory.getException(errcode);
			throw ex;
		}
		return rv[1];
	}
	
	@Override
	public byte[] SM4Encrypt(SymKeyType keyType,byte[] cleartext) throws CPKException {
		byte[] rv=jni.SM4Encrypt(keyType.getType(), cleartext);
		Tool.dealRes(rv);
		return rv;
	}

	@Override
	public byte[] SM4Decrypt(SymKeyType keyType,byte[] ciphertext) throws CPKException {
		byte[][] rv=jni.SM4Decrypt(keyType.getType(), ciphertext);
		String errcode=new String(rv[0]);
		if(!errcode.equals("0")) {
			CPKException ex=exFactory.getException(errcode);
			throw ex;
		}
		return rv[1];
	}

	@Override
	public byte[] sha1(byte[] data) throws CPKException {
		// Empty input is rejected before the native call; a null array fails on the length check.
		if(data.length==0) {
			CPKException ex=new CPKException("源数据长度不能为0");
			throw ex;
		}
		byte[] rv=jni.SHA1(data);
		Tool.dealRes(rv);
		return rv;
	}

	@Override
	public byte[] openEnvelope(Identification keyIndex, byte[] envelope) throws CPKException {
		byte[] rv=jni.OpenEnvelope(keyIndex.getIndex(), envelope);
		Tool.dealRes(rv);
		return rv;
	}

	@Override
	public byte[] makeEnvelope(String pubmatrix, String addresseeId) throws CPKException {
		byte[] rv=jni.GenEnv(pubmatrix.getBytes(),addresseeId.getBytes());
		Tool.dealRes(rv);
		return rv;
	}
	
	@Override
	public byte[] applyKey(String pubMatrix, String addresseeId) throws CPKException {
		byte[] rv=jni.ApplyKey(pubMatrix.getBytes(), addresseeId.getBytes());
		Tool.dealRes(rv);
		return rv;
	}


	@Override
	public byte[] openEnvelope(Identification keyIndex, byte[] envelope, boolean isExport) throws CPKException {
		// With isExport the native result is checked by Tool.dealRes and returned; without it, no
		// payload is expected and only an error code can come back.
		int isExp=isExport?1:0;
		byte[] rv=jni.OpenEnv(isExp, keyIndex.getIndex(), envelope);
		if(isExport) {
			Tool.dealRes(rv);
			return rv;
		}else {
			// a short result is an error code
			if(rv==null||rv.length>5) {
				return null;
			}
			String errcode=new String(rv);
			CPKException ex=exFactory.getException(errcode);
			throw ex;
		}
	}



	@Override
	public byte[] genKeyCard(String keyId, int period, byte[] skey) throws CPKException {
		byte[] rv=jni.GenKeyCard(keyId.getBytes(), period, skey);
		Tool.dealRes(rv);
		return rv;
	}


	@Override
	public String getMatrixId(Identification keyIndex) throws CPKException {
		// The matrix ID is the part after the first "@": "abc@m01" gives "m01", "abc" throws, and
		// "a@b@c" gives "b".
		String id=getKeyId(keyIndex, true);
		String[] parts=id.split("@");
		if(parts.length<2) {throw new CPKException("can't get matrix id");}
		return parts[1];
	}

	@Override
	public byte[] getInnerDE() throws CPKException {
		byte[] de=jni.GetInnerDE();
		Tool.dealRes(de);
		return de;
	}

	@Override
	public byte[] openDE(Identification keyIndex, byte[] DE) throws CPKException {
		byte[] skey=jni.OpenDE(keyIndex.getIndex(), DE);
		Tool.dealRes(skey);
		return skey;
	}

	@Override
	public byte[] restoreKey(Identification keyIndex, byte[] innerDE) throws CPKException {
		byte[] skey=jni.RestoreKey(keyIndex.getIndex(), innerDE);
		Tool.dealRes(skey);
		return skey;
	}

	@Override
	public void resetPin(byte[] skey, byte[] newPin) throws CPKException {
		int rv=jni.ResetPin(skey, newPin);
		if(rv!=0) {
			CPKException ex=exFactory.getException(String.valueOf(rv));
			throw ex;
		}
	}

	@Override
	public byte[] applyLicense(int keyNum) throws CPKException {
		// Returns the request bytes for the given key count.
		byte[] licReq=jni.ApplyLicense(keyNum);
		Tool.dealRes(licReq);
		return licReq;
	}

	@Override
	public void importLicense(byte[] license) throws CPKException {
		int rv=jni.ImportLicense(license);
		if (rv!=0) {
			String errcode=String.valueOf(rv);
			CPKException ex=exFactory.getException(errcode);
			throw ex;
		}
	}

	@Override
	public int getKeyNum() throws CPKException {
		int[] rs=jni.GetKeyNum();
		// rs[0] is the status and rs[1] the key count, read only when the status is 0.
		if(rs[0]!=0) {
			String errcode=String.valueOf(rs[0]);
			CPKException ex=exFactory.getException(errcode);
			throw ex;
		}
		return rs[1];
	}
}
