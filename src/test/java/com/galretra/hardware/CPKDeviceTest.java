/*
 * Exercises CPKDevice, mostly on virtual keys that each sit on their own temp file, and checks it
 * against CPKSoftwareApi: the key signs, decrypts and opens envelopes while the software verifies,
 * encrypts and makes envelopes. keyWithCards writes cards for "alice" and "bob" from one
 * TestMatrix. Expected failures are checked by error code through code, or by tries left through
 * leftTimes.
 */
package com.galretra.hardware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;

import com.galretra.exception.CPKException;
import com.galretra.exception.CPKPinException;
import com.galretra.jni.CPKDevJniImpl;
import com.galretra.software.CPKSoftwareApi;
import com.galretra.software.CPKSoftwareApi.CPKEnvelope;
import com.galretra.software.TestMatrix;
import com.galretra.software.Tool;

public class CPKDeviceTest {
	/**
	 * These are slots, not user ids: keyWithCards puts the card of "alice" in ALICE and that of
	 * "bob" in BOB.
	 */
	private static final Identification ALICE = Identification.SERIAL_NUMBER;
	private static final Identification BOB = Identification.REAL_NAME;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final CPKSoftwareApi api = CPKSoftwareApi.getInstance();
	private final byte[] data = "CPK device test".getBytes(StandardCharsets.UTF_8);

	/**
	 * Fails the test unless the call throws a CPKException, and returns that exception's code for
	 * comparison.
	 */
	private static String code(ThrowingRunnable call) {
		return assertThrows(CPKException.class, call).getCode();
	}

	private static int leftTimes(ThrowingRunnable call) {
		return assertThrows(CPKPinException.class, call).getLeftTimes();
	}

	/** A new virtual key, on a file of its own. */
	private CPKDevice newKey() throws Exception {
		return new CPKVKey(folder.newFile().getPath());
	}

	/** A new virtual key holding the key cards of alice and bob. */
	private CPKDevice keyWithCards(TestMatrix m) throws Exception {
		CPKDevice dev = newKey();
		dev.writeKeyCard(ALICE, dev.genKeyCard("alice", 365, m.pri));
		dev.writeKeyCard(BOB, dev.genKeyCard("bob", 365, m.pri));
		return dev;
	}

	@Test
	public void openEveryKindAndClose() throws Exception {
		// Every kind must report a JNI version and a serial starting with "CPK"; the virtual key
		// goes through newKey because it needs a file.
		for (Callable<CPKDevice> kind : Arrays.<Callable<CPKDevice>>asList(CPKKey::new, CPKCard::new, CPKTFCard::new,
				CPKPCIE::new, this::newKey)) {
			CPKDevice dev = kind.call();
			assertFalse(dev.getJNIVersion().isEmpty());
			assertTrue(dev.getSn().startsWith("CPK"));
			dev.close();
		}
		CPKDevice closed = newKey();
		closed.close();
		// After close, getSn fails with the device-not-found message; a virtual key on a missing
		// path already fails in its constructor.
		assertEquals("设备未找到", assertThrows(CPKException.class, closed::getSn).getMessage());
		assertEquals("2000", code(() -> new CPKVKey(new File(folder.getRoot(), "missing").getPath())));
	}

	@Test
	public void verifyPinCountsDownAndLocks() throws Exception {
		CPKDevice dev = newKey();
		dev.verifyPin(UserType.NORMAL_USER, "123456");
		dev.verifyPin(UserType.SUPER_USER, "12345678".getBytes());
		// The user PIN count runs like this: two wrong tries leave 5, then 4; the too-short "123"
		// gives 3003 without using a try, so the loop sees 3 down to 0; after that even the right
		// PIN fails with 3004.
		assertEquals(5, leftTimes(() -> dev.verifyPin(UserType.NORMAL_USER, "654321")));
		assertEquals(4, leftTimes(() -> dev.verifyPin(UserType.NORMAL_USER, "654321".getBytes())));
		assertEquals("3003", code(() -> dev.verifyPin(UserType.NORMAL_USER, "123")));
		for (int left = 3; left >= 0; left--) {
			assertEquals(left, leftTimes(() -> dev.verifyPin(UserType.NORMAL_USER, "654321")));
		}
		assertEquals("3004", code(() -> dev.verifyPin(UserType.NORMAL_USER, "123456")));
	}

	@Test
	public void cachedPinVerifiesInTheNextSession() throws Exception {
		String file = folder.newFile().getPath();
		CPKDevice dev = new CPKVKey(file);
		// Caching is refused with 3005 before the user PIN is verified; once set for 7 days, it
		// survives reopening the same file until setCachePin(0, 0) clears it.
		assertThrows(CPKPinException.class, dev::autoVerifyPin);
		assertEquals("3005", code(() -> dev.setCachePin(1, 7)));
		dev.verifyPin(UserType.NORMAL_USER, "123456");
		dev.setCachePin(1, 7);
		dev.close();
		CPKDevice again = new CPKVKey(file);
		again.autoVerifyPin();
		again.setCachePin(0, 0);
		assertThrows(CPKPinException.class, again::autoVerifyPin);
	}

	@Test
	public void modifyUnlockAndResetPin() throws Exception {
		CPKDevice dev = newKey();
		// A wrong old PIN counts down like verifyPin does, and a three-character new PIN gives
		// 3003.
		assertEquals(5, leftTimes(() -> dev.modifyPin(UserType.NORMAL_USER, "000000", "abcdef")));
		dev.verifyPin(UserType.NORMAL_USER, "123456");
		assertEquals("3003", code(() -> dev.modifyPin(UserType.NORMAL_USER, "123456", "abc")));
		dev.modifyPin(UserType.NORMAL_USER, "123456", "abcdef");
		dev.verifyPin(UserType.NORMAL_USER, "abcdef");
		for (int i = 0; i < 6; i++) {
			assertThrows(CPKPinException.class, () -> dev.verifyPin(UserType.NORMAL_USER, "000000"));
		}
		// Six wrong tries run the count down to 0, as in verifyPinCountsDownAndLocks; unlockPin
		// restores it so the right PIN verifies again.
		dev.unlockPin(UserType.NORMAL_USER);
		dev.verifyPin(UserType.NORMAL_USER, "abcdef");
		// resetPin checks the super-user PIN: a wrong one gives 3002, the right one sets the user
		// PIN.
		assertEquals("3002", code(() -> dev.resetPin("00000000".getBytes(), "112233".getBytes())));
		dev.resetPin("12345678".getBytes(), "112233".getBytes());
		dev.verifyPin(UserType.NORMAL_USER, "112233");
	}

	@Test
	public void safeFiles() throws Exception {
		CPKDevice dev = newKey();
		dev.createFile(1);
		assertEquals("4001", code(() -> dev.createFile(1)));
		dev.writeFile(1, "secret");
		assertEquals("secret", dev.readFile(1));
		dev.deleteFile(1);
		assertEquals("4002", code(() -> dev.readFile(1)));
	}

	@Test
	public void randomHex() throws Exception {
		CPKDevice dev = newKey();
		String random = dev.getRandom(16);
		// 16 bytes come back as 32 hex digits, and a length of 0 gives 1001.
		assertTrue(random.matches("[0-9A-Fa-f]{32}"));
		assertNotEquals(random, dev.getRandom(16));
		assertEquals("1001", code(() -> dev.getRandom(0)));
	}

	@Test
	public void keyCardsInSlots() throws Exception {
		CPKDevice dev = keyWithCards(new TestMatrix());
		// true appends "@" and the matrix id; two slots are filled, an empty slot gives 5001, and
		// a two-byte card gives 1002.
		assertEquals("alice", dev.getKeyId(ALICE, false));
		assertEquals("bob@" + TestMatrix.ID, dev.getKeyId(BOB, true));
		assertEquals(TestMatrix.ID, dev.getMatrixId(ALICE));
		assertEquals(2, dev.getKeyNum());
		assertEquals("5001", code(() -> dev.getKeyId(Identification.EMAIL, false)));
		assertEquals("1002", code(() -> dev.writeKeyCard(Identification.EMAIL, new byte[] { 1, 2 })));
	}

	@Test
	public void signOnDeviceVerifyInSoftware() throws Exception {
		TestMatrix m = new TestMatrix();
		long before = System.currentTimeMillis();
		// The software verifies the device's signature with the public matrix alone, then reads
		// the signer, the matrix id and a millisecond timestamp lying between before and now out
		// of that signature.
		byte[] sig = keyWithCards(m).sign(ALICE, data);
		api.verify(m.pub, data, sig);
		assertEquals("1003", code(() -> api.verify(m.pub, "changed".getBytes(), sig)));
		assertEquals("alice", api.getSignerId(sig));
		assertEquals(TestMatrix.ID, api.getSignMatrixId(sig));
		long time = api.getSignTimestamp(sig);
		assertTrue(time >= before && time <= System.currentTimeMillis());
		assertTrue(api.getSignTime(sig).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void sm2SignWithSoftwareE() throws Exception {
		TestMatrix m = new TestMatrix();
		long time = System.currentTimeMillis();
		// e is computed in software for "bob" with the same time the device then signs with;
		// flipping a bit of e afterwards breaks verification.
		byte[] e = api.SM2CalE(m.pub, "bob", data, time);
		byte[] sig = keyWithCards(m).SM2Sign(BOB, e, time);
		api.SM2Verify(m.pub, e, sig);
		e[0] ^= 1;
		assertEquals("1003", code(() -> api.SM2Verify(m.pub, e, sig)));
	}

	@Test
	public void encryptInSoftwareDecryptOnDevice() throws Exception {
		TestMatrix m = new TestMatrix();
		CPKDevice dev = keyWithCards(m);
		assertArrayEquals(data, dev.decrypt(ALICE, api.encrypt(m.pub, "alice", data)));
		byte[] sm2 = api.SM2Encrypt(m.pub, "alice", data);
		assertArrayEquals(data, dev.SM2Decrypt(ALICE, sm2));
		// The SM2 cipher addressed to "alice" fails with 1004 in the BOB slot.
		assertEquals("1004", code(() -> dev.SM2Decrypt(BOB, sm2)));
	}

	@Test
	public void envelopes() throws Exception {
		TestMatrix m = new TestMatrix();
		CPKDevice dev = keyWithCards(m);
		CPKEnvelope env = api.makeEnvelope(m.pub, "alice");
		assertArrayEquals(env.getSessionkey(), dev.openEnvelope(ALICE, env.getEnvelope()));
		assertArrayEquals(env.getSessionkey(), dev.openEnvelope(ALICE, env.getEnvelope(), true));
		CPKEnvelope sm4Env = api.makeEnvelope(m.pub, "alice", "0123456789abcdef".getBytes());
		// With export false, nothing comes back and the key stays on the device as ENVELOP_KEY,
		// which SM4Encrypt then uses and the software opens with that envelope's session key.
		assertNull(dev.openEnvelope(ALICE, sm4Env.getEnvelope(), false));
		byte[] cipher = dev.SM4Encrypt(SymKeyType.ENVELOP_KEY, data);
		assertArrayEquals(data, api.SM4Decrypt(sm4Env.getSessionkey(), cipher));
		assertEquals("1004", code(() -> dev.openEnvelope(BOB, env.getEnvelope(), false)));
		assertEquals(16, dev.openEnvelope(BOB, dev.makeEnvelope(m.pub, "bob")).length);
		assertEquals(16, dev.openEnvelope(BOB, dev.applyKey(m.pub, "bob")).length);
	}

	@Test
	public void deviceSm4() throws Exception {
		CPKDevice dev = newKey();
		assertArrayEquals(data, dev.SM4Decrypt(SymKeyType.FILE_KEY, dev.SM4Encrypt(SymKeyType.FILE_KEY, data)));
		// ENVELOP_KEY gives 5001 on a fresh key; in the envelopes test it is filled by opening an
		// envelope with export false.
		assertEquals("5001", code(() -> dev.SM4Encrypt(SymKeyType.ENVELOP_KEY, data)));
	}

	@Test
	public void sha1() throws Exception {
		CPKDevice dev = newKey();
		assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(data), dev.sha1(data));
		// Empty input throws with a message saying the source length must not be 0.
		assertEquals("源数据长度不能为0", assertThrows(CPKException.class, () -> dev.sha1(new byte[0])).getMessage());
	}

	@Test
	public void innerDeGivesFileKey() throws Exception {
		CPKDevice dev = newKey();
		assertEquals("5001", code(dev::getInnerDE));
		dev.writeKeyCard(ALICE, dev.genKeyCard("alice", 30, new TestMatrix().pri));
		byte[] de = dev.getInnerDE();
		byte[] cipher = dev.SM4Encrypt(SymKeyType.FILE_KEY, data);
		// The DE opened in the ALICE slot yields the FILE_KEY: data encrypted on the device under
		// FILE_KEY decrypts in software with it.
		assertArrayEquals(data, api.SM4Decrypt(dev.openDE(ALICE, de), cipher));
		assertArrayEquals(data, api.SM4Decrypt(dev.restoreKey(ALICE, de), cipher));
	}

	@Test
	public void licenceRequestButNoImport() throws Exception {
		CPKDevice dev = newKey();
		String request = Tool.Bytes2String(dev.applyLicense(5));
		assertTrue(request.contains(dev.getSn()) && request.contains("5"));
		// Feeding the request back in as a licence fails with 6001.
		assertEquals("6001", code(() -> dev.importLicense(request.getBytes())));
	}

	@Test
	public void signAndDecryptFiles() throws Exception {
		TestMatrix m = new TestMatrix();
		// The device object is not kept; the raw JNI calls below act by slot index on the cards it
		// wrote.
		keyWithCards(m);
		CPKDevJniImpl jni = new CPKDevJniImpl();
		File plain = folder.newFile();
		Files.write(plain.toPath(), data);
		byte[] sig = jni.SignFile(ALICE.getIndex(), plain.getPath().getBytes());
		api.verify(m.pub, data, sig);
		File cipher = folder.newFile();
		Files.write(cipher.toPath(), api.encrypt(m.pub, "bob", data));
		File out = new File(folder.getRoot(), "out");
		assertEquals(0, jni.DecryptFile(BOB.getIndex(), cipher.getPath().getBytes(), out.getPath().getBytes()));
		assertArrayEquals(data, Files.readAllBytes(out.toPath()));
		// A failed SignFile returns the code text "1001" instead of a signature, the short result
		// that Tool.dealRes turns into an exception.
		assertTrue(Arrays.equals("1001".getBytes(), jni.SignFile(ALICE.getIndex(), "/no/such/file".getBytes())));
	}
}
