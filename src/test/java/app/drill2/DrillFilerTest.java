package app.drill2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.MainController;
import app.drill.Drill;
import app.drill.DrillPackage;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import render3d.TestApp;

/** The program's drill filer saves, opens and undoes the drill of the running session. */
class DrillFilerTest {

	@TempDir
	Path temp;

	@Test
	void theDrillTitleSurvivesSaveOpenAndUndo() throws Exception {
		MainController app = TestApp.app();
		Drill drill = TestApp.drill();
		DrillFiler filer = app.getBoardView();
		String path = temp.resolve("opener.3dj").toString();
		boolean[] ok = new boolean[3];
		String[] titles = new String[3];
		TestApp.onEdt(() -> {
			filer.newDrill(drill);
			drill.setFontName("Halftime opener");
			ok[0] = filer.saveDrillFile(drill, path, ProductEdition.Drill, 14, false, false, true);
			ok[1] = !drill.modified;
			ok[2] = filer.openDrillFile(drill, path, null, true);
			titles[0] = drill.getTitle();

			app.getGamePanel().takeSnapshot(this, "Title");
			drill.setFontName("Closer");
			app.getGamePanel().commitPendingSnapshot(true);
			app.getGamePanel().undo();
			titles[1] = drill.getTitle();
		});
		assertTrue(ok[0], "saved");
		assertTrue(ok[1], "a saved drill is not marked modified");
		assertTrue(ok[2], "opened");
		assertEquals("Halftime opener", titles[0], "title after save and open");
		assertEquals("Halftime opener", titles[1], "title after undo");
	}

	@Test
	void aDrillSavedAsAnArchiveOpensFromIt() throws Exception {
		MainController app = TestApp.app();
		Drill drill = TestApp.drill();
		DrillFiler filer = app.getBoardView();
		String archive = temp.resolve("closer.3dz").toString();
		boolean[] ok = new boolean[2];
		int[] pages = new int[2];
		TestApp.onEdt(() -> {
			filer.newDrill(drill);
			drill.setFontName("Closer");
			pages[0] = drill.getPerformerCount();
			DrillPackage pack = DrillPackage.createPackage(archive, app.getProfile().getTempDir());
			drill.setPackage(pack);
			drill.setFileNameInternal(pack.getFolder() + "closer.3dj");
			pack.populateFrom(drill);
			ok[0] = filer.saveDrillFile(drill, drill.getFileNameRaw(), ProductEdition.DrillPackage, 14, false, false, true);
			filer.newDrill(drill);
			ok[1] = filer.openDrillFile(drill, archive, null, true);
			pages[1] = drill.getPerformerCount();
		});
		assertTrue(ok[0], "saved");
		assertTrue(ok[1], "opened");
		assertEquals(pages[0], pages[1]);
		assertEquals("Closer", drill.getTitle());
		assertTrue(drill.hasSheetInfo(), "the drill keeps its package");
		assertFalse(drill.modified);
	}
}
