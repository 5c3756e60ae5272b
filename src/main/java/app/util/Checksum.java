package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

import app.geom.LicenseCodes;

/**
 * Check sums and digests of the licence, plug-in, drill-password and activation codes. Every
 * code is computed from the text it checks; none is stored here.
 */
public class Checksum
{
	public static final long MILLIS_PER_DAY = 1000L * 60 * 60 * 24;

	// name of the system property (or environment variable) holding this machine's configured id
	public static final String CONFIG_KEY = "ComputerID";

	// the id used when no machine id is configured; LicenseKey.PLACEHOLDER_ID
	private static final String NO_CONFIG_VALUE = "000";

	private Checksum()
	{
	}

	private static String hex(long value, int digits)
	{
		String text = Long.toHexString(value).toUpperCase();
		// Only the low digits are kept and short values are zero-padded: hex(0x1ABC, 3) gives
		// "ABC" and hex(5, 3) gives "005".
		if (text.length() > digits)
		{
			return text.substring(text.length() - digits);
		}
		while (text.length() < digits)
		{
			text = "0" + text;
		}
		return text;
	}

	private static long crc(String text)
	{
		CRC32 crc = new CRC32();
		crc.update(text.getBytes(StandardCharsets.UTF_8));
		return crc.getValue();
	}

	// the first bytes of a SHA-256 digest of the text, as a positive number
	private static long sha(String text)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			long value = 0;
			for (int i = 0; i < 7; i++)
			{
				// Seven bytes fill 56 bits, so the top byte of the long stays zero and the value
				// is never negative.
				value = (value << 8) | (digest[i] & 0xff);
			}
			return value;
		}
		catch (NoSuchAlgorithmException exception)
		{
			throw new IllegalStateException(exception);
		}
	}

	/** Sum of the characters, each weighted by its position (LicenseCodes.checksum). */
	public static int sum(String text)
	{
		return (text == null) ? 0 : LicenseCodes.checksum(text);
	}

	public static int compute(String text) { return sum(text); }

	public static int checksum(String text) { return sum(text); }

	/** A sum as the short code "-XXX" (three hex digits). */
	public static String encode(int value)
	{
		// Masking keeps the low 12 bits, so a negative sum still gives three digits; 0x1234 gives
		// "-234".
		return "-" + hex(value & 0xfff, 3);
	}

	public static String checksum(int value) { return encode(value); }

	public static String format(int value) { return encode(value); }

	/** A name reduced to its upper-case letters and digits, so spacing and punctuation do not count. */
	public static String normalizeName(String name)
	{
		StringBuffer result = new StringBuffer();
		if (name != null)
		{
			String upper = name.toUpperCase();
			for (int i = 0; i < upper.length(); i++)
			{
				if (Character.isLetterOrDigit(upper.charAt(i)))
				{
					result.append(upper.charAt(i));
				}
			}
		}
		return result.toString();
	}

	/** The long check code "-XXXXXXXX" of a serial keyed to an account name and a secret. */
	public static String generateCode(String serial, String name, String secret)
	{
		return "-" + hex(crc(serial + '/' + name + '/' + secret), 8);
	}

	/** CRC-32 of the text as an int. */
	public static int digest(String text)
	{
		// CRC-32 values above 0x7FFFFFFF come back negative after the cast.
		return (int) crc(text);
	}

	/** Two check values folded into four hex digits. */
	public static String combine(int first, int second)
	{
		// For example combine(1, 1) is 1 ^ 31 = 30, giving "001E".
		return hex((first ^ (second * 31)) & 0xffff, 4);
	}

	/** Digest of a text as "-" and eight hex digits. */
	public static String hash(String text)
	{
		return "-" + hex(crc(text), 8);
	}

	public static String hashString(String text)
	{
		// Drops the leading '-', leaving eight hex digits.
		return hash(text).substring(1);
	}

	/** The character codes of a normalized name. */
	public static int[] encodeName(String name)
	{
		String normal = normalizeName(name);
		int[] codes = new int[normal.length()];
		for (int i = 0; i < codes.length; i++)
		{
			codes[i] = normal.charAt(i);
		}
		return codes;
	}

	/** A hash of name codes keyed to a serial number, as the code "SERIAL-XXXXXXXXXXXX". */
	public static String computeHash(String serial, int[] codes)
	{
		// The serial is upper-cased only inside the digested text; serial "ab" with codes {65, 66}
		// digests "AB.65.66", while the returned code keeps "ab".
		StringBuffer text = new StringBuffer(serial == null ? "" : serial.toUpperCase());
		for (int i = 0; i < codes.length; i++)
		{
			text.append('.').append(codes[i]);
		}
		return (serial == null ? "" : serial) + '-' + hex(sha(text.toString()), 12);
	}

	public static String encodeActCodeExpire(int days) { return "A" + hex(days, 3); }

	public static String encodeProgramExpire(int days) { return "P" + hex(days, 3); }

	/**
	 * Two digits hold up to 255 days; 300 (0x12C) gives "G2C".
	 */
	public static String encodeGrace(int days) { return "G" + hex(days, 2); }

	/** The activation code recorded for an install: its data and licensee, with a digest of both and the serial. */
	public static String makeActivationCode(String data, String licensee, String serial)
	{
		// Normalizing the licensee means case, spacing and punctuation do not change the digest.
		return data + '-' + hex(sha(data + '|' + normalizeName(licensee) + '|' + serial), 10);
	}

	/** A registration key sent to the server: the code and a digest of it keyed to owner and installation. */
	public static String buildKey(String code, String owner, String seed)
	{
		return code + '-' + hex(sha(seed + '|' + normalizeName(owner) + '|' + code), 10);
	}

	/** The answer "-XXXXXXXX" expected for a reset challenge shown as the hex form of seed. */
	public static String computeResetCode(long base, long seed)
	{
		// The base is written in lower-case hex and the seed in upper case; 255 and 255 give
		// "ff:FF". Changing the case of either one changes the answer.
		return "-" + hex(sha(Long.toHexString(base) + ':' + Long.toHexString(seed).toUpperCase()), 8);
	}

	/** A value configured for this machine (system property, then environment); "000" when unset. */
	public static String getConfigValue(String key)
	{
		String value = System.getProperty(key);
		if (value == null)
		{
			value = System.getenv(key);
		}
		// A system property wins over an environment variable. A blank value counts as unset, and
		// any other value is trimmed.
		return ((value == null) || (value.trim().length() == 0)) ? NO_CONFIG_VALUE : value.trim();
	}

	/** This machine's own id. */
	public static String getLocalKey()
	{
		return AppVersion.getComputerId();
	}
}
