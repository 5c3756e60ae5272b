package app.setup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsStoreTest
{
	@TempDir
	Path dir;

	private String writeDefaults(String text) throws Exception
	{
		Path defaults = dir.resolve("factory.txt");
		Files.write(defaults, text.getBytes(StandardCharsets.UTF_8));
		return defaults.toString();
	}

	/** A preference saved by one run is read back by the next start. */
	@Test
	void savedValueIsReadAtNextStart() throws Exception
	{
		String path = dir.resolve("user/settings.txt").toString();
		// The user folder does not exist yet; the save below has to create it for the next store
		// to read the value.
		SettingsStore first = new SettingsStore(path, writeDefaults("[Display]\nUIScale=100\n"), false);
		assertEquals("100", first.getValue("Display", "UIScale", null));
		first.setValue("Display", "UIScale", "150");
		first.saveIfDirty();

		// Opened with the path alone, as at a later start.
		SettingsStore next = new SettingsStore(path);
		assertEquals("150", next.getValue("Display", "UIScale", null));
	}

	/** The default file only replaces existing settings when a rebuild is asked for. */
	@Test
	void defaultsCopiedOnlyWhenMissingOrRebuilding() throws Exception
	{
		String path = dir.resolve("settings.txt").toString();
		String defaults = writeDefaults("[Display]\nUIScale=100\n");
		SettingsStore store = new SettingsStore(path, defaults, false);
		store.setValue("Display", "UIScale", "200");
		store.saveIfDirty();

		// With false, the saved 200 stays; with true, the store is rebuilt from the defaults and
		// gives 100 again.
		assertEquals("200", new SettingsStore(path, defaults, false).getValue("Display", "UIScale", null));
		assertEquals("100", new SettingsStore(path, defaults, true).getValue("Display", "UIScale", null));
	}

	/** Listeners hear a whole-file event after a real save, and nothing when nothing changed. */
	@Test
	void listenersNotifiedOnlyAfterRealSave() throws Exception
	{
		String path = dir.resolve("settings.txt").toString();
		SettingsStore store = new SettingsStore(path, writeDefaults("[Display]\n"), false);
		// Saved once before the listener is added, so the checks below start with nothing pending.
		store.saveIfDirty();
		List<SettingsEvent> events = new ArrayList<SettingsEvent>();
		store.addListener(new SettingsListener() {
			@Override
			public void onSettingsChanged(SettingsEvent event)
			{
				events.add(event);
			}
		});

		// Nothing was set since the last save, so no event is sent.
		store.saveIfDirty();
		assertTrue(events.isEmpty());

		store.setValue("Display", "ShowPause", "true");
		store.saveIfDirty();
		assertEquals(1, events.size());
		// A whole-file event matches no single section, Display included.
		assertFalse(events.get(0).matchesSection("Display"));
	}

	/** A settings file written by another version marks the store changed when versions are stamped. */
	@Test
	void versionStampDetectsOtherVersion() throws Exception
	{
		SettingsStore current = new SettingsStore(dir.resolve("a.txt").toString(),
				writeDefaults("[Version]\nAppPaddedVer=10.02.01\n"), false);
		// The 10.02.01 stamp is taken as current, so no change is flagged.
		current.readLines();
		assertFalse(current.isChanged());

		SettingsStore old = new SettingsStore(dir.resolve("b.txt").toString(),
				writeDefaults("[Version]\nAppPaddedVer=09.01.00\n"), false);
		old.readLines();
		assertTrue(old.isChanged());
		// getPaddedVersion keeps the version read from the file, while the stored value is stamped
		// again as 10.02.01.
		assertEquals("09.01.00", old.getPaddedVersion());
		assertEquals("10.02.01", old.getValue("Version", "AppPaddedVer", null));
	}
}
