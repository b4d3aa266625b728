/*
 * Stand-in for the native library cpkdevjni (not the vendor's code): a plain stand-in for a CPK key
 * device and its driver, the Java side that stubs/cpkdevjni.c hands each native of
 * com.ralvalor.jni.CPKDev to (../shared/STANDIN.md). Each device, by type and vkey file path, keeps
 * its state for the life of the process; no licence can be imported here.
 */
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CPKDevStandIn extends CPKStandIn {
	private static final int TRIES = 6;
	private static final long DAY = 24L * 3600 * 1000;

	private static final class Device {
		final String sn;
		/** PINs and tries left by PIN type: 1 super user, 2 user. */
		final byte[][] pins = { null, "12345678".getBytes(), "123456".getBytes() };
		final int[] tries = { 0, TRIES, TRIES };
		int loggedIn;
		byte[] cachedPin;
		long cachedUntil;
		final Map<Integer, byte[]> files = new HashMap<>();
		final Packet[] cards = new Packet[16];
		/** By SymKeyType: FILE_KEY, ENVELOP_KEY. */
		final byte[][] keys = { random(16), null };

		Device(int type) {
			sn = String.format("CPK%d%08X", type, RANDOM.nextInt());
		}

		/** Returns the tries left, or fails with them. */
		int verify(int type, byte[] pin) {
			if (type != 1 && type != 2) {
				throw new Fail("3001");
			}
			if (pin.length < 6 || pin.length > 16) {
				throw new Fail("3003", tries[type]);
			}
			if (tries[type] == 0) {
				throw new Fail("3004");
			}
			if (!Arrays.equals(pin, pins[type])) {
				throw new Fail("3002", --tries[type]);
			}
			tries[type] = TRIES;
			loggedIn = type;
			return TRIES;
		}
	}

	private static final Map<String, Device> DEVICES = new HashMap<>();
	private static Device open;

	private static Device device() {
		if (open == null) {
			throw new Fail("2000");
		}
		return open;
	}

	private static Device slotOf(int slot) {
		Device d = device();
		if (slot < 0 || slot >= d.cards.length) {
			throw new Fail("1001");
		}
		return d;
	}

	private static Packet card(int slot) {
		Device d = slotOf(slot);
		if (d.cards[slot] == null) {
			throw new Fail("5001");
		}
		return d.cards[slot];
	}

	private static BigInteger privateKey(Packet card) {
		return new BigInteger(1, card.body);
	}

	private static byte[] sign(int slot, byte[] data, long time) throws Exception {
		Packet card = card(slot);
		byte[] sig = sm2Sign(privateKey(card), signed(data, time));
		return new Packet(card.id, card.matrixId, time, sig).bytes();
	}

	/** The payload of a CPK cipher for the card in this slot. */
	private static byte[] openCipher(int slot, byte[] cipher) throws Exception {
		Packet card = card(slot);
		Packet c = Packet.read(cipher);
		if (!c.id.equals(card.id) || !c.matrixId.equals(card.matrixId)) {
			throw new Fail("1004");
		}
		return sm2Decrypt(privateKey(card), c.body);
	}

	private static byte[] newEnvelopKey(byte[] matrix, byte[] id) throws Exception {
		Device d = device();
		byte[] key = random(16);
		byte[] envelope = cpkCipher(new Matrix(matrix), utf8(id), key);
		d.keys[1] = key;
		return envelope;
	}

	private static byte[] symKey(int type) {
		Device d = device();
		if (type != 0 && type != 1) {
			throw new Fail("1001");
		}
		if (d.keys[type] == null) {
			throw new Fail("5001");
		}
		return d.keys[type];
	}

	public static byte[] GetJNIVersion() {
		return "cpkdevjni stand-in 1.0".getBytes();
	}

	public static int Open(int type, byte[] file) {
		String path = file == null ? "" : utf8(file);
		if (type < 0 || type > 5 || type == 3 && !new File(path).exists()) {
			return 2000;
		}
		open = DEVICES.computeIfAbsent(type + ":" + path, k -> new Device(type));
		open.loggedIn = 0;
		return 0;
	}

	public static int Close() {
		return status(() -> {
			device();
			open = null;
		});
	}

	public static byte[] GetSn() {
		return bytes(() -> device().sn.getBytes());
	}

	public static int[] VerifyPin(int type, byte[] pin) {
		try {
			return new int[] { 0, device().verify(type, pin) };
		} catch (Fail e) {
			return new int[] { Integer.parseInt(e.code), e.value };
		}
	}

	public static int SetCachePin(int isCache, int days) {
		return status(() -> {
			Device d = device();
			if (isCache == 0) {
				d.cachedPin = null;
				return;
			}
			if (d.loggedIn != 2) {
				throw new Fail("3005");
			}
			d.cachedPin = d.pins[2];
			d.cachedUntil = System.currentTimeMillis() + days * DAY;
		});
	}

	public static int AutoVerifyPin() {
		return status(() -> {
			Device d = device();
			if (d.cachedPin == null || System.currentTimeMillis() > d.cachedUntil || !Arrays.equals(d.cachedPin, d.pins[2])) {
				throw new Fail("3006");
			}
			d.loggedIn = 2;
		});
	}

	public static int ModifyPin(int type, byte[] oldPin, byte[] newPin) {
		return status(() -> {
			Device d = device();
			d.verify(type, oldPin);
			if (newPin.length < 6 || newPin.length > 16) {
				throw new Fail("3003");
			}
			d.pins[type] = newPin;
		});
	}

	public static int UnlockPin(int type) {
		return status(() -> {
			Device d = device();
			if (type != 1 && type != 2) {
				throw new Fail("3001");
			}
			d.tries[type] = TRIES;
		});
	}

	public static int ResetPin(byte[] superPin, byte[] newUserPin) {
		return status(() -> {
			Device d = device();
			d.verify(1, superPin);
			d.pins[2] = newUserPin;
			d.tries[2] = TRIES;
		});
	}

	public static int CreateFile(int id) {
		return status(() -> {
			if (device().files.putIfAbsent(id, new byte[0]) != null) {
				throw new Fail("4001");
			}
		});
	}

	public static int WriteFile(int id, byte[] data) {
		return status(() -> {
			if (device().files.replace(id, data) == null) {
				throw new Fail("4002");
			}
		});
	}

	public static byte[][] ReadFile(int id) {
		return rows(() -> {
			byte[] data = device().files.get(id);
			if (data == null) {
				throw new Fail("4002");
			}
			return data;
		});
	}

	public static int DeleteFile(int id) {
		return status(() -> {
			if (device().files.remove(id) == null) {
				throw new Fail("4002");
			}
		});
	}

	public static byte[][] GetRandom(int n) {
		return rows(() -> {
			device();
			if (n < 1) {
				throw new Fail("1001");
			}
			return random(n);
		});
	}

	public static byte[] SHA1(byte[] data) {
		return bytes(() -> {
			device();
			return MessageDigest.getInstance("SHA-1").digest(data);
		});
	}

	public static byte[] GenKeyCard(byte[] userId, int days, byte[] privateMatrix) {
		return bytes(() -> {
			device();
			Matrix m = new Matrix(privateMatrix);
			String id = utf8(userId);
			long expiry = System.currentTimeMillis() + days * DAY;
			return new Packet(id, m.id, expiry, scalar(m.privateKey(id))).bytes();
		});
	}

	public static int WriteKeyCard(int slot, byte[] card) {
		return status(() -> {
			Device d = slotOf(slot);
			Packet c = Packet.read(card);
			if (c.body.length != 32) {
				throw new Fail("1002");
			}
			d.cards[slot] = c;
		});
	}

	public static byte[][] GetKeyId(int slot, int type) {
		return rows(() -> {
			Packet card = card(slot);
			return utf8(type == 1 ? card.id + "@" + card.matrixId : card.id);
		});
	}

	public static int[] GetKeyNum() {
		if (open == null) {
			return new int[] { 2000, 0 };
		}
		return new int[] { 0, (int) Arrays.stream(open.cards).filter(c -> c != null).count() };
	}

	public static byte[] SignData(int slot, byte[] data) {
		return bytes(() -> sign(slot, data, System.currentTimeMillis()));
	}

	public static byte[] SM2Sign(int slot, byte[] e, long time) {
		return bytes(() -> sign(slot, e, time));
	}

	public static byte[] SignFile(int slot, byte[] path) {
		return bytes(() -> {
			card(slot);
			return sign(slot, Files.readAllBytes(Paths.get(utf8(path))), System.currentTimeMillis());
		});
	}

	public static byte[][] DecryptData(int slot, byte[] cipher) {
		return rows(() -> openCipher(slot, cipher));
	}

	public static byte[][] SM2Decrypt(int slot, byte[] cipher) {
		return DecryptData(slot, cipher);
	}

	public static int DecryptFile(int slot, byte[] in, byte[] out) {
		return status(() -> {
			card(slot);
			Files.write(Paths.get(utf8(out)), openCipher(slot, Files.readAllBytes(Paths.get(utf8(in)))));
		});
	}

	public static byte[] OpenEnvelope(int slot, byte[] envelope) {
		return bytes(() -> openCipher(slot, envelope));
	}

	public static byte[] OpenDE(int slot, byte[] de) {
		return OpenEnvelope(slot, de);
	}

	public static byte[] RestoreKey(int slot, byte[] de) {
		return OpenEnvelope(slot, de);
	}

	public static byte[] OpenEnv(int isExport, int slot, byte[] envelope) {
		return bytes(() -> {
			byte[] key = openCipher(slot, envelope);
			if (isExport == 1) {
				return key;
			}
			device().keys[1] = key;
			return null;
		});
	}

	public static byte[] GenEnv(byte[] matrix, byte[] id) {
		return bytes(() -> newEnvelopKey(matrix, id));
	}

	public static byte[] ApplyKey(byte[] matrix, byte[] id) {
		return GenEnv(matrix, id);
	}

	public static byte[] GetInnerDE() {
		return bytes(() -> {
			Packet card = card(0);
			return cpkCipher(card.id, card.matrixId, SM2.getG().multiply(privateKey(card)).normalize(), device().keys[0]);
		});
	}

	public static byte[] SM4Encrypt(int type, byte[] data) {
		return bytes(() -> sm4(symKey(type), data, true));
	}

	public static byte[][] SM4Decrypt(int type, byte[] cipher) {
		return rows(() -> sm4(symKey(type), cipher, false));
	}

	public static byte[] ApplyLicense(int keyNum) {
		return bytes(() -> ("LICENSE REQUEST sn=" + device().sn + " keys=" + keyNum).getBytes());
	}

	public static int ImportLicense(byte[] license) {
		return status(() -> {
			device();
			throw new Fail("6001");
		});
	}
}
