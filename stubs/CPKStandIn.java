/*
 * Stand-in helper (not the vendor's code), shared by CPKSoftStandIn and CPKDevStandIn, the Java
 * sides of the stand-ins for the native libraries cpksoftjni and cpkdevjni: the CPK formats
 * (matrices, ID keys, signatures, ciphers, key cards), SM2/SM3/SM4 over BouncyCastle and the
 * forms of the natives' results (../shared/STANDIN.md).
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Hex;

abstract class CPKStandIn {
	static final ECDomainParameters SM2 = new ECDomainParameters(GMNamedCurves.getByName("sm2p256v1"));
	static final SecureRandom RANDOM = new SecureRandom();
	static {
		Security.addProvider(new BouncyCastleProvider()); // SM3 and SM4 for the JCE
	}

	/** A failure with its error code and, for int[] results, the value beside it. */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;
		final int value;

		Fail(String code, int value) {
			super(code, null, false, false);
			this.code = code;
			this.value = value;
		}

		Fail(String code) {
			this(code, 0);
		}
	}

	interface Job<T> {
		T run() throws Exception;
	}

	interface Act {
		void run() throws Exception;
	}

	static String code(Exception e) {
		if (e instanceof Fail) {
			return ((Fail) e).code;
		}
		return e instanceof BadPaddingException || e instanceof InvalidCipherTextException ? "1004" : "1001";
	}

	/** A byte[] result: the payload, or the code's text. */
	static byte[] bytes(Job<byte[]> job) {
		try {
			return job.run();
		} catch (Exception e) {
			return code(e).getBytes();
		}
	}

	/** A byte[][] result: "0" and the payload, or the code's text alone. */
	static byte[][] rows(Job<byte[]> job) {
		try {
			return new byte[][] { "0".getBytes(), job.run() };
		} catch (Exception e) {
			return new byte[][] { code(e).getBytes() };
		}
	}

	/** An int result: 0, or the code. */
	static int status(Act act) {
		try {
			act.run();
			return 0;
		} catch (Exception e) {
			return Integer.parseInt(code(e));
		}
	}

	static String utf8(byte[] text) {
		return new String(text, StandardCharsets.UTF_8);
	}

	static byte[] utf8(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	static byte[] random(int n) {
		byte[] r = new byte[n];
		RANDOM.nextBytes(r);
		return r;
	}

	static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.write(p, 0, p.length);
		}
		return out.toByteArray();
	}

	static byte[] time(long time) {
		return ByteBuffer.allocate(8).putLong(time).array();
	}

	static byte[] sm3(byte[]... parts) {
		SM3Digest digest = new SM3Digest();
		byte[] data = concat(parts);
		digest.update(data, 0, data.length);
		byte[] out = new byte[32];
		digest.doFinal(out, 0);
		return out;
	}

	static ECPoint point(byte[] encoded) {
		return SM2.getCurve().decodePoint(encoded);
	}

	static byte[] scalar(BigInteger d) {
		return BigIntegers.asUnsignedByteArray(32, d);
	}

	static byte[] sm2Sign(BigInteger d, byte[] message) throws Exception {
		SM2Signer signer = new SM2Signer();
		signer.init(true, new ParametersWithRandom(new ECPrivateKeyParameters(d, SM2), RANDOM));
		signer.update(message, 0, message.length);
		return signer.generateSignature();
	}

	static boolean sm2Verify(ECPoint q, byte[] message, byte[] signature) {
		SM2Signer signer = new SM2Signer();
		signer.init(false, new ECPublicKeyParameters(q, SM2));
		signer.update(message, 0, message.length);
		return signer.verifySignature(signature);
	}

	static byte[] sm2Encrypt(ECPoint q, byte[] data) throws Exception {
		SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
		engine.init(true, new ParametersWithRandom(new ECPublicKeyParameters(q, SM2), RANDOM));
		return engine.processBlock(data, 0, data.length);
	}

	static byte[] sm2Decrypt(BigInteger d, byte[] cipher) throws Exception {
		SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
		engine.init(false, new ECPrivateKeyParameters(d, SM2));
		return engine.processBlock(cipher, 0, cipher.length);
	}

	/** An initialized JCE cipher; modes other than ECB get an all-zero IV. */
	static Cipher cipher(String transformation, byte[] key, boolean encrypt) throws Exception {
		Cipher c = Cipher.getInstance(transformation);
		SecretKeySpec spec = new SecretKeySpec(key, transformation.split("/")[0]);
		int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
		if (transformation.contains("/ECB/")) {
			c.init(mode, spec);
		} else {
			c.init(mode, spec, new IvParameterSpec(new byte[c.getBlockSize()]));
		}
		return c;
	}

	/** SM4 with the first 16 bytes of the key, ECB, PKCS#7. */
	static byte[] sm4(byte[] key, byte[] data, boolean encrypt) throws Exception {
		if (key.length < 16) {
			throw new Fail("1001");
		}
		return cipher("SM4/ECB/PKCS7Padding", Arrays.copyOf(key, 16), encrypt).doFinal(data);
	}

	/** A matrix "MATRIXID:hex0:hex1:...": public keys (points) or private keys (scalars). */
	static final class Matrix {
		final String id;
		final byte[][] keys;

		Matrix(byte[] text) {
			String[] parts = utf8(text).split(":");
			if (parts.length < 2 || parts[0].length() <= 5) {
				throw new Fail("1002");
			}
			id = parts[0];
			keys = new byte[parts.length - 1][];
			try {
				for (int i = 0; i < keys.length; i++) {
					keys[i] = Hex.decode(parts[i + 1]);
				}
			} catch (RuntimeException e) {
				throw new Fail("1002");
			}
		}

		/** Each byte of the SM3 of the ID picks the element (byte mod n). */
		private byte[][] picks(String userId) {
			byte[] h = sm3(utf8(userId));
			byte[][] picked = new byte[h.length][];
			for (int i = 0; i < h.length; i++) {
				picked[i] = keys[(h[i] & 0xff) % keys.length];
			}
			return picked;
		}

		ECPoint publicKey(String userId) {
			ECPoint q = SM2.getCurve().getInfinity();
			try {
				for (byte[] p : picks(userId)) {
					q = q.add(point(p));
				}
			} catch (IllegalArgumentException e) {
				throw new Fail("1002");
			}
			return q.normalize();
		}

		BigInteger privateKey(String userId) {
			BigInteger d = BigInteger.ZERO;
			for (byte[] s : picks(userId)) {
				d = d.add(new BigInteger(1, s));
			}
			return d.mod(SM2.getN());
		}
	}

	/**
	 * The one layout of a CPK signature (signer, matrix, sign time, SM2 signature), a CPK cipher
	 * (recipient, matrix, time made, SM2 ciphertext) and a key card (user, matrix, expiry,
	 * private key).
	 */
	static final class Packet {
		final String id;
		final String matrixId;
		final long time;
		final byte[] body;

		Packet(String id, String matrixId, long time, byte[] body) {
			this.id = id;
			this.matrixId = matrixId;
			this.time = time;
			this.body = body;
		}

		static Packet read(byte[] data) {
			try {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
				String id = in.readUTF();
				String matrixId = in.readUTF();
				long time = in.readLong();
				byte[] body = new byte[in.available()];
				in.readFully(body);
				return new Packet(id, matrixId, time, body);
			} catch (IOException e) {
				throw new Fail("1002");
			}
		}

		byte[] bytes() throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(id);
			out.writeUTF(matrixId);
			out.writeLong(time);
			out.write(body);
			return bytes.toByteArray();
		}
	}

	/** The bytes a CPK signature signs: the data, then the 8-byte sign time. */
	static byte[] signed(byte[] data, long time) {
		return concat(data, time(time));
	}

	/** A CPK cipher of the payload for the recipient, whose public key is q. */
	static byte[] cpkCipher(String id, String matrixId, ECPoint q, byte[] payload) throws Exception {
		return new Packet(id, matrixId, System.currentTimeMillis(), sm2Encrypt(q, payload)).bytes();
	}

	static byte[] cpkCipher(Matrix matrix, String id, byte[] payload) throws Exception {
		return cpkCipher(id, matrix.id, matrix.publicKey(id), payload);
	}
}
