package com.galretra.jni;

/**
 * Contract for operations on a key device, either hardware or a soft key file passed to Open. No
 * method declares a checked exception, so every failure comes back only through the return value.
 * Int results are status codes, and ResetPin documents 0 as success. Methods returning byte[][] or
 * int[] pack several values into one result, and callers must unpack and check them. Byte strings
 * such as file paths, PINs and user IDs travel as byte arrays, so the caller picks their encoding;
 * ResetPin expects its new PIN as UTF-8. Open connects to the key and Close ends the connection.
 * Methods taking keyType, keyIndex or type choose which stored key the device uses. SM2Sign takes
 * a precomputed E value plus the signing time rather than the raw data. GenEnv and ApplyKey work
 * from a public matrix and a user ID alone, with no device key index.
 */
public interface CPKDevJni {

	/**
	 * 获得JNI的版本号
	 * 
	 * @return
	 */
	public byte[] GetJNIVersion();

	/**
	 * 打开KEY
	 * 
	 * @param type
	 *            设备类型
	 * @param vkeyFile
	 *            软Key时需传递的软Key文件
	 * @return
	 */
	public int Open(int type, byte[] vkeyFile);

	/**
	 * 断开与KEY的连接
	 */
	public void Close();

	/**
	 * 获得设备序列号
	 *
	 * @return
	 */
	public byte[] GetSn();

	/**
	 * 密码验证
	 * 
	 * @param pinType
	 *            密码类型
	 * @param pin
	 *            密码
	 * @return
	 */
	public int[] VerifyPin(int pinType, byte[] pin);

	/**
	 * 设置密码缓存
	 * 
	 * @param isCache
	 *            是否缓存
	 * @param days
	 *            缓存时长
	 * @return
	 */
	public int SetCachePin(int isCache, int days);

	/**
	 * 自动验证密码
	 * 
	 * @return
	 */
	public int AutoVerifyPin();

	/**
	 * 修改密码
	 * 
	 * @param pinType
	 *            密码类型
	 * @param oldPin
	 *            旧密码
	 * @param newPin
	 *            新密码
	 * @return
	 */
	public int ModifyPin(int pinType, byte[] oldPin, byte[] newPin);

	/**
	 * 密码解锁
	 * 
	 * @param pinType
	 *            密码类型
	 * @return
	 */
	public int UnlockPin(int pinType);

	/**
	 * 文件创建
	 * 
	 * @param fileId
	 *            文件序号
	 * @return
	 */
	public int CreateFile(int fileId);

	/**
	 * 文件写入
	 * 
	 * @param fileId
	 *            文件序号
	 * @param data
	 *            待写入数据
	 * @return
	 */
	public int WriteFile(int fileId, byte[] data);

	/**
	 * 文件读取
	 * 
	 * @param fileId
	 *            文件序号
	 * @return
	 */
	public byte[][] ReadFile(int fileId);

	/**
	 * 删除文件
	 * 
	 * @param fileId
	 *            文件序号
	 * @return
	 */
	public int DeleteFile(int fileId);

	/**
	 * 生成随机数
	 * 
	 * @param len
	 *            随机数长度
	 * @return
	 */
	public byte[][] GetRandom(int len);

	/**
	 * 写入共享密钥卡信息
	 * 
	 * @param keyIndex
	 *            密钥卡索引
	 * @param keyCard
	 *            二进制共享密钥卡
	 * @return
	 */
	public int WriteKeyCard(int keyIndex, byte[] keyCard);

	/**
	 * 获得KEY中密钥卡（应用密钥）ID
	 * 
	 * @param keyIndex
	 *            密钥索引
	 * @param type
	 *            读取用户标识类型：用户ID标识或用户矩阵ID标识
	 * @return
	 */
	public byte[][] GetKeyId(int keyIndex, int type);

	/**
	 * 数据签名
	 * 
	 * @param keyType
	 *            密钥索引
	 * @param data
	 *            待签名数据
	 * @return
	 */
	public byte[] SignData(int keyType, byte[] data);

	/**
	 * 获SM2算法签名值
	 *
	 * @param keyType
	 *            密钥索引
	 * @param E
	 *            sm2签名E值数据
	 * @param signTime
	 *            签名时间
	 * @return
	 */
	public byte[] SM2Sign(int keyType, byte[] E, long signTime);

	/**
	 * 文件签名
	 * 
	 * @param keyType
	 *            密钥索引
	 * @param filename
	 *            待签名文件的全路径名
	 * @return
	 */
	public byte[] SignFile(int keyType, byte[] filename);

	/**
	 * 数据解密
	 * 
	 * @param keyType
	 *            密钥索引
	 * @param inCipher
	 *            密文数据
	 * @return
	 */
	public byte[][] DecryptData(int keyType, byte[] inCipher);

	/**
	 * 文件解密
	 * 
	 * @param keyType
	 *            密钥索引
	 * @param inCipherFile
	 *            密文文件的全路径名
	 * @param plainFile
	 *            解密后的明文文件的全路径名
	 * @return
	 */
	public int DecryptFile(int keyType, byte[] inCipherFile, byte[] plainFile);

	/**
	 * SM2解密
	 * 
	 * @param keyType
	 *            密钥索引
	 * @param inCipher
	 *            密文数据
	 * @return
	 */
	public byte[][] SM2Decrypt(int keyType, byte[] inCipher);

	/**
	 * 使用SM4密钥加密数据
	 * 
	 * @param keyType
	 *            密钥类型
	 * @param inBuf
	 *            源数据
	 * @return
	 */
	public byte[] SM4Encrypt(int keyType, byte[] inBuf);

	/**
	 * 使用SM4密钥解密数据
	 * 
	 * @param keyType
	 *            密钥类型
	 * @param ciphertext
	 *            密文数据
	 * @return
	 */
	public byte[][] SM4Decrypt(int keyType, byte[] ciphertext);

	/**
	 * SHA1摘要
	 * 
	 * @param inBuf
	 *            原数据
	 * @return
	 */
	public byte[] SHA1(byte[] inBuf);

	/**
	 * 打开安全传输消息包文
	 * 
	 * @param type
	 *            密钥索引
	 * @param dPack
	 *            消息包文
	 * @return
	 */
	public byte[] OpenEnvelope(int type, byte[] dPack);

	/**
	 * 生成保密安全传输加密数据包
	 * 
	 * @param EHKey
	 *            公钥矩阵
	 * @param userId
	 *            ID标识
	 * @return
	 */
	public byte[] GenEnv(byte[] EHKey, byte[] userId);

	/**
	 * 获得保密安全传输加密数据包
	 * 
	 * @param MHKey
	 *            公钥矩阵
	 * @param userId
	 *            ID标识
	 * @return
	 */
	public byte[] ApplyKey(byte[] MHKey, byte[] userId);

	/**
	 * 打开K包/I包
	 * 
	 * @param type
	 *            密钥索引
	 * @param I_PACK
	 *            待打开的K包/I包
	 * @return
	 */
	public byte[] OpenDE(int type, byte[] I_PACK);

	/**
	 * 打开传输消息包文信封
	 * 
	 * @param isExport
	 *            是否导出
	 * @param keyIndex
	 *            密钥索引
	 * @param envelope
	 *            待打开的信封
	 * @return
	 */
	public byte[] OpenEnv(int isExport, int keyIndex, byte[] envelope);

	/**
	 * 生成共享密钥卡
	 *
	 * @param userId
	 *            用户ID标识
	 * @param period
	 *            有效期
	 * @param sKey
	 *            密钥
	 * @return
	 */
	public byte[] GenKeyCard(byte[] userId, int period, byte[] sKey);

	/**
	 * 获取内部数据加密密钥
	 * 
	 * @return 加密密文
	 */
	public byte[] GetInnerDE();

	/**
	 * 用内部密钥解密服务器（CA）下发的加密密钥
	 * 
	 * @param keyType
	 *            密钥索引
	 * @param signedKey
	 *            服务器（CA）下发的加密密钥
	 * @return
	 */
	public byte[] RestoreKey(int keyType, byte[] signedKey);

	/**
	 * 重置密码
	 *
	 * @param pKey
	 *            密钥
	 * @param newPin
	 *            UTF8 Byte Array
	 * @return 0成功；其他失败
	 */
	public int ResetPin(byte[] pKey, byte[] newPin);

	/**
	 * 申请授权证书
	 * 
	 * @param keyNum
	 *            授权数量
	 */
	public byte[] ApplyLicense(int keyNum);

	/**
	 * 导入授权证书
	 * 
	 * @param license
	 *            授权证书
	 */
	public int ImportLicense(byte[] license);

	/**
	 * 获取应用密钥数量
	 * 
	 * @return 应用密钥数量信息
	 */
	public int[] GetKeyNum();
}
