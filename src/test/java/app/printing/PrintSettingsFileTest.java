package app.printing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The print defaults file: made with its folder and section header on first use, and kept
 * across a reload.
 */
class PrintSettingsFileTest {
	@TempDir
	Path dir;

	@Test
	void defaultsFileIsCreatedAndKeepsSavedValues() throws Exception {
		Path file = dir.resolve("Print Settings").resolve("Printer Defaults.txt");
		PrintSettingsFile defaults = new PrintSettingsFile(file.toString());
		assertTrue(Files.exists(file));
		// A new file holds only the section header; trim drops the line break written after it.
		assertEquals("[Printer Settings]", new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim());

		defaults.setBoolean("Printer Settings", "PrintCharts", true);
		// The second instance below reads the file from disk, so the value has to be saved first.
		defaults.saveIfDirty();

		PrintSettingsFile reread = new PrintSettingsFile(file.toString());
		assertTrue(reread.getBoolean("Printer Settings", "PrintCharts", false));
	}
}
