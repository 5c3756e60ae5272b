package app.drill2;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.MainController;
import app.core.ViewPreferences;
import app.drill.Drill;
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
}
