/*
 * Exercises CPKSoftwareApi with no device: per-id public keys from a TestMatrix, every symmetric
 * Algorithm and HashAlgorithm, Base64, envelopes and CPK ciphers that carry the addressee and
 * matrix id, and raw SM2 and SM4. Expected failures are compared by error code through code.
 */
package com.galretra.software;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import com.galretra.exception.CPKException;
import com.galretra.software.CPKSoftwareApi.CPKEnvelope;
import com.galretra.software.CPKSoftwareApi.KeyPair;

public class CPKSoftwareApiTest {
	private final CPKSoftwareApi api = CPKSoftwareApi.getInstance();
	private final byte[] data = "CPK software test".getBytes(StandardCharsets.UTF_8);

	private static String code(ThrowingRunnable call) {
		return assertThrows(CPKException.class, call).getCode();
	}

	@Test
	public void versionAndPublicKeysOfIds() throws Exception {
		assertFalse(api.getJNIVersion().isEmpty());
		TestMatrix m = new TestMatrix();
		byte[] alice = api.CalPubKey(m.pub, "alice");
		// A derived key is 65 bytes and differs between ids, and a matrix with non-hex text gives
		// 1002.
		assertEquals(65, alice.length);
		assertFalse(Arrays.equals(alice, api.CalPubKey(m.pub, "bob")));
		assertEquals("1002", code(() -> api.CalPubKey("M1:zz", "alice")));
	}

	@Test
	public void symmetricRoundTripForEveryAlgorithm() throws Exception {
		for (Algorithm alg : Algorithm.values()) {
			String name = alg.getAlgorithm();
			// Key length comes from the name: "AES-256-CBC" gives the substring "256", so 32
			// bytes; DES-EDE3 needs 24, DES-EDE needs 16 and plain DES needs 8. The key is that
			// many leading bytes of the 32-byte text.
			int keyLength = name.startsWith("AES") ? Integer.parseInt(name.substring(4, 7)) / 8
					: name.startsWith("DES-EDE3") ? 24 : name.startsWith("DES-EDE") ? 16 : 8;
			byte[] key = Arrays.copyOf("0123456789abcdef0123456789ABCDEF".getBytes(), keyLength);
			byte[] cipher = api.symEncrypt(alg, data, key);
			// The first data.length cipher bytes must differ from the plaintext; the name labels
			// any failure.
			assertFalse(name, Arrays.equals(data, Arrays.copyOf(cipher, data.length)));
			assertArrayEquals(name, data, api.symDecrypt(alg, cipher, key));
		}
		// A 16-byte key for AES-256 gives 1001.
		assertEquals("1001", code(() -> api.symEncrypt(Algorithm.AES_256_CBC, data, new byte[16])));
	}

	@Test
	public void hashForEveryAlgorithm() throws Exception {
		for (HashAlgorithm alg : HashAlgorithm.values()) {
			if (alg != HashAlgorithm.SM3) {
				// SM3 is left out of the JDK check; names map as "SHA256" to "SHA-256", while
				// "MD5" stays as it is.
				String jdkName = alg.getAlgorithm().replace("SHA", "SHA-");
				assertArrayEquals(jdkName, MessageDigest.getInstance(jdkName).digest(data), api.hash(alg, data));
			}
		}
		// SM3 is checked against a fixed digest of "abc" through both SM3 and hash.
		String sm3abc = "66C7F0F462EEEDD9D1F2D46BDC10E4E24167C4875CF2F7A2297DA02B8F4BA8E0";
		assertEquals(sm3abc, Tool.Bytes2Hex(api.SM3("abc".getBytes())));
		assertEquals(sm3abc, Tool.Bytes2Hex(api.hash(HashAlgorithm.SM3, "abc".getBytes())));
	}

	@Test
	public void base64RoundTrip() throws Exception {
		assertEquals("Q1BLIHNvZnR3YXJlIHRlc3Q=", api.base64Encode(data));
		assertArrayEquals(data, api.base64Decode(api.base64Encode(data)));
		assertEquals("1002", code(() -> api.base64Decode("not base64!")));
	}

	@Test
	public void envelopesCarryAddresseeAndMatrix() throws Exception {
		TestMatrix m = new TestMatrix();
		byte[] key = "session-key-0123".getBytes();
		CPKEnvelope given = api.makeEnvelope(m.pub, "alice", key);
		assertEquals("alice", api.getEncId(given.getEnvelope()));
		assertEquals(TestMatrix.ID, api.getEncMatrixId(given.getEnvelope()));
		assertArrayEquals(key, given.getSessionkey());
		CPKEnvelope random = api.makeEnvelope(m.pub, "bob");
		// Without a given key, the session key is 48 bytes.
		assertEquals(48, random.getSessionkey().length);
		assertEquals("bob", api.getEncId(random.getEnvelope()));
		// A 7-byte session key is refused, and so is an empty addressee.
		assertEquals("会话密钥长度不正确,应该为8-64个字节",
				assertThrows(CPKException.class, () -> api.makeEnvelope(m.pub, "alice", new byte[7])).getMessage());
		assertEquals("收件人标识非法，不能为空",
				assertThrows(CPKException.class, () -> api.makeEnvelope(m.pub, "", key)).getMessage());
	}

	@Test
	public void encryptToAnId() throws Exception {
		TestMatrix m = new TestMatrix();
		for (byte[] cipher : new byte[][] { api.encrypt(m.pub, "carol", data), api.SM2Encrypt(m.pub, "carol", data) }) {
			assertEquals("carol", api.getEncId(cipher));
			assertEquals(TestMatrix.ID, api.getEncMatrixId(cipher));
		}
		// Three junk bytes are not a cipher and give 1002.
		assertEquals("1002", code(() -> api.getEncId(new byte[] { 1, 2, 3 })));
	}

	@Test
	public void sm2SignVerifyEncryptDecrypt() throws Exception {
		KeyPair pair = api.SM2GenKeyPair();
		KeyPair other = api.SM2GenKeyPair();
		byte[] e = api.SM2GetE("alice", pair.getPubKey(), 1700000000000L, data);
		// SM2GetE gives the same result for equal inputs and changes when the time moves by one
		// millisecond.
		assertArrayEquals(e, api.SM2GetE("alice", pair.getPubKey(), 1700000000000L, data));
		assertFalse(Arrays.equals(e, api.SM2GetE("alice", pair.getPubKey(), 1700000000001L, data)));
		byte[] sig = api.SM2Sign(pair.getPriKey(), e);
		api.SM2VerifyByPubKey(pair.getPubKey(), e, sig);
		e[0] ^= 1;
		assertEquals("1003", code(() -> api.SM2VerifyByPubKey(pair.getPubKey(), e, sig)));
		byte[] cipher = api.SM2EncryptByPubKey(pair.getPubKey(), data);
		assertArrayEquals(data, api.SM2Decrypt(pair.getPriKey(), cipher));
		// A different private key cannot decrypt and gives 1004.
		assertEquals("1004", code(() -> api.SM2Decrypt(other.getPriKey(), cipher)));
	}

	@Test
	public void sm4RoundTrip() throws Exception {
		byte[] key = "0123456789abcdef".getBytes();
		byte[] cipher = api.SM4Encrypt(key, data);
		// 17 bytes of data give 32 bytes of cipher, which is two 16-byte blocks.
		assertEquals(32, cipher.length);
		assertArrayEquals(data, api.SM4Decrypt(key, cipher));
		assertEquals("1001", code(() -> api.SM4Encrypt(new byte[15], data)));
	}
}
