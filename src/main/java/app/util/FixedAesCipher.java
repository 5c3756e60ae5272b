package app.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the drill file format's fixed key, for the performer records of a page ("PG15"
 * blocks). The encrypted text is Base64, so it can be written with writeUTF.
 */
public class FixedAesCipher
{
	// the format's key: 16 bytes, AES-128
	private static final byte[] FORMAT_KEY = "P3d-Page15-Recs!".getBytes(StandardCharsets.US_ASCII);

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private static SecretKeySpec key = null;

	/** Checks that this platform offers the cipher. */
	public FixedAesCipher() throws GeneralSecurityException
	{
		// Initialising a cipher here makes a missing provider or an unusable key fail at
		// construction rather than at the first encrypt or decrypt.
		Cipher.getInstance(TRANSFORMATION).init(Cipher.ENCRYPT_MODE, getKey());
	}

	private static synchronized SecretKeySpec getKey()
	{
		if (key == null)
		{
			key = new SecretKeySpec(FORMAT_KEY, "AES");
		}
		return key;
	}

	public static String encrypt(String text) throws GeneralSecurityException
	{
		// A new Cipher per call keeps concurrent callers from sharing one instance's state.
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getKey());
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decrypt(String text) throws GeneralSecurityException
	{
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, getKey());
		// Text that is not valid Base64 fails in decode with IllegalArgumentException before any
		// decryption.
		return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}
}
