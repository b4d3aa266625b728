package com.galretra.hardware;

import com.galretra.exception.CPKException;
import com.galretra.exception.CPKPinException;

/**
 * Device-independent contract. PIN methods declare CPKPinException, which CPKExceptionFactory
 * returns for codes starting with "30". Catch it before CPKException to read getLeftTimes().
 */
public interface CPKDevice {
	
	public String getJNIVersion();

	/**
	 * 校验PIN码
	 * @param userType userType
	 * @param pin pin
	 * @throws CPKException CPKException
	 */
	public void verifyPin(UserType userType, String pin) throws CPKPinException, CPKException;
	/**
	 * 校验PIN码
	 * @param userType userType
	 * @param pin pin
	 * @throws CPKException CPKException
	 */
	public void verifyPin(UserType userType, byte[] pin) throws CPKPinException, CPKException;

	/**
	 * 设置pin校验类的缓存模式
	 * @param userType userType
	 * @param policy policy
	 * @throws CPKException CPKException
	 */
	public void setCachePin(int userType, int policy) throws CPKException;

	/**
	 * 自动校验PIN
	 * @throws CPKException CPKException
	 */
	public void autoVerifyPin() throws CPKException;

	/**
	 * @return SN
	 * @throws CPKException
	 */
	public String getSn() throws CPKException;

	/**
	 * 关闭设备连接
	 */
	public void close();

	/**
	 * 修改PIN码 
	 * @param userType userType
	 * @param oldPin oldPin
	 * @param newPin newPin
	 * @throws CPKException CPKException
	 */
	public void modifyPin(UserType userType, String oldPin, String newPin) throws CPKPinException, CPKException;

	/**
	 * PIN解锁 
	 * @param userType userType
	 * @throws CPKException CPKException
	 */
	public void unlockPin(UserType userType) throws CPKException;

	/**
	 * 创建保险箱文件
	 * @param fileid  文件id
	 * @throws CPKException CPKException
	 */
	public void createFile(int fileid) throws CPKException;

	/**
	 * 写保险箱文件
	 * @param fileid 文件id
	 * @param data  数据 
	 * @throws CPKException CPKException
	 */
	public void writeFile(int fileid, String data) throws CPKException;

	/**
	 * 读保险箱文件
	 * @param fileid 文件id
	 * @return data  数据
	 * @throws CPKException CPKException
	 */
	public String readFile(int fileid) throws CPKException;

	/**
	 * 删除保险箱文件
	 * @param fileid 文件id
	 * @throws CPKException CPKException
	 */
	public void deleteFile(int fileid) throws CPKException;

	/**
	 * 获取随机数
	 * @param length 随机数长度
	 * @return 随机数
	 * @throws CPKException CPKException
	 */
	public String getRandom(int length) throws CPKException;

	/**
	 * 写制卡文件
	 * @param identification 标识
	 * @param data 数据
	 * @throws CPKException CPKException
	 */
	public void writeKeyCard(Identification identification, byte[] data) throws CPKException;

	/**
	 * 获取密钥ID
	 * @param identification 标识
	 * @param isMatrix 是增强密钥ID
	 * @return 密钥ID
	 * @throws CPKException CPKException
	 */
	public String getKeyId(Identification identification, boolean isMatrix) throws CPKException;

	/**
	 * 签名数据
	 * @param identification 标识
	 * @param data 数据
	 * @return 签名信息
	 */
	public byte[] sign(Identification identification, byte[] data) throws CPKException;
	/**
	 * 提交SM2签名计算
	 * @param identification 密钥类型
	 * @param userid 用户标识
	 * @param timestamp 时间戳
	 * @return 返回计算后数据
	 */
	public byte[] SM2Sign(Identification identification, byte[] userid, long timestamp) throws CPKException;
	/**
	 * 解密数据
	 * @param identification 标识
	 * @param data 密文
	 * @return 解密数据
	 */
	public byte[] decrypt(Identification identification, byte[] data) throws CPKException;
	/**
	 * SM2解密
	 * @param identification 密钥类型
	 * @param data 对称密钥密文
	 * @return 解密数据
	 * @throws CPKException CPKException
	 */
	public byte[] SM2Decrypt(Identification identification, byte[] data) throws CPKException;
	/**
	 * SM4加密
	 * @param keyType 密钥类型
	 * @param data 需要加密的数据
	 * @return 加密后数据
	 * @throws CPKException CPKException
	 */
	public byte[] SM4Encrypt(SymKeyType keyType, byte[] data) throws CPKException;
	/**
	 * SM4解密
	 * @param keyType 密钥类型
	 * @param cipher 需解密的数据
	 * @return 解密后数据
	 * @throws CPKException CPKException
	 */
	public byte[] SM4Decrypt(SymKeyType keyType, byte[] cipher) throws CPKException;
	/**
	 * sha1摘要计算
	 * @param data 原文
	 * @return 摘要后的数据
	 * @throws CPKException  CPKException
	 */
	public byte[] sha1(byte[] data) throws CPKException;
	
	/**
	 * 打开密钥信封
	 * @param identification 标识
	 * @param data 数字信封
	 * @throws CPKException   CPKException
	 */
	public byte[] openEnvelope(Identification identification, byte[] data) throws CPKException;
	/**
	 * 生成数字信封
	 * @param pubKey 公钥
	 * @param certSn 证书序列号
	 * @return 数字信封
	 * @throws CPKException   CPKException
	 */
	public byte[] makeEnvelope(String pubKey, String certSn) throws CPKException;
	/**
	 * 申请对称密钥
	 * @param index 索引
	 * @param num 数量
	 * @return 对称密钥
	 * @throws CPKException    CPKException
	 */
	public byte[] applyKey(String index, String num) throws CPKException;

	/**
	 * 开密钥信封
	 * @param identification 标识
	 * @param data 数字信封
	 * @param isDetail isDetail
	 * @throws CPKException CPKException
	 */
	public byte[] openEnvelope(Identification identification, byte[] data, boolean isDetail) throws CPKException;
	/**
	 * 生成制卡文件
	 * @param pin  pin码
	 * @param identification 标识
	 * @param info 证书信息
	 * @throws CPKException CPKException
	 */
	public byte[] genKeyCard(String pin, int identification, byte[] info) throws CPKException;

	/**
	 * 获取矩阵ID
	 * @param identification 密钥类型
	 * @return 矩阵ID
	 * @throws CPKException CPKException
	 */
	public String getMatrixId(Identification identification) throws CPKException;

	/**
	 * @return innerDE
	 * @throws CPKException  CPKException
	 */
	public byte[] getInnerDE() throws CPKException;

	/**
	 * @param identification 密钥类型
	 * @param data 数字信封
	 * @throws CPKException   CPKException
	 */
	public byte[] openDE(Identification identification, byte[] data) throws CPKException;

	/**
	 * 密钥恢复
	 * @param identification 标识
	 * @param data 证书
	 * @throws CPKException CPKException
	 */
	public byte[] restoreKey(Identification identification, byte[] data) throws CPKException;
	/**
	 * 重设用户密码
	 * @param adminPin 管理员密码
	 * @param userPin 用户新密码
	 * @throws CPKException  CPKException
	 */
	public void resetPin(byte[] adminPin, byte[] userPin) throws CPKException;

	/**
	 * @param days 天数
	 * @return lic
	 * @throws CPKException CPKException
	 */
	public byte[] applyLicense(int days) throws CPKException;
	/**
	 * 导入许可 
	 * @param data 许可
	 */
	public void importLicense(byte[] data) throws CPKException;

	
	/**
	 * 获取存储的密钥的个数
	 * @throws CPKException CPKException
	 */
	public int getKeyNum() throws CPKException;
}
