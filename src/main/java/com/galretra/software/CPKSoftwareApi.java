package com.galretra.software;

import com.ralvalor.jni.CPKSoft;
import com.galretra.exception.CPKException;
import com.galretra.exception.CPKExceptionFactory;

/**
 * Singleton over static CPKSoft calls. A native int result of 0 means success. In byte[][]
 * results, element 0 holds the status as text and "0" means success. Any other status is turned
 * into a CPKException through the factory.
 */
public class CPKSoftwareApi {
	private CPKSoftwareApi() {
	}
	private static CPKSoftwareApi instance = new CPKSoftwareApi();
	private CPKExceptionFactory exFactory = CPKExceptionFactory.getInstance();

	public static CPKSoftwareApi getInstance() {
		return instance;
	}

	/**
	 * 获取中间件版本号
	 * 
	 * @return
	 */
	public String getJNIVersion() {
		// Decodes the version bytes with the platform default charset.
		return new String(CPKSoft.GetJNIVersion());
	}

	
    
    /**
     * Encodes both strings with Tool.String2Bytes. Note that verify, encrypt and makeEnvelope use
     * String.getBytes instead.
     */
    public byte[] CalPubKey(String pubMatrix,String keyId) throws CPKException {
        byte[] pubKey = CPKSoft.CalPubKey(Tool.String2Bytes(pubMatrix),Tool.String2Bytes(keyId));
        Tool.dealRes(pubKey);
        return pubKey;
    }
    
	/**
	 * 验证签名 利用公钥验证签名，判断签名的正确性。
	 * 
	 * @param pubMatrix 用户公钥矩阵
	 * @param data 被签名的数据
	 * @param signval 数字签名
	 * 
	 * @throws CPKException
	 */
	
	public void verify(String pubMatrix,byte[] data,byte[] signval) throws CPKException {
		// pubMatrix.getBytes uses the platform default charset.
		int rv = CPKSoft.VerifyData(pubMatrix.getBytes(),data,signval);
		if(rv != 0){
			CPKException ex = exFactory.getException(String.valueOf(rv));
			throw ex;
		}
	}

	/**
	 * 根据对方消息包文计算E值
	 * 
	 * @param pubMatrix：公钥矩阵
	 * @param keyId：ID标识
	 * @param signedData：消息包文
	 * @param signTime：签名时间。
	 * 
	 * @return
	 */
	public byte[] SM2CalE(String pubMatrix,String keyId,byte[] signedData,long signTime)throws CPKException{
		byte[] E = CPKSoft.SM2CalE(Tool.String2Bytes(pubMatrix),Tool.String2Bytes(keyId),signedData,signTime);
		Tool.dealRes(E);
		return E;
	}
	
	
	/**
	 * 验证SM2算法签名 利用公钥矩阵验证SM2算法签名，判断SM2签名的正确性。
	 * 
	 * @param pubMatrix 用户公钥矩阵
	 * @param E 签名数据E值
	 * @param signval 数字签名
	 * 
	 * @throws CPKException
	 */
	public void SM2Verify(String pubMatrix, byte[] E, byte[] signval) throws CPKException {
		int rv = CPKSoft.SM2Verify(pubMatrix.getBytes(), E, signval);
		if (rv != 0) {
			CPKException ex = exFactory.getException(String.valueOf(rv));
			throw ex;
		}
	}

	/**
	 * 获取签名者标识
	 * 
	 * @param signval 数字签名
	 * @return 签名者ID标识
	 * @throws CPKException 
	 */
	public String getSignerId(byte[] signval) throws CPKException {
		byte[][] rv = CPKSoft.GetSignerId(signval);
		// rv[0] is the status text and rv[1] the signer ID. rv[1] is read only after rv[0] equals
		// "0".
		String errcode = new String(rv[0]);
		if(!errcode.equals("0")){
			CPKException ex = exFactory.getException(errcode);
			throw ex;
		}
		return new String(rv[1]);
	}

	/**
	 * 获取签名时间。
	 * 
	 * @param sigval 数字签名
	 * @return
	 * @throws CPKException
	 */
	public String getSignTime(byte[] sigval) throws CPKException {
		byte[] rv = CPKSoft.GetSignTime(sigval);
		Tool.dealRes(rv);
		return Tool.Bytes2String(rv);
	}

	/**
	 * 获取签名时间戳。
	 * 
	 * @param sigval 数字签名
	 * @return
	 * @throws CPKException
	 */
	public long getSignTimestamp(byte[] sigval) throws CPKException {
		// rv[0] is the numeric status and rv[1] the timestamp. The timestamp is returned only when
		// the status is 0.
		long[] rv = CPKSoft.GetSignTimestamp(sigval);
		if (rv[0] != 0) {
			CPKException ex = exFactory.getException(String.valueOf(rv[0]));
			throw ex;
		}
		return rv[1];
	}

	/**
	 * 获取签名用户矩阵标识
	 * 
	 * @param signval 数字签名
	 * @return
	 * @throws CPKException
	 */
	public String getSignMatrixId(byte[] signval) throws CPKException {
		byte[] rv = CPKSoft.GetSignMatrixId(signval);
		Tool.dealRes(rv);
		return Tool.Bytes2String(rv);
	}

	/**
	 * 加密数据
	 * 
	 * @param pubmatrix 公钥矩阵
	 * @param addresseeId 收件人ID标识
	 * @param data 待加密数据
	 * @return 消息加密包文
	 */
	public byte[] encrypt(String pubmatrix,String addresseeId,byte[] data) throws CPKException  {
		// The matrix and addressee ID are encoded with the platform default charset, not with
		// Tool.String2Bytes.
		byte[] rv = CPKSoft.EncryptData(pubmatrix.getBytes(), addresseeId.getBytes(), data);
		Tool.dealRes(rv);
		return rv;
	}

	/**
	 * 获取消息加密包文收件人标识
	 * 
	 * @param envelope
	 * @return
	 */
	public String getEncId(byte[] envelope)throws CPKException {
		byte[][] rv = CPKSoft.GetEncId(envelope);
		String errcode = new String(rv[0]);
		if(!errcode.equals("0")){
			CPKException ex = exFactory.getException(errcode);
			throw ex;
		}
		return Tool.Bytes2String(rv[1]);
	}

	/**
	 * 获取加密包文收件人矩阵标识
	 * 
	 * @param envelope
	 * @return
	 */
	public String getEncMatrixId(byte[] envelope)throws CPKException {
		byte[] rv = CPKSoft.GetEncMatrixId(envelope);
		Tool.dealRes(rv);
		return Tool.Bytes2String(rv);
	}

	/**
	 * SM2加密数据
	 * 
	 * @param pubMatrix 公钥矩阵
	 * @param addresseeId 收件人ID标识
	 * @param data 待加密数据
	 * @return 消息加密包文
	 */
	public byte[] SM2Encrypt(String pubMatrix,String addresseeId,byte[] data) throws CPKException  {
		byte[] pubmatrix = Tool.String2Bytes(pubMatrix);
		byte[] keyId = Tool.String2Bytes(addresseeId);
		byte[] rv = CPKSoft.SM2Encrypt(pubmatrix, keyId, data);
		Tool.dealRes(rv);
		return rv;
	}

	/**
	 * 对称加密
	 * 
	 * @param alg 算法
	 * @param data 待加密数据
	 * @param symKey 对称密钥
	 * @return 密文数据
	 */
	public byte[] symEncrypt(Algorithm alg, byte[] data, byte[] symKey) throws CPKException {
		// The algorithm travels as the bytes of its name, for example "AES-128-CBC". rv[1] holds
		// the ciphertext only when rv[0] is "0".
		byte[][] rv = CPKSoft.SymEncrypt(alg.getAlgorithm().getBytes(), data, symKey);
		String errcode = new String(rv[0]);
		if(!errcode.equals("0")){
			CPKException ex = exFactory.getException(errcode);
			throw ex;
		}
		return rv[1];
	}

	/**
	 * 对称解密
	 * 
	 * @param alg
	 * @param data
	 * @param symkey
	 * @return
	 */
	public byte[] symDecrypt(Algorithm alg, byte[] data, byte[] symkey) throws CPKException {
		byte[][] rv = CPKSoft.SymDecrypt(alg.getAlgorithm().getBytes(), data, symkey);
		String errcode = new String(rv[0]);
		if(!errcode.equals("0")){
			CPKException ex = exFactory.getException(errcode);
			throw ex;
		}
		return rv[1];
	}

	/**
	 * 摘要算法
	 * 
	 * @param alg
	 * @param data
	 * @return
	 */
	public byte[] hash(HashAlgorithm alg, byte[] data) throws CPKException {
		byte[] rv = CPKSoft.Hash(alg.getAlgorithm().getBytes(), data);
		Tool.dealRes(rv);
		return rv;
	}

	/**
	 * BASE64编码
	 * 
	 * @param data 需要编码的数据
	 * @return 返回Base64编码的文本
	 */
	public String base64Encode(byte[] data) throws CPKException {
		byte[][] rv =  CPKSoft.Base64Encode(data);
		String errcode = new String(rv[0]);
		if(!errcode.equals("0")){
			CPKException ex = exFactory.getException(errcode);
			throw ex;
		}
		// The Base64 text in rv[1] is decoded with the platform default charset.
		return new String(rv[1]);
	}

	/**
	 * BASE64解码
	 * 
	 * @param data 需要解码的数据
	 * @return 返回解码后的二进制数据
	 */
	public byte[] base64Decode(String data) throws CPKException{
		byte[][] rv = CPKSoft.Base64Decode(data.getBytes());
		String errcode = new String(rv[0]);
		if(!errcode.equals("0")){
			CPKException ex = exFactory.getException(errcode);
			throw ex;
		}
		return rv[1];
	}

	/**
	 * 产生传输消息包文信封
	 * 
	 * @param pubmatrix 收件人公钥矩阵
	 * @param addresseeId 收件人ID标识
	 * @param sessionKey 会话密钥(8-64字节)
	 * @return CPKEnvelope 消息包文及会话密钥
	 */
	public CPKEnvelope makeEnvelope(String pubmatrix,String addresseeId,byte[] sessionKey) throws CPKException  {
		// Accepts lengths from 8 to 64 bytes inclusive, so a 7-byte or a 65-byte key is rejected.
		// A null sessionKey throws NullPointerException here, before the addressee check runs.
		if (sessionKey.length < 8 || sessionKey.length > 64) {
			throw new CPKException("会话密钥长度不正确,应该为8-64个字节");
		}

		// A null or empty addressee is rejected before the native call.
		if (addresseeId == null || addresseeId.equals("")) {
			throw new CPKException("收件人标识非法，不能为空");
		}

		byte[] rv = CPKSoft.MakeEnvelope(pubmatrix.getBytes(), addresseeId.getBytes(), sessionKey);
		Tool.dealRes(rv);
		// The envelope keeps the caller's sessionKey array itself, not a copy. Later changes to
		// that array show through getSessionkey.
		return new CPKEnvelope(rv, sessionKey);
	}

	/**
	 * 产生传输消息包文信封，会话密钥为随机生成的48字节
	 * 
	 * @param pubmatrix 收件人公钥矩阵
	 * @param addresseeId 收件人ID标识
	 * @return CPKEnvelope 消息包文及会话密钥
	 */
	public CPKEnvelope makeEnvelope(String pubmatrix,String addresseeId) throws CPKException{
		// 48 bytes falls inside the 8–64 range enforced by the overload above.
		byte[] sessionKey = CPKSoft.GetRandom(48);
		return this.makeEnvelope(pubmatrix,addresseeId, sessionKey);
	}
	
	/**
	 * 生成SM2算法密钥对
	 * 
	 * @return
	 */
	public KeyPair SM2GenKeyPair() throws CPKException{
		byte[][] res = CPKSoft.SM2GenKeyPair();
		// res[0] is the status, res[1] the private key and res[2] the public key, matching the
		// KeyPair constructor order.
		String errcode = Tool.Bytes2String(res[0]);
		if(!errcode.equals("0")){
			CPKException ex = exFactory.getException(errcode);
			throw ex;
		}
		return new KeyPair(res[1],res[2]);
	}

	/**
	 * 根据用户公钥及签名数据计算E值
	 * 
	 * @param userId 用户标识
	 * @param pubKey 用户公钥
	 * @param signTime 签名时间
	 * @param signedData 签名数据
	 * @return
	 */
	public byte[] SM2GetE(String userId,byte[] pubKey,long signTime,byte[] signedData) throws CPKException{
		// The returned E is the input that SM2Sign and SM2VerifyByPubKey take.
		byte[] res = CPKSoft.SM2GetE(Tool.String2Bytes(userId), pubKey, signTime, signedData);
		Tool.dealRes(res);
		return res;
	}
	

	/**
	 * SM2签名
	 * 
	 * @param priKey 用户私钥
	 * @param E 签名数据E值
	 * @return 签名值
	 */
	public byte[] SM2Sign(byte[] priKey,byte[] E) throws CPKException{
		byte[] res = CPKSoft.SM2Sign(priKey, E);
		Tool.dealRes(res);
		return res;
	}

	/**
	 * SM2验证签名
	 * 
	 * @param pubKey 用户公钥
	 * @param E 签名数据E值
	 * @param signVal 签名值
	 * @throws CPKException
	 */
	public void SM2VerifyByPubKey(byte[] pubKey, byte[] E, byte[] signVal) throws CPKException{
		int rv = CPKSoft.SM2VerifyByPubKey(pubKey, E, signVal);
		if(rv != 0){
			CPKException ex = exFactory.getException(String.valueOf(rv));
			throw ex;
		}
	}

	/**
	 * 用公钥加密数据
	 * 
	 * @param pubKey 公钥
	 * @param plaintext 待加密数据
	 * @return 密文数据
	 */
	public byte[] SM2EncryptByPubKey(byte[] pubKey, byte[] plaintext) throws CPKException{
		byte[] res = CPKSoft.SM2EncryptByPubKey(pubKey, plaintext);
		Tool.dealRes(res);
		return res;
	}

	/**
	 * 用私钥解密数据
	 * 
	 * @param priKey 私钥
	 * @param ciphertext 待解密数据
	 * @return
	 */
	public byte[] SM2Decrypt(byte[] priKey, byte[] ciphertext) throws CPKException{
		byte[][] res = CPKSoft.SM2Decrypt(priKey, ciphertext);
		// res[1] holds the plaintext only when res[0] is "0".
		String errcode = Tool.Bytes2String(res[0]);
		if(!errcode.equals("0")){
			CPKException ex = exFactory.getException(errcode);
			throw ex;
		}
		return res[1];

	}

	/**
	 * SM3摘要
	 * 
	 * @param message 待摘要数据
	 * @return
	 */
	public byte[] SM3(byte[] message) throws CPKException{
		byte[] res = CPKSoft.SM3(message);
		Tool.dealRes(res);
		return res;
	}

	/**
	 * SM4加密
	 * 
	 * @param key
	 *            密钥
	 * @param plaintext
	 *            明文数据
	 * @return
	 */
	public byte[] SM4Encrypt(byte[] key, byte[] plaintext) throws CPKException {
		byte[] res = CPKSoft.SM4Encrypt(key, plaintext);
		Tool.dealRes(res);
		return res;
	}

	/**
	 * SM4解密
	 * 
	 * @param key
	 *            密钥
	 * @param ciphertext
	 *            密文数据
	 * @return
	 */
	public byte[] SM4Decrypt(byte[] key, byte[] ciphertext) throws CPKException {
		byte[][] res = CPKSoft.SM4Decrypt(key, ciphertext);
		// res[1] holds the plaintext only when res[0] is "0".
		String errcode = Tool.Bytes2String(res[0]);
		if(!errcode.equals("0")){
			CPKException ex = exFactory.getException(errcode);
			throw ex;
		}
		return res[1];

	}

	/**
	 * Non-static inner class. Holds the envelope together with the session key it was built from.
	 */
	public class CPKEnvelope {

		private byte[] envelope = null;
		private byte[] sessionkey = null;

		public byte[] getEnvelope() {
			return envelope;
		}

		public void setEnvelope(byte[] envelope) {
			this.envelope = envelope;
		}

		public byte[] getSessionkey() {
			return sessionkey;
		}

		public void setSessionkey(byte[] sessionkey) {
			this.sessionkey = sessionkey;
		}

		/**
		 * Private constructor, so outside code obtains instances only from makeEnvelope.
		 */
		private CPKEnvelope(byte[] envelope, byte[] sessionkey) {
			this.envelope = envelope;
			this.sessionkey = sessionkey;
		}
	}
	
	/**
	 * Non-static inner class, so code outside CPKSoftwareApi needs an enclosing instance to
	 * construct one, as in api.new KeyPair(pri, pub).
	 */
	public class KeyPair {

		private byte[] priKey = null;
		private byte[] pubKey = null;

		public byte[] getPriKey() {
			return priKey;
		}

		public void setPriKey(byte[] priKey) {
			this.priKey = priKey;
		}

		public byte[] getPubKey() {
			return pubKey;
		}

		public void setPubKey(byte[] pubKey) {
			this.pubKey = pubKey;
		}

		public KeyPair(byte[] priKey, byte[] pubKey){
			this.priKey = priKey;
			this.pubKey = pubKey;
		}
	}

}
