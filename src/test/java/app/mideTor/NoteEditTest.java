package app.mideTor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import app.core.MainController;
import app.drill.Drill;
import app.drill.SheetEntry;
import app.drill.TabType;
import render3d.TestApp;

/** A production sheet note cell's editor: the text given and confirmed with "OK" becomes the tab's note. */
class NoteEditTest {
	@Test
	void okPutsTheTextIntoTheNoteOfTheTab() throws Exception {
		MainController app = TestApp.app();
		Drill drill = TestApp.drill();
		SheetEntry[] tab = new SheetEntry[1];
		TestApp.onEdt(() -> {
			// The tab at count 56 is later read back with findTab(56, 0), not through tab[0].
			tab[0] = drill.getStepList().addTabWithNames(56, 0, TabType.StandardTab, "Ballad", "", "8");
			// edit kind 9 is the third note, as the sheet's Note 3 column opens it
			TextInputDialog editor = new TextInputDialog(app, tab[0].getText(3), false, "Note 3", tab[0], 9, 0,
					drill.getStepList());
			// Replaces the tab's current Note 3 text that the editor opened with.
			TestApp.find(editor, JTextArea.class).setText("Horns up");
			// OK writes the text into the tab's third note; the drill's step list is checked to
			// see that it reached the drill.
			TestApp.button(editor, "OK").doClick();
			editor.dispose();
		});

		assertEquals("Horns up", drill.getStepList().findTab(56, 0).getText(3));
	}
}
