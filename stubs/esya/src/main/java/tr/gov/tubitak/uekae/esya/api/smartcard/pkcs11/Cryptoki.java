// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.LongByReference;

/**
 * The PKCS#11 calls the JDK's SunPKCS11 does not offer (the slot list, token labels, reading
 * certificate objects without login), through JNA. CK_ULONG is a Java long (LP64 platforms).
 */
final class Cryptoki {
	private static final long CKF_TOKEN_INITIALIZED = 0x400, CKF_SERIAL_SESSION = 4, CKA_CLASS = 0, CKA_VALUE = 0x11,
			CKO_CERTIFICATE = 1;
	private static final Map<String, Lib> LOADED = new HashMap<>();

	interface Lib extends Library {

		long C_Initialize(Pointer args);

		long C_GetSlotList(byte tokenPresent, long[] slots, LongByReference count);

		long C_GetTokenInfo(long slot, Pointer info);

		long C_OpenSession(long slot, long flags, Pointer application, Pointer notify, LongByReference session);

		long C_CloseSession(long session);

		long C_FindObjectsInit(long session, Attribute template, long count);

		long C_FindObjects(long session, long[] objects, long max, LongByReference count);

		long C_FindObjectsFinal(long session);

		long C_GetAttributeValue(long session, long object, Attribute template, long count);
	}

	@Structure.FieldOrder({ "type", "value", "length" })
	public static class Attribute extends Structure {
		public long type;
		public Pointer value;
		public long length;
	}

	static Lib load(String library) throws SmartCardException {
		synchronized (LOADED) {
			Lib c = LOADED.get(library);
			if (c == null) {
				c = Native.load(library, Lib.class);
				Memory args = new Memory(48); // CK_C_INITIALIZE_ARGS: no mutex callbacks, CKF_OS_LOCKING_OK
				args.clear();
				args.setLong(32, 2);
				long rv = c.C_Initialize(args);
				if (rv != 0x191) { // CKR_CRYPTOKI_ALREADY_INITIALIZED: SunPKCS11 came first
					check(rv, "C_Initialize");
				}
				LOADED.put(library, c);
			}
			return c;
		}
	}

	static void check(long rv, String function) throws SmartCardException {
		if (rv != 0) {
			throw new SmartCardException(function + " hatası: CKR 0x" + Long.toHexString(rv));
		}
	}

	/** Slots holding an initialised token. */
	static long[] slots(Lib c) throws SmartCardException {
		LongByReference count = new LongByReference();
		check(c.C_GetSlotList((byte) 1, null, count), "C_GetSlotList");
		long[] all = new long[(int) count.getValue()];
		check(c.C_GetSlotList((byte) 1, all, count), "C_GetSlotList");
		return java.util.Arrays.stream(all, 0, (int) count.getValue())
				.filter(s -> (tokenInfo(c, s).getLong(96) & CKF_TOKEN_INITIALIZED) != 0).toArray();
	}

	/** CK_TOKEN_INFO: label at 0 (32 bytes), flags at 96. */
	private static Memory tokenInfo(Lib c, long slot) {
		Memory info = new Memory(512);
		info.clear();
		c.C_GetTokenInfo(slot, info);
		return info;
	}

	static String label(Lib c, long slot) {
		return new String(tokenInfo(c, slot).getByteArray(0, 32), StandardCharsets.UTF_8).trim();
	}

	/** The DER values of the token's certificate objects, read in a session without login. */
	static List<byte[]> certificates(Lib c, long slot) throws SmartCardException {
		LongByReference session = new LongByReference();
		check(c.C_OpenSession(slot, CKF_SERIAL_SESSION, null, null, session), "C_OpenSession");
		long s = session.getValue();
		try {
			Memory certClass = new Memory(8);
			certClass.setLong(0, CKO_CERTIFICATE);
			check(c.C_FindObjectsInit(s, attribute(CKA_CLASS, certClass, 8), 1), "C_FindObjectsInit");
			long[] objects = new long[64];
			LongByReference found = new LongByReference();
			check(c.C_FindObjects(s, objects, objects.length, found), "C_FindObjects");
			c.C_FindObjectsFinal(s);
			List<byte[]> certs = new ArrayList<>();
			for (int i = 0; i < found.getValue(); i++) {
				Attribute value = attribute(CKA_VALUE, null, 0);
				check(c.C_GetAttributeValue(s, objects[i], value, 1), "C_GetAttributeValue");
				Memory der = new Memory(value.length);
				value.value = der;
				check(c.C_GetAttributeValue(s, objects[i], value, 1), "C_GetAttributeValue");
				certs.add(der.getByteArray(0, (int) value.length));
			}
			return certs;
		} finally {
			c.C_CloseSession(s);
		}
	}

	private static Attribute attribute(long type, Pointer value, long length) {
		Attribute a = new Attribute();
		a.type = type;
		a.value = value;
		a.length = length;
		return a;
	}
}
