package app.drill2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.MainController;
import app.core.ViewPreferences;
import app.drill.Drill;
import app.model.TestMessages;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import javax.swing.SwingUtilities;
import R.MessageDialog;
import org.junit.jupiter.api.Test;
import render3d.TestApp;

/** Save As offers the archive include options chosen last time. */
class SaveFileDialog2Test {

	@Test
	void theLastIncludeOptionsAreOfferedAgain() throws Exception {
		MainController app = TestApp.app();
		Drill drill = TestApp.drill();
		boolean[] shown = new boolean[3];
		TestApp.onEdt(() -> {
			app.getBoardView().newDrill(drill);
			drill.setPackage(null); // a drill in no archive: the options come from the settings
			ViewPreferences settings = app.getSessionState();
			settings.setSavingFlag("ArchiveAttachments", true);
			settings.setSavingFlag("ArchiveAudio", false);
			settings.setSavingFlag("ArchiveGround", false);
			SaveFileDialog2 dlg = new SaveFileDialog2(app.getModel().getFrame(), app, drill);
			shown[0] = dlg.isAttachmentsSelected();
			shown[1] = dlg.isAudioSelected();
			shown[2] = dlg.isGroundSelected();
			dlg.dispose();
		});
		assertTrue(shown[0], "attachments");
		assertFalse(shown[1], "audio");
		assertFalse(shown[2], "ground");
	}

	/** A refused character typed inside the name is taken out, not the name's last letter. */
	@Test
	void aRefusedCharacterTypedInsideTheNameIsTakenOut() throws Exception {
		MainController app = TestApp.app();
		Drill drill = TestApp.drill();
		SaveFileDialog2[] dlg = new SaveFileDialog2[1];
		TestApp.onEdt(() -> {
			dlg[0] = new SaveFileDialog2(app.getModel().getFrame(), app, drill);
			dlg[0].nameField.setText("clo*ser");
		});
		SwingUtilities.invokeLater(() -> {
			for (KeyListener l : dlg[0].nameField.getKeyListeners())
				l.keyReleased(new KeyEvent(dlg[0].nameField, KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_MULTIPLY, '*'));
		});
		TestMessages.ok(); // the warning about the refused character
		TestApp.onEdt(() -> dlg[0].dispose());
		assertEquals("closer", dlg[0].nameField.getText());
	}

	/** A Backspace in the name field (as Enter or Ctrl+A) is no character of the name: no warning, nothing more cut. */
	@Test
	void aBackspaceInTheNameFieldIsNoInvalidCharacter() throws Exception {
		MainController app = TestApp.app();
		Drill drill = TestApp.drill();
		SaveFileDialog2[] dlg = new SaveFileDialog2[1];
		TestApp.onEdt(() -> {
			dlg[0] = new SaveFileDialog2(app.getModel().getFrame(), app, drill);
			dlg[0].nameField.setText("closer");
		});
		SwingUtilities.invokeLater(() -> {
			for (KeyListener l : dlg[0].nameField.getKeyListeners())
				l.keyReleased(new KeyEvent(dlg[0].nameField, KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_BACK_SPACE, '\b'));
		});
		MessageDialog warned = TestApp.awaitWindow(MessageDialog.class, 1000);
		if (warned != null) TestMessages.ok();
		TestApp.onEdt(() -> dlg[0].dispose());
		assertNull(warned, "no warning");
		assertEquals("closer", dlg[0].nameField.getText());
	}
}
