package app.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IniFileTest
{
	@TempDir
	Path dir;

	private String read(String path) throws Exception
	{
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	void settingsAreSavedWithTheMarkedSectionEncodedAndReadBack() throws Exception
	{
		String path = dir.resolve("settings.txt").toString();
		IniFile settings = new IniFile();
		settings.setSectionEnabled("Licensing", true);
		settings.setValue("General", "Language", "default");
		settings.setValue("Licensing", "SN", "12345");
		settings.saveToFile(path);

		String raw = read(path);
		assertTrue(raw.contains("##Licensing"));
		assertTrue(raw.contains("Language=default"));
		assertTrue(raw.contains("[Licensing]"));
		assertFalse(raw.contains("SN=12345"));
		assertTrue(raw.contains(IniFile.encodeText("SN=12345")));

		IniFile reread = new IniFile(path);
		assertEquals("12345", reread.getValue("Licensing", "SN", null));
		reread.setValue("Licensing", "SN", "777");
		assertTrue(reread.trySave());
		assertFalse(read(path).contains("SN=777"));
		assertEquals("777", new IniFile(path).getValue("licensing", "sn", null));
	}

	@Test
	void aFilteredFileIsWrittenWhollyEncodedAndReadBack() throws Exception
	{
		String path = dir.resolve("ftp2.cmp").toString();
		IniFile store = new IniFile();
		store.setFilter(new RandomKeyTextCodec());
		store.setValue("FTP", "Host", "ftp.example.test");
		store.saveToFile(path);

		String raw = read(path);
		assertFalse(raw.contains("ftp.example.test"));
		assertFalse(raw.contains("[FTP]"));

		IniFile plain = new IniFile(path);
		assertFalse(plain.hasSection("FTP"));
		IniFile filtered = new IniFile();
		filtered.setFilter(new RandomKeyTextCodec());
		filtered.loadFile(path);
		assertEquals("ftp.example.test", filtered.getValue("FTP", "Host", null));
	}

	@Test
	void aFileWithALoneHashCommentLineLoads() throws Exception
	{
		String path = dir.resolve("notes.txt").toString();
		Files.write(new File(path).toPath(), "#\n[A]\nx=1\n".getBytes(StandardCharsets.UTF_8));
		assertEquals("1", new IniFile(path).getValue("A", "x", null));
	}

	@Test
	void lookupsIgnoreCaseAndListsKeepEmptyFields()
	{
		IniFile ini = new IniFile();
		ini.setValue("[Paths]", "Drills", "a;;b");
		ini.setValue("Paths", "Auto", "Yes");
		assertArrayEquals(new String[] { "a", "", "b" }, ini.getStringArray("paths", "DRILLS"));
		assertEquals("a;;b", ini.getString("Paths", "Drills", null));
		assertTrue(ini.getBoolean("Paths", "auto", false));
		assertEquals(5, ini.getInt("Paths", "Missing", 5));
		assertEquals(-1, ini.getInt("Paths", "Drills", -1));
		assertArrayEquals(new String[] { "Auto", "Drills" }, ini.getKeys());
	}

	@Test
	void removingTheLastSectionAndMergingWithoutOverwrite() throws Exception
	{
		IniFile ini = new IniFile();
		ini.setValue("A", "x", "1");
		ini.setValue("B", "y", "2");
		ini.removeSection("B");
		assertArrayEquals(new String[] { "A" }, ini.getSections());

		String other = dir.resolve("other.txt").toString();
		Files.write(new File(other).toPath(), "[A]\nx=9\nz=3\n".getBytes(StandardCharsets.UTF_8));
		ini.mergeFile(other, false);
		assertEquals("1", ini.getValue("A", "x", null));
		assertEquals("3", ini.getValue("A", "z", null));
		ini.mergeFile(other, true);
		assertEquals("9", ini.getValue("A", "x", null));
	}
}
