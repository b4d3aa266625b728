/*
 * Stand-in for the native library cpksoftjni (not the vendor's code): the Java side that
 * stubs/cpksoftjni.c hands each native of com.ralvalor.jni.CPKSoft to. It does the work with
 * BouncyCastle and the JDK, as ../shared/STANDIN.md says; arguments follow the order in which
 * CPKSoftwareApi passes them.
 */
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

public class CPKSoftStandIn extends CPKStandIn {

	public static byte[] GetJNIVersion() {
		return "cpksoftjni stand-in 1.0".getBytes();
	}

	public static byte[] GetRandom(int n) {
		return random(n);
	}

	public static byte[] CalPubKey(byte[] matrix, byte[] id) {
		return bytes(() -> new Matrix(matrix).publicKey(utf8(id)).getEncoded(false));
	}

	public static int VerifyData(byte[] matrix, byte[] data, byte[] signature) {
		return status(() -> {
			Packet sig = Packet.read(signature);
			byte[] signed = signed(data, sig.time);
			if (!sm2Verify(new Matrix(matrix).publicKey(sig.id), signed, sig.body)) {
				throw new Fail("1003");
			}
		});
	}

	public static byte[] SM2CalE(byte[] matrix, byte[] id, byte[] data, long time) {
		return bytes(() -> SM2GetE(id, new Matrix(matrix).publicKey(utf8(id)).getEncoded(false), time, data));
	}

	public static int SM2Verify(byte[] matrix, byte[] e, byte[] signature) {
		return VerifyData(matrix, e, signature);
	}

	public static byte[][] GetSignerId(byte[] signature) {
		return rows(() -> utf8(Packet.read(signature).id));
	}

	public static byte[] GetSignTime(byte[] signature) {
		return bytes(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(Packet.read(signature).time)).getBytes());
	}

	public static long[] GetSignTimestamp(byte[] signature) {
		try {
			return new long[] { 0, Packet.read(signature).time };
		} catch (Fail e) {
			return new long[] { Long.parseLong(e.code), 0 };
		}
	}

	public static byte[] GetSignMatrixId(byte[] signature) {
		return bytes(() -> utf8(Packet.read(signature).matrixId));
	}

	public static byte[] EncryptData(byte[] matrix, byte[] id, byte[] data) {
		return bytes(() -> cpkCipher(new Matrix(matrix), utf8(id), data));
	}

	public static byte[] SM2Encrypt(byte[] matrix, byte[] id, byte[] data) {
		return EncryptData(matrix, id, data);
	}

	public static byte[] MakeEnvelope(byte[] matrix, byte[] id, byte[] sessionKey) {
		return EncryptData(matrix, id, sessionKey);
	}

	public static byte[][] GetEncId(byte[] cipher) {
		return rows(() -> utf8(Packet.read(cipher).id));
	}

	public static byte[] GetEncMatrixId(byte[] cipher) {
		return bytes(() -> utf8(Packet.read(cipher).matrixId));
	}

	public static byte[][] SymEncrypt(byte[] algorithm, byte[] data, byte[] key) {
		return rows(() -> sym(new String(algorithm), data, key, true));
	}

	public static byte[][] SymDecrypt(byte[] algorithm, byte[] data, byte[] key) {
		return rows(() -> sym(new String(algorithm), data, key, false));
	}

	/** name: AES-128-CBC, DES-EDE3-CFB8, DES-EDE (ECB), ... */
	private static byte[] sym(String name, byte[] data, byte[] key, boolean encrypt) throws Exception {
		String[] parts = name.split("-");
		boolean aes = parts[0].equals("AES");
		boolean ede = !aes && parts.length > 1 && parts[1].startsWith("EDE");
		int keyLength = aes ? Integer.parseInt(parts[1]) / 8 : ede ? (parts[1].equals("EDE3") ? 24 : 16) : 8;
		String mode = parts.length > (aes || ede ? 2 : 1) ? parts[parts.length - 1] : "ECB";
		if (key.length != keyLength) {
			throw new Fail("1001");
		}
		String cipher = aes ? "AES" : ede ? "DESede" : "DES";
		if (keyLength == 16 && ede) {
			key = concat(key, Arrays.copyOf(key, 8)); // two-key EDE: K1 K2 K1
		}
		if (mode.equals("CFB1")) {
			return cfb1(cipher(cipher + "/ECB/NoPadding", key, true), data, encrypt);
		}
		String padding = mode.equals("ECB") || mode.equals("CBC") ? "PKCS5Padding" : "NoPadding";
		return cipher(cipher + "/" + mode + "/" + padding, key, encrypt).doFinal(data);
	}

	/** CFB with one-bit feedback, which neither the JDK nor BouncyCastle offers; IV all zero. */
	private static byte[] cfb1(Cipher ecb, byte[] in, boolean encrypt) {
		byte[] register = new byte[ecb.getBlockSize()];
		byte[] out = new byte[in.length];
		for (int i = 0; i < in.length * 8; i++) {
			int shift = 7 - i % 8;
			int bit = (in[i / 8] >> shift) & 1;
			int result = bit ^ ((ecb.update(register)[0] >> 7) & 1);
			out[i / 8] |= result << shift;
			int feedback = encrypt ? result : bit;
			for (int j = 0; j < register.length; j++) {
				int next = j + 1 < register.length ? (register[j + 1] >> 7) & 1 : feedback;
				register[j] = (byte) (register[j] << 1 | next);
			}
		}
		return out;
	}

	public static byte[] Hash(byte[] algorithm, byte[] data) {
		return bytes(() -> MessageDigest.getInstance(new String(algorithm).replaceFirst("^SHA", "SHA-")).digest(data));
	}

	public static byte[][] Base64Encode(byte[] data) {
		return rows(() -> Base64.getEncoder().encode(data));
	}

	public static byte[][] Base64Decode(byte[] text) {
		return rows(() -> {
			try {
				return Base64.getDecoder().decode(text);
			} catch (IllegalArgumentException e) {
				throw new Fail("1002");
			}
		});
	}

	public static byte[][] SM2GenKeyPair() {
		ECKeyPairGenerator generator = new ECKeyPairGenerator();
		generator.init(new ECKeyGenerationParameters(SM2, RANDOM));
		AsymmetricCipherKeyPair pair = generator.generateKeyPair();
		BigInteger d = ((ECPrivateKeyParameters) pair.getPrivate()).getD();
		byte[] q = ((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false);
		return new byte[][] { "0".getBytes(), scalar(d), q };
	}

	public static byte[] SM2GetE(byte[] userId, byte[] pubKey, long time, byte[] data) {
		return sm3(userId, pubKey, time(time), data);
	}

	public static byte[] SM2Sign(byte[] priKey, byte[] e) {
		return bytes(() -> sm2Sign(new BigInteger(1, priKey), e));
	}

	public static int SM2VerifyByPubKey(byte[] pubKey, byte[] e, byte[] signature) {
		return status(() -> {
			if (!sm2Verify(point(pubKey), e, signature)) {
				throw new Fail("1003");
			}
		});
	}

	public static byte[] SM2EncryptByPubKey(byte[] pubKey, byte[] data) {
		return bytes(() -> sm2Encrypt(point(pubKey), data));
	}

	public static byte[][] SM2Decrypt(byte[] priKey, byte[] cipher) {
		return rows(() -> sm2Decrypt(new BigInteger(1, priKey), cipher));
	}

	public static byte[] SM3(byte[] data) {
		return sm3(data);
	}

	public static byte[] SM4Encrypt(byte[] key, byte[] data) {
		return bytes(() -> sm4(key, data, true));
	}

	public static byte[][] SM4Decrypt(byte[] key, byte[] cipher) {
		return rows(() -> sm4(key, cipher, false));
	}
}
