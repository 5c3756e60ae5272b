package shortcut.editor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.core.MainController;
import app.model.TestMessages;
import app.util.IniFile;
import render3d.TestApp;

class ShortcutSchemeTest
{
	@TempDir
	Path dir;

	private KeyMap shippedMap() throws Exception
	{
		return new KeyMap(new File(getClass().getResource("/lib/ShortcutMap.txt").toURI()).getPath());
	}

	/** A key assigned in the editor is saved in the scheme, read back and set on the menu item. */
	@Test
	void assignedKeyIsSavedAndApplied() throws Exception
	{
		KeyMap map = shippedMap();
		JMenuItem saveItem = new JMenuItem("Save");
		ShortcutList list = new ShortcutList();
		ShortcutEntry save = new ShortcutEntry(map, saveItem, "File:Save");
		list.addElement(save);
		assertTrue(save.setKeyFromText("ctrl shift S"));

		String path = dir.resolve("Mine.txt").toString();
		IniFile scheme = new IniFile(path);
		list.save(scheme);
		scheme.save();

		ShortcutEntry reloaded = new ShortcutEntry(map, new JMenuItem("Save"), "File:Save");
		assertTrue(reloaded.setKeyFromText(new IniFile(path).getValue("Shortcuts", "File:Save", "")));
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK),
				reloaded.getKeyStroke());

		list.applyAccelerators();
		assertEquals(save.getKeyStroke(), saveItem.getAccelerator());
	}

	/** A scheme saved with a key on Paste Performers keeps it under the file's Edit:Paste name. */
	@Test
	void pasteKeyIsSavedUnderTheFileName() throws Exception
	{
		MainController app = TestApp.app();
		String path = dir.resolve("Mine.txt").toString();
		IniFile file = new IniFile(path);
		file.setValue("Shortcuts", "Edit:Paste", "ctrl V");
		file.save();
		JMenuBar bar = new JMenuBar();
		bar.add(new JMenu("Edit")).add(new JMenuItem("Paste Performers"));

		new KeyScheme(app, path, bar).saveTo(app);
		assertArrayEquals(new String[] {"Edit:Paste"}, new IniFile(path).getKeys("Shortcuts"));
	}

	/** The editor finds the entry already holding a key, so a key cannot be bound twice. */
	@Test
	void boundKeyIsFoundForDuplicateCheck() throws Exception
	{
		KeyMap map = shippedMap();
		ShortcutList list = new ShortcutList();
		ShortcutEntry open = new ShortcutEntry(map, new JMenuItem("Open"), "File:Open");
		ShortcutEntry unbound = new ShortcutEntry(map, new JMenuItem("New"), "File:New");
		list.addElement(unbound);
		list.addElement(open);
		open.setKeyFromText("ctrl O");

		assertSame(open, list.findByKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK)));
		assertNull(list.findByKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK)));
		assertFalse(unbound.matchesKeyStroke(null));
	}

	/** Unknown keys leave the shortcut unbound, and unbound shortcuts are not written. */
	@Test
	void unknownKeyLeavesShortcutUnbound() throws Exception
	{
		KeyMap map = shippedMap();
		ShortcutEntry entry = new ShortcutEntry(map, new JMenuItem("Undo"), "Edit:Undo Move");
		assertFalse(entry.setKeyFromText("ctrl NoSuchKey"));
		assertNull(entry.getKeyStroke());
		assertTrue(entry.matchesName("Edit:Undo Rotate"));

		ShortcutList list = new ShortcutList();
		list.addElement(entry);
		IniFile scheme = new IniFile(dir.resolve("Empty.txt").toString());
		list.save(scheme);
		assertEquals(0, scheme.getKeys("Shortcuts").length);
	}

	/** An arrow key onto a key bound to another shortcut turns OK off, as a click does. */
	@Test
	void arrowKeyOntoABoundKeyTurnsOkOff() throws Exception
	{
		MainController app = TestApp.app();
		TestApp.onEdt(() -> {
			KeyMap map = app.getKeyMap();
			ShortcutList list = new ShortcutList();
			ShortcutEntry open = new ShortcutEntry(map, new JMenuItem("Open"), "File:Open");
			ShortcutEntry save = new ShortcutEntry(map, new JMenuItem("Save"), "File:Save");
			open.setKeyStroke(KeyStroke.getKeyStroke(map.getCodes()[0], 0));
			save.setKeyStroke(KeyStroke.getKeyStroke(map.getCodes()[1], 0));
			list.addElement(open);
			list.addElement(save);
			ShortcutInputDialog dialog = new ShortcutInputDialog(app, open, list);
			try {
				JTable table = (JTable) TestApp.field(dialog, "keyTable");
				table.getActionMap().get("selectNextColumn").actionPerformed(new ActionEvent(table, 0, ""));
				assertFalse(((AbstractButton) TestApp.field(dialog, "okButton")).isEnabled());
			} finally {
				dialog.dispose();
			}
		});
	}

	/** A blank cell after the last key in the key table holds no key. */
	@Test
	void blankCellAfterTheLastKeyHoldsNoKey()
	{
		KeyCodeTableModel model = new KeyCodeTableModel();
		JTable table = new JTable();
		model.bindTable(table);
		model.setKeyCodes(new int[] {KeyEvent.VK_A, KeyEvent.VK_B});
		table.changeSelection(0, 5, false, false);
		assertEquals(0, model.getSelectedKeyCode());
	}

	/** Cancel in the save prompt that OK opens keeps the editor open, changes and all. */
	@Test
	void cancelInTheSavePromptKeepsTheEditorOpen() throws Exception
	{
		TestApp.app();
		SwingUtilities.invokeLater(() -> TestApp.menuItem("Shortcuts").doClick());
		ShortcutEditor editor = TestApp.awaitWindow(ShortcutEditor.class, 5000);
		try {
			TestApp.onEdt(() -> ((AbstractButton) TestApp.field(editor, "applyButton")).setEnabled(true));
			SwingUtilities.invokeLater(((AbstractButton) TestApp.field(editor, "okButton"))::doClick);
			TestMessages.answer("cancelButton", null);
			assertTrue(editor.isShowing());
		} finally {
			TestApp.onEdt(editor::dispose);
		}
	}
}
