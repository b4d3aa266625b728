/*
 * Runs one round trip between a virtual key and the software API. A public and a private matrix
 * text are built from fresh SM2 pairs, and a key card for "alice" made from the private matrix
 * goes into the EMAIL slot. The key then signs and decrypts while the software verifies and
 * encrypts. The PIN check and the card write come before any call that uses that slot.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;

import com.galretra.hardware.CPKDevice;
import com.galretra.hardware.CPKVKey;
import com.galretra.hardware.Identification;
import com.galretra.hardware.UserType;
import com.galretra.software.CPKSoftwareApi;
import com.galretra.software.CPKSoftwareApi.KeyPair;
import com.galretra.software.Tool;

/**
 * The library's short example: a virtual key signs and decrypts, the software side verifies and
 * encrypts. Run it as the README says; the argument, if any, is the virtual key file.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		// Without an argument, a new empty temp file serves as the key's file.
		File vkeyFile = args.length > 0 ? new File(args[0]) : File.createTempFile("example", ".vkey");
		CPKSoftwareApi api = CPKSoftwareApi.getInstance();
		CPKDevice key = new CPKVKey(vkeyFile.getPath());
		key.verifyPin(UserType.NORMAL_USER, "123456");

		StringBuilder pubMatrix = new StringBuilder("DEMO-MATRIX");
		StringBuilder priMatrix = new StringBuilder("DEMO-MATRIX");
		for (int i = 0; i < 8; i++) {
			KeyPair pair = api.SM2GenKeyPair();
			pubMatrix.append(':').append(Tool.Bytes2Hex(pair.getPubKey()));
			priMatrix.append(':').append(Tool.Bytes2Hex(pair.getPriKey()));
		}
		String userId = "alice";
		key.writeKeyCard(Identification.EMAIL, key.genKeyCard(userId, 365, Tool.String2Bytes(priMatrix.toString())));

		byte[] message = "Hello, CPK".getBytes(StandardCharsets.UTF_8);
		byte[] signature = key.sign(Identification.EMAIL, message);
		// verify returns nothing and throws when the signature does not match, so the print below
		// runs only on success.
		api.verify(pubMatrix.toString(), message, signature);
		System.out.println("signature verified: signer " + api.getSignerId(signature) + ", signed at " + api.getSignTime(signature));

		byte[] cipher = api.encrypt(pubMatrix.toString(), userId, "Secret for alice".getBytes(StandardCharsets.UTF_8));
		byte[] plain = key.decrypt(Identification.EMAIL, cipher);
		System.out.println("decrypted on the key: " + new String(plain, StandardCharsets.UTF_8));
		key.close();
	}
}
