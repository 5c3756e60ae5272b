package app.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CodecTest
{
	@TempDir
	Path dir;

	@Test
	void pageRecordsSurviveTheDrillFileCipher() throws Exception
	{
		new FixedAesCipher();
		// Two fixed-width page records, joined with no separator.
		String records = "A1     000.000000.0000000000Alto      1" + "B2     012.500008.0000000000Bass      2";
		String encrypted = FixedAesCipher.encrypt(records);
		assertFalse(encrypted.contains("Alto"));
		assertEquals(records, FixedAesCipher.decrypt(encrypted));
		// Dropping the first four characters must make decryption throw.
		assertThrows(Exception.class, () -> FixedAesCipher.decrypt(encrypted.substring(4)));
	}

	@Test
	void aParameterFileReadsPlainAndEncodedLines() throws Exception
	{
		RandomKeyTextCodec codec = new RandomKeyTextCodec();
		// A comment line, plain lines and one encoded line in one file.
		String text = "# credentials\n" + "FTP Path Separator=/\n" + codec.encode("FTP Host Name=ftp.example.test") + "\n"
				+ "Downloaded File Map=a|b;c\n" + "Guest Account Access=yes\n";
		Path file = dir.resolve("ftp.cmp");
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
		ParameterFile store = new ParameterFile(file.toString(), codec);
		// A lower-case key still finds the encoded "FTP Host Name" line, decoded.
		assertEquals("ftp.example.test", store.getString("ftp host name"));
		// Lists split on ';' only. '|' stays inside an item.
		assertArrayEquals(new String[] { "a|b", "c" }, store.getList("Downloaded File Map"));
		assertTrue(store.getBoolean("Guest Account Access"));
		// A key that is absent reads as false.
		assertFalse(store.getBoolean("Show Offline Files"));
		// A comment line yields no value.
		assertEquals("", store.getString("# credentials"));
	}
}
