package app.drill.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.MainController;
import app.model.TestMessages;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import render3d.TestApp;

/** A cast list picked outside the profile is copied into it and returned from there. */
class PickCastListDialogTest {

	@TempDir
	Path temp;

	@Test
	void anOutsideCastListIsCopiedIntoTheProfile() throws Exception {
		MainController app = TestApp.app();
		// A header row and one performer row.
		Files.writeString(temp.resolve("band.csv"), "Name,Label,Symbol\nAnn,A1,A\n");
		PickCastListDialog[] dialog = new PickCastListDialog[1];
		TestApp.onEdt(() -> {
			dialog[0] = new PickCastListDialog(app);
			dialog[0].setDirectory(temp.toString() + File.separator);
			dialog[0].fileNameField.setText("band.csv");
		});
		// Submit copies the file, then asks (modally) whether to show the profile folder: answer yes.
		SwingUtilities.invokeLater(() -> dialog[0].onSubmit(null));
		TestMessages.ok();
		// The empty task returns only after submit has finished on the event thread.
		TestApp.onEdt(() -> { });

		String copy = app.getProfile().getCastListsDir() + "band.csv";
		assertTrue(new File(copy).isFile(), "copied into the profile");
		assertEquals(copy, dialog[0].getCastListPath(), "the picker returns the copy");
	}
}
