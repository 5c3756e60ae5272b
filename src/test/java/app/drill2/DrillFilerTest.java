package app.drill2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.MainController;
import app.drill.Drill;
import app.drill.DrillPackage;
import app.drill.Production;
import app.model.TestMessages;
import java.io.File;
import java.nio.file.Path;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import render3d.TestApp;

/** The program's drill filer saves, opens and undoes the drill of the running session. */
class DrillFilerTest {

	@TempDir
	Path temp;
	MainController app;
	Drill drill;
	DrillFiler filer;

	@BeforeEach
	void session() throws Exception {
		app = TestApp.app();
		drill = TestApp.drill();
		filer = app.getBoardView();
	}

	@Test
	void theDrillTitleSurvivesSaveOpenAndUndo() throws Exception {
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

			app.getEditSession().takeSnapshot(this, "Title");
			drill.setFontName("Closer");
			app.getEditSession().commitPendingSnapshot(true);
			app.getEditSession().undo();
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
			String archive = temp.resolve("closer.3dz").toString();
		boolean[] ok = new boolean[2];
		int[] pages = new int[2];
		TestApp.onEdt(() -> {
			filer.newDrill(drill);
			drill.setFontName("Closer");
			pages[0] = drill.getPageCount();
			packInto(archive, "closer.3dj").populateFrom(drill);
			ok[0] = filer.saveDrillFile(drill, drill.getFileNameRaw(), ProductEdition.DrillPackage, 14, false, false, true);
			filer.newDrill(drill);
			ok[1] = filer.openDrillFile(drill, archive, null, true);
			pages[1] = drill.getPageCount();
		});
		assertTrue(ok[0], "saved");
		assertTrue(ok[1], "opened");
		assertEquals(pages[0], pages[1]);
		assertEquals("Closer", drill.getTitle());
		assertTrue(drill.hasSheetInfo(), "the drill keeps its package");
		assertFalse(drill.modified);
	}

	@Test
	void aDrillInAProductionOpensThroughTheOpenDialog() throws Exception {
			String work = temp.toString() + File.separator;
		boolean[] ok = new boolean[2];
		TestApp.onEdt(() -> {
			filer.newDrill(drill);
			drill.setFontName("Opener");
			packInto(work + "opener.3dz", "opener.3dj").populateFrom(drill);
			filer.saveDrillFile(drill, drill.getFileNameRaw(), ProductEdition.DrillPackage, 14, false, false, true);
			Production show = Production.create(work + "show.prod", work);
			show.setTitle("Halftime");
			show.addFile(work + "opener.3dz");
			show.setFileList(new String[] {"opener.3dz"});
			show.pack();
			filer.newDrill(drill);

			// As File > Open: the production is opened in the dialog, then its drill is chosen.
			app.getSessionState().setRecentPath("Drill", work);
			OpenFileDialog dlg = new OpenFileDialog(app, true);
			dlg.nameField.setText("show.prod");
			dlg.onOpen(null);
			dlg.nameField.setText("opener.3dz");
			dlg.onOpen(null);
			ok[0] = dlg.isConfirmed();
			ok[1] = filer.openDrillFile(drill, dlg.getSelectedPath(), dlg.getDrill(), true);
			dlg.dispose();
		});
		assertTrue(ok[0], "chosen in the dialog");
		assertTrue(ok[1], "opened");
		assertEquals("Opener", drill.getTitle());
		assertEquals("Halftime", drill.getDrillInfo().getLabel());
	}

	@Test
	void aSaveAsTheDemoRefusesLeavesTheDrillItsNameAndArchive() throws Exception {
			SaveFileDialog2[] dlg = new SaveFileDialog2[1];
		DrillPackage[] pack = new DrillPackage[1];
		TestApp.onEdt(() -> {
			filer.newDrill(drill);
			pack[0] = packInto(temp.resolve("opener.3dz").toString(), "opener.3dj");
			pack[0].setIncludes(true, true, true, true, true, true, false, false);
			dlg[0] = new SaveFileDialog2(app.getModel().getFrame(), app, drill);
			dlg[0].pathField.setText(temp.toString() + File.separator);
			dlg[0].nameField.setText("closer");
		});
		boolean[] saved = {true};
		SwingUtilities.invokeLater(() -> saved[0] = filer.applySaveDialog(dlg[0], drill));
		TestMessages.ok(); // the demo licence refuses dialog saves
		TestApp.onEdt(() -> dlg[0].dispose());
		assertTrue(dlg[0].isArchiveFormat(), "a drill in an archive is saved as one");
		assertTrue(!saved[0], "refused in the demo");
		assertEquals(pack[0].getFolder() + "opener.3dj", drill.getFileNameRaw());
		assertEquals(temp.resolve("opener.3dz").toString(), pack[0].getPackagePath());
		assertTrue(!pack[0].includesGround(), "the include options reach the archive");
	}

	@Test
	void aSaveWithBackupTheDemoRefusesLeavesTheDrill() throws Exception {
		String path = temp.resolve("opener.3dj").toString();
		TestApp.onEdt(() -> {
			filer.newDrill(drill);
			TestApp.cast(10, 100, 100);
			drill.setFileNameInternal(path);
		});
		SwingUtilities.invokeLater(() -> filer.saveWithBackup(drill));
		TestMessages.ok(); // go on
		TestMessages.ok(); // the demo refuses the hold copy
		SaveFileDialog2 asked = TestApp.awaitWindow(SaveFileDialog2.class, 1000);
		if (asked != null) TestApp.onEdt(asked::dispose);
		TestApp.onEdt(() -> { });
		assertEquals(path, drill.getFileNameRaw());
		assertEquals(10, drill.getPage(0).size());
	}

	/** The Open dialog lists the documents' folders and enters one; Refresh reads it again. */
	@Test
	void theOpenDialogEntersSketchesAndRefreshStaysThere() throws Exception {
		String[] shown = new String[1];
		TestApp.onEdt(() -> {
			app.getSessionState().setRecentPath("Drill", new File(app.getProfile().getSketchesDir()).getParent() + File.separator);
			OpenFileDialog dlg = new OpenFileDialog(app, true);
			((javax.swing.JList) TestApp.field(dlg, "fileList")).setSelectedValue("Sketches", false);
			dlg.onOpen(null);
			((javax.swing.AbstractButton) TestApp.field(dlg, "refreshButton")).doClick();
			shown[0] = dlg.pathField.getText();
			dlg.dispose();
		});
		assertEquals(app.getProfile().getSketchesDir(), shown[0]);
	}

	@Test
	void aNewSketchCanStartFromTheDrillsPages() throws Exception {
			TestApp.onEdt(() -> {
			filer.newDrill(drill);
			TestApp.cast(3, 100, 100);
			drill.getStepList().addTab(0, 0);
		});
		Drill[] sketch = new Drill[1];
		boolean[] offered = new boolean[1];
		SwingUtilities.invokeLater(() -> sketch[0] = filer.createNewDrill());
		NewSketchDialog dlg = TestApp.awaitWindow(NewSketchDialog.class, 5000);
		TestApp.onEdt(() -> {
			dlg.nameField.setText("wedge");
			((javax.swing.JTextField) TestApp.field(dlg, "pathField")).setText("Wedge");
			dlg.updateOkState();
			javax.swing.JCheckBox pages = TestApp.find(dlg.getContentPane(), javax.swing.JCheckBox.class);
			offered[0] = pages.isEnabled();
			pages.setSelected(true);
			dlg.onOk(null);
		});
		TestApp.onEdt(() -> { });
		assertTrue(offered[0], "offered: the drill has a tab");
		assertTrue(new File(app.getProfile().getSketchesDir() + "wedge.3ds").isFile(), "saved in the library");
		assertEquals("Wedge", sketch[0].getTitle());
		assertEquals(1, sketch[0].getPageCount(), "one page per tab");
		assertEquals(3, sketch[0].getPage(0).size(), "with the drill's performers");

		// Given at start: opened into the start's drill, which has no layout yet, and laid out in 3D.
		Drill alone = new Drill();
		boolean[] opened = new boolean[1];
		SwingUtilities.invokeLater(() -> opened[0] = filer.openDrillFile(alone, sketch[0].getFileNameRaw(), null, true));
		TestApp.onEdt(() -> ((app.portal.RealViewController) TestApp.field(app.getModel().getPerspectiveView(), "viewController")).layoutAll(alone));
		assertTrue(opened[0], "opened");
		assertEquals(3, alone.getPage(0).size());
	}

	/** New Drill over a drill with sets: the production sheet lets the old sets go with the drill. */
	@Test
	void aNewDrillReplacesADrillWithSets() throws Exception {
		int[] rows = new int[1];
		javax.swing.JTable sheet = (javax.swing.JTable) TestApp.field(TestApp.find(TestApp.frame(), app.mideTor.ProductionPanel.class), "table");
		TestApp.onEdt(() -> {
			filer.newDrill(drill);
			for (int page = 0; page < 4; page++)
				drill.setStep(page, 0);
			filer.newDrill(drill);
			rows[0] = sheet.getRowCount();
		});
		assertEquals(0, rows[0], "the production sheet lists no sets of the old drill");
	}

	/** Push dragged, the drill saved (as the auto-saver does), then Pointer: Push's cancel takes the drag back. */
	@Test
	void aSaveWhileAToolRunsKeepsItsOpenEdit() throws Exception {
		java.awt.Component canvas = app.getModel().getScrollView().getCanvas();
		float[] y = new float[2];
		TestApp.onEdt(() -> {
			filer.newDrill(drill);
			TestApp.cast(6, 100, 100);
			drill.setFileNameInternal(temp.resolve("running.3dj").toString());
			y[0] = ys();
			TestApp.use("PointerTool");
			TestApp.drag(canvas, 240, 80, 320, 210, 1);
			TestApp.use("PushTool");
			java.awt.Point h = app.getHost().getViewport().toPixelCoords(app.getHost().getHandleLayer().itemAt(0));
			TestApp.drag(canvas, h.x, h.y, h.x, h.y + 100, 5);
			filer.saveDrill(drill);
			TestApp.use("PointerTool");
			y[1] = ys();
		});
		assertEquals(y[0], y[1], "the performers are back where Push found them");
	}

	/** Closing the "delete this sketch?" prompt, as No, keeps the sketch. */
	@Test
	void closingTheDeletePromptKeepsTheSketch() throws Exception {
		File sketch = new File(app.getProfile().getSketchesDir() + "spare.3ds");
		java.nio.file.Files.write(sketch.toPath(), new byte[0]);
		SketchLibraryDialog[] dlg = new SketchLibraryDialog[1];
		TestApp.onEdt(() -> {
			app.getSessionState().setRecentPath("Sketches", app.getProfile().getSketchesDir());
			dlg[0] = new SketchLibraryDialog(app, drill);
			javax.swing.JList<?> list = (javax.swing.JList<?>) TestApp.field(dlg[0], "sketchList");
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (((SketchEntry) list.getModel().getElementAt(i)).getFullPath().equals(sketch.getPath())) list.setSelectedIndex(i);
		});
		SwingUtilities.invokeLater(() -> dlg[0].onDelete(null));
		R.MessageDialog prompt = TestApp.awaitWindow(R.MessageDialog.class, 5000);
		TestApp.onEdt(() -> prompt.dispatchEvent(new java.awt.event.WindowEvent(prompt, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		TestApp.onEdt(() -> dlg[0].dispose());
		assertTrue(sketch.isFile(), "the sketch is still there");
	}

	/** The performers' y summed over every page. */
	private float ys() {
		float y = 0;
		for (int pg = 0; pg < drill.getPageCount(); pg++)
			for (app.drill.Performer p : drill.getPage(pg))
				y += p.position.y;
		return y;
	}

	/** Puts the drill into a new archive at that path, under that file name inside it. */
	private DrillPackage packInto(String archive, String inner) {
		DrillPackage pack = DrillPackage.createPackage(archive, app.getProfile().getTempDir());
		drill.setPackage(pack);
		drill.setFileNameInternal(pack.getFolder() + inner);
		return pack;
	}
}
