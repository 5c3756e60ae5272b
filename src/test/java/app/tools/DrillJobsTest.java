package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.core.MainController;
import app.dialogs3.DrillRewriterPanel;
import app.drill.Drill;
import app.drill.Performer;
import render3d.TestApp;

/** Tools > Rewrite Drill from its dialog: the pages its panel names are rewritten, as one edit. */
class DrillJobsTest {

	/** Sets on pages 0 and 4; on each page the performers stand wider apart, unevenly from page 1 on. */
	private static Drill spreadDrill(MainController app) {
		TestApp.cast(6, 100, 100);
		Drill d = app.getHost().getDocument();
		for (int pg = 0; pg < d.getPageCount(); pg++)
			for (Performer p : d.getPage(pg)) {
				p.setCurrentRank(null, (short) p.getId());
				p.moveTo(new app.geom.Vector2(-12 + 3 * p.getId() * (1 + pg * 0.3f) + (p.getId() % 2) * pg, -5));
			}
		d.setStep(0, 0);
		d.setStep(4, 0);
		return d;
	}

	private static float x(Drill d, int page, long id) {
		return d.getPage(page).findById(id).position.x;
	}

	@Test
	void stepThroughTheMarkedPagesEqualizesThePagesThePanelNamesAndEditUndoTakesItBack() throws Exception {
		MainController app = TestApp.app();
		List<String> shown = new ArrayList<>();
		float[] at = new float[8];
		TestApp.onEdt(() -> {
			Drill d = spreadDrill(app);
			d.modified = false;
			float before = x(d, 4, 2);
			DrillRewriterPanel rewriter = new DrillRewriterPanel(app, d, app.getHost(), 0);
			Component canvas = app.getModel().getScrollView().getCanvas();
			// The shape-1 line: performers 1 to 3, picked on page 0.
			for (long id = 1; id <= 3; id++) {
				Point p = app.getHost().getViewport().toPixelCoords(d.getPage(0).findById(id).position);
				TestApp.click(canvas, p.x, p.y);
			}
			TestApp.button(rewriter, "Apply").doClick();
			for (int press = 0; press < 3; press++) {
				shown.add(((javax.swing.JLabel) TestApp.all(app.getModel().getToolView(), javax.swing.JLabel.class).get(2)).getText());
				TestApp.button(app.getModel().getToolView(), "Equalize").doClick();
				if (press == 0) at[0] = x(d, 4, 2) - before;
			}
			at[1] = x(d, 4, 2) - x(d, 4, 1);
			at[2] = x(d, 4, 3) - x(d, 4, 2);
			at[3] = x(d, 2, 2) - x(d, 2, 1);
			at[4] = x(d, 2, 3) - x(d, 2, 2);
			at[5] = x(d, 4, 4) - (-12 + 12 * 2.2f);
			TestApp.menuItem("Undo").doClick();
			at[6] = x(app.getHost().getDocument(), 4, 2) - before;
			at[7] = app.getModel().getToolView().getCenterPanel() == null ? 0 : 1;
			app.getHost().getLabelLayer().clearClipboard();
		});
		assertEquals(List.of("Page 0", "Pages 1 to 4", "Pages 5 to 79"), shown);
		assertEquals(0, at[0], 0.01f, "the first Equalize leaves page 4 to the next");
		assertEquals(at[1], at[2], 0.01f, "page 4's line is evenly spaced");
		assertEquals(at[3], at[4], 0.01f, "and so are the pages between the sets");
		assertEquals(0, at[5], 0.01f, "the other shape stays");
		assertEquals(0, at[6], 0.01f, "Undo puts page 4 back");
		assertEquals(0, at[7], "the last page ends the rewrite");
	}

	/** Shift All: the performers the tool draws follow the dragged handle before Accept. */
	@Test
	void aShiftAllDragMovesTheDrawnPerformersWithTheHandle() throws Exception {
		MainController app = TestApp.app();
		float[] moved = new float[4];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			new app.dialogs3.DrillUnlockerOpener(app.getHost(), app.getHost().getDocument(), app, 0, 2);
			UnlockJob job = (UnlockJob) app.getModel().getToolView().getTool();
			Performer shown = app.getHost().getPerformerLayer().getItem(3);
			float y0 = shown.position.y;
			Point at = app.getHost().getViewport().toPixelCoords(app.getHost().getHandleLayer().itemAt(0));
			// The pressed handle is drawn (filled red) while the button is held.
			Component canvas = app.getModel().getScrollView().getCanvas();
			for (java.awt.event.MouseListener l : canvas.getMouseListeners())
				l.mousePressed(new java.awt.event.MouseEvent(canvas, java.awt.event.MouseEvent.MOUSE_PRESSED, 0L, 0, at.x, at.y, 1, false, 1));
			Rectangle r = app.getHost().getHandleLayer().itemAt(0).getBounds();
			moved[3] = TestApp.painted(r.x, r.y);
			TestApp.drag(canvas, at.x, at.y, at.x, at.y + 60, 3);
			moved[0] = shown.position.y - y0;
			moved[2] = app.getHost().getHandleLayer().size();
			moved[1] = app.getHost().getViewport().toPlotCoords(new Point(0, 60)).y - app.getHost().getViewport().toPlotCoords(new Point(0, 0)).y;
			job.cancelInteraction();
			TestApp.cast(6, 100, 100);
		});
		assertEquals(moved[1], moved[0], 0.5f);
		assertEquals(6, moved[2], "one handle a performer, not a new set at each drag step");
		assertEquals(0xff0000, (int) moved[3], "the pressed handle is drawn red");
	}

	/** Shift All: a typed Distance (keyed 1 then 4) is shown from the start places and written on Accept as shown. */
	@Test
	void aTypedShiftAllDistanceIsWrittenAsShown() throws Exception {
		MainController app = TestApp.app();
		float[] at = new float[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			Performer p = d.getPage(2).findById(3);
			app.geom.Vector2 p0 = new app.geom.Vector2(p.position);
			new app.dialogs3.DrillUnlockerOpener(app.getHost(), d, app, 0, 2);
			UnlockJob job = (UnlockJob) app.getModel().getToolView().getTool();
			for (app.ui.ArrowKeyPanel f : TestApp.all(app.getModel().getToolView(), app.ui.ArrowKeyPanel.class))
				for (java.awt.event.KeyListener l : f.getKeyListeners())
					if (l.getClass().getSimpleName().equals("DistanceKeyListener"))
						for (String typed : new String[] { "1", "14" }) {
							f.setText(typed);
							l.keyReleased(new java.awt.event.KeyEvent(f, java.awt.event.KeyEvent.KEY_RELEASED, 0L, 0, 0, typed.charAt(typed.length() - 1)));
						}
			for (int i = 0; i < app.getHost().getPerformerLayer().getCount(); i++)
				if (app.getHost().getPerformerLayer().getItem(i).getId() == 3)
					at[0] = app.getHost().getPerformerLayer().getItem(i).position.distanceTo(p0);
			job.finishInteraction();
			at[1] = d.getPage(2).findById(3).position.distanceTo(p0);
			TestApp.cast(6, 100, 100);
		});
		assertEquals(14, at[0], 0.01f, "the shown shift is the typed distance, not added to the last one");
		assertEquals(at[0], at[1], 0.01f, "Accept writes the shift the tool showed");
	}

	/** An untitled drill has no file to write: "save it first?" Yes opens the save dialog, not a failed save. */
	@Test
	void yesToSaveFirstOnAnUntitledDrillOpensTheSaveDialog() throws Exception {
		MainController app = TestApp.app();
		List<String> met = new ArrayList<>();
		DrillRewriterPanel[] rewriter = new DrillRewriterPanel[1];
		TestApp.answering(w -> {
			AbstractButton b = null;
			if (w instanceof R.MessageDialog) {
				b = TestApp.button(w, "Yes");
				if (b == null) b = TestApp.button(w, "OK");
			} else if (w instanceof app.drill2.SaveFileDialog2) {
				b = TestApp.button(w, "Cancel");
			}
			if (b != null && b.isShowing()) {
				String name = w.getClass().getSimpleName();
				if (!met.contains(name)) met.add(name);
				SwingUtilities.invokeLater(b::doClick);
			}
		}, () -> {
			Drill d = spreadDrill(app);
			d.setFileNameInternal("Untitled");
			d.modified = true;
			rewriter[0] = new DrillRewriterPanel(app, d, app.getHost(), 0);
		});
		TestApp.onEdt(() -> TestApp.button(rewriter[0], "Cancel").doClick());
		// Without a name the save would fail on the missing folder and show "could not be saved".
		assertEquals(List.of("MessageDialog", "SaveFileDialog2"), met);
		assertTrue(app.getHost().getDocument().modified, "nothing was saved");
	}

	/** The wizard's Offstage step: the guide handles it lays out are drawn on the stage, where they are dragged. */
	@Test
	void theOffstageGuideHandlesAreDrawn() throws Exception {
		MainController app = TestApp.app();
		int[] rgb = new int[1];
		TestApp.onEdt(() -> {
			cast.CastList troup = new cast.CastList();
			cast.CastMember row = new cast.CastMember();
			row.setQuantity(3);
			troup.addRow(row);
			troup.expandQuantities();
			troup.computeGroups(app.getHost().getDocument().getDotList());
			OffstageTool offstage = new OffstageTool(app.getHost(), app);
			offstage.setSymbolSource(troup);
			app.getModel().getToolBar().runTool(offstage, false);
			// The second handle (the end of the spread axis) has no performer drawn over it.
			Rectangle r = app.getHost().getHandleLayer().itemAt(1).getBounds();
			rgb[0] = TestApp.painted(r.x, r.y);
			offstage.cancelInteraction();
		});
		assertEquals(0xff0000, rgb[0], "the handle layer draws the handles red");
	}

	/** The wizard's Offstage step: Edit > Redo of its Accept brings the cast rows back with the performers. */
	@Test
	void redoOfAnOffstageAcceptKeepsTheCastLabels() throws Exception {
		MainController app = TestApp.app();
		String[] label = new String[1];
		// The finish asks whether to open the 3D map editor (the last button, No) and then says OK.
		TestApp.answering(w -> {
			if (w instanceof R.MessageDialog) {
				List<AbstractButton> b = TestApp.all(w, AbstractButton.class);
				b.get(b.size() - 1).doClick();
			}
		}, () -> {
			OffstageTool offstage = TestApp.offstage(2, "Tuba");
			TestApp.menuItem("Undo").doClick();
			TestApp.menuItem("Redo").doClick();
			Drill d = app.getHost().getDocument();
			app.drill.DrillRecord row0 = d.findDot(d.getPage(0).getItem(0).getId());
			label[0] = row0 == null ? null : row0.getLabel();
			// Undo started the tool again; it is not on the palette, so it is ended here.
			offstage.cancelInteraction();
			TestApp.cast(6, 100, 100);
		});
		assertEquals("T1", label[0]);
	}

	/** Preview bridges off: Shift All's handles hide while the drill plays, as Sequential Push's do, and take a press after. */
	@Test
	void shiftAllsHandlesHideWhileTheDrillPlaysWithPreviewBridgesOff() throws Exception {
		MainController app = TestApp.app();
		int[] pressed = new int[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			new app.dialogs3.DrillUnlockerOpener(app.getHost(), app.getHost().getDocument(), app, 0, 2);
			UnlockJob job = (UnlockJob) app.getModel().getToolView().getTool();
			Rectangle r = app.getHost().getHandleLayer().itemAt(0).getBounds();
			Component canvas = app.getModel().getScrollView().getCanvas();
			app.getSessionState().setDisplayBoolean("PreviewBridges", false);
			for (int i = 0; i < 2; i++) {
				app.getModel().getPlanView().setSheetState(1 - i); // TrackEvent.ALTERNATE_MODE, then stopped
				// A handle the press takes is drawn filled red.
				for (java.awt.event.MouseListener l : canvas.getMouseListeners())
					l.mousePressed(new java.awt.event.MouseEvent(canvas, java.awt.event.MouseEvent.MOUSE_PRESSED, 0L, 0, r.x + 4, r.y + 4, 1, false, 1));
				pressed[i] = TestApp.painted(r.x, r.y);
				for (java.awt.event.MouseListener l : canvas.getMouseListeners())
					l.mouseReleased(new java.awt.event.MouseEvent(canvas, java.awt.event.MouseEvent.MOUSE_RELEASED, 0L, 0, r.x + 4, r.y + 4, 1, false, 1));
			}
			app.getSessionState().setDisplayBoolean("PreviewBridges", true);
			job.cancelInteraction();
			TestApp.cast(6, 100, 100);
		});
		assertEquals(false, pressed[0] == 0xff0000, "no handle taken while playing");
		assertEquals(0xff0000, pressed[1], "the handle is taken again after");
	}

	/**
	 * File > New and Revert, Tools > Transition Length and Edit Counts end the running tool first: its cancel laid its start
	 * pages over them. Snap to Editor, Swap Positions and Design Team too: their snapshot replaced the tool's open edit. So
	 * do Import Cast (the cast exported first comes back) and Splice Performers: the cancel took their results back. The
	 * Command Table's snapshot replaced the open edit too; the Instructions report laid Push's shift over its pages twice.
	 * A layout opened in the Field Designer stays.
	 */
	@Test
	void newAndTransitionLengthEndTheRunningToolFirst() throws Exception {
		MainController app = TestApp.app();
		Component canvas = app.getModel().getScrollView().getCanvas();
		int[] pages = new int[5];
		float[] moved = new float[5], saved = new float[3];
		String csv = System.getProperty("java.io.tmpdir") + "/drilljobs-cast.csv", label[] = new String[1];
		List<java.awt.Window> met = new ArrayList<>();
		render3d.MainWindow menus = TestApp.frame().menuBar;
		Runnable push = () -> {
			TestApp.use("PointerTool");
			TestApp.drag(canvas, 240, 80, 320, 210, 1);
			TestApp.use("PushTool");
			Point h = app.getHost().getViewport().toPixelCoords(app.getHost().getHandleLayer().itemAt(0));
			TestApp.drag(canvas, h.x, h.y, h.x, h.y + 100, 5);
		};
		TestApp.answering(w -> {
			if (w instanceof app.range.TransitionLengthDialog && w.isShowing()) {
				((app.widgets.ScalableIntegerField) TestApp.field(w, "firstValueField")).setIntValue(4);
				((AbstractButton) TestApp.field(w, "okButton")).doClick();
			} else if (w instanceof app.drill2.SaveFirstDialog && w.isShowing())
				((AbstractButton) TestApp.field(w, "dontSaveButton")).doClick();
			else if (w instanceof R.MessageDialog && w.isShowing())
				w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING));
			else if (w instanceof app.dialogs3.CountEditorDialog && w.isShowing())
				((AbstractButton) TestApp.field(w, "okButton")).doClick();
			else if ((w instanceof app.dialogs3.SnapToEditorDialog || w instanceof app.dialogs3.SwapPositionsDialog || w instanceof app.telrotec.GroupPickerDialog) && w.isShowing())
				((AbstractButton) TestApp.field(w, "cancelButton")).doClick();
			else if ((w instanceof app.print.CommandSetEditor || w instanceof app.print.InstructionReport) && w.isShowing())
				((AbstractButton) TestApp.field(w, "closeButton")).doClick();
			else if (w instanceof cast.ImportExportDialog && w.isShowing() && !met.contains(w)) {
				met.add(w); // export first, then import
				SwingUtilities.invokeLater(((AbstractButton) TestApp.field(w, met.size() == 1 ? "castExportButton" : "castImportButton"))::doClick);
			} else if (w instanceof app.grid.GridDesignerDialog && w.isShowing() && !met.contains(w)) {
				met.add(w); // a layout with another sky is opened, then the designer closed
				analysis.grid.GridModel grid = new analysis.grid.GridModel(app.getHost().getDocument().getUnitSet());
				grid.setSkyLevel(3);
				SwingUtilities.invokeLater(() -> {
					((app.grid.GridDesignerDialog) w).loadDocument(grid);
					w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING));
				});
			} else if (w instanceof cast.CastListDialog && w.isShowing()) {
				((javax.swing.text.JTextComponent) TestApp.field(w, "pathField")).setText(new java.io.File(csv).getParent() + "/");
				((javax.swing.text.JTextComponent) TestApp.field(w, "nameField")).setText("drilljobs-cast.csv");
				((AbstractButton) TestApp.field(w, "okButton")).doClick();
			}
		}, () -> {
			TestApp.cast(6, 100, 100);
			pages[0] = app.getHost().getDocument().getPageCount();
			app.getHost().getDocument().setFileNameInternal(System.getProperty("java.io.tmpdir") + "/drilljobs-revert.3dj");
			app.getBoardView().saveDrill(app.getHost().getDocument());
			saved[0] = ys(app.getHost().getDocument());
			((app.track.WaveformPanel) TestApp.field(app.getModel().getPlanView(), "trackView")).setSelection(4, 2, 1);
			push.run();
			TestApp.menuItem("TransitionLength").doClick();
			pages[1] = app.getHost().getDocument().getPageCount();
			push.run();
			TestApp.menuItem("EditCounts").doClick();
			pages[3] = app.getHost().getDocument().getPageCount();
			for (int i = 0; i < 4; i++) {
				moved[i] = -ys(app.getHost().getDocument());
				push.run();
				TestApp.menuItem(new String[] { "SnapToEditor", "SwapPositions", "DesignTeam", "CommandTable" }[i]).doClick();
				TestApp.use("PointerTool");
				moved[i] += ys(app.getHost().getDocument());
			}
			app.drill.DrillRecord r = new app.drill.DrillRecord(1);
			r.setLabel("A");
			app.getHost().getDocument().getCastList().addEntry(r);
			new java.io.File(csv).delete();
			TestApp.menuItem("ImportExportCast").doClick();
			r.setLabel("B");
			push.run();
			TestApp.menuItem("ImportExportCast").doClick();
			TestApp.use("PointerTool");
			label[0] = app.getHost().getDocument().findDot(1).getLabel();
			push.run();
			menus.refreshMenus();
			TestApp.menuItem("SplicePerformers").doClick();
			for (String b : new String[] { "spliceOutRadio", "hintButton", "closeButton" })
				((AbstractButton) TestApp.field(app.getModel().getInspector(), b)).doClick();
			moved[4] = ys(app.getHost().getDocument());
			TestApp.use("PointerTool");
			moved[4] -= ys(app.getHost().getDocument());
			saved[2] = -ys(app.getHost().getDocument());
			push.run();
			TestApp.menuItem("PrintInstructions").doClick();
			saved[2] += ys(app.getHost().getDocument());
			push.run();
			TestApp.menuItem("FieldDesigner").doClick();
			TestApp.use("PointerTool");
			pages[4] = app.getHost().getDocument().getUnitSet().getSkyLevel();
			push.run();
			TestApp.menuItem("Revert").doClick();
			saved[1] = ys(app.getHost().getDocument());
			TestApp.menuItem("New").doClick();
			pages[2] = app.getHost().getDocument().getPage(0).size();
		});
		assertEquals(pages[0] + 2, pages[1], "the counts inserted");
		assertEquals(0, pages[2], "the new drill is empty");
		assertEquals(pages[1] + 1, pages[3], "the count Edit Counts inserted");
		assertEquals(0, moved[0], 0.01f, "no unaccepted push left after Snap to Editor");
		assertEquals(0, moved[1], 0.01f, "no unaccepted push left after Swap Positions");
		assertEquals(0, moved[2], 0.01f, "nor after Design Team");
		assertEquals(0, moved[3], 0.01f, "nor after the Command Table");
		assertEquals(0, saved[2], 0.01f, "the Instructions report shows the pages without a doubled push");
		assertEquals(3, pages[4], "the layout opened in the Field Designer stays");
		assertEquals(saved[0], saved[1], 0.01f, "Revert gives the saved drill");
		assertEquals("A", label[0], "the imported cast stays");
		assertEquals(0, moved[4], 0.01f, "the splice stays");
	}

	private static float ys(Drill d) {
		float y = 0;
		for (int pg = 0; pg < d.getPageCount(); pg++)
			for (Performer p : d.getPage(pg))
				y += p.position.y;
		return y;
	}

	/** Undo History open, counts added, Push dragged: a revert to before the counts ends Push first and keeps the revert. */
	@Test
	void aRevertFromTheUndoHistoryEndsTheRunningToolFirst() throws Exception {
		MainController app = TestApp.app();
		Component canvas = app.getModel().getScrollView().getCanvas();
		int[] pages = new int[2];
		TestApp.answering(w -> {
			if (w instanceof app.range.TransitionLengthDialog && w.isShowing()) {
				((app.widgets.ScalableIntegerField) TestApp.field(w, "firstValueField")).setIntValue(4);
				((AbstractButton) TestApp.field(w, "okButton")).doClick();
			}
		}, () -> {
			TestApp.cast(6, 100, 100);
			pages[0] = app.getHost().getDocument().getPageCount();
			((app.track.WaveformPanel) TestApp.field(app.getModel().getPlanView(), "trackView")).setSelection(4, 2, 1);
			TestApp.menuItem("TransitionLength").doClick();
			TestApp.menuItem("UndoHistory").doClick();
			java.awt.Window history = null;
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof status.UndoHistoryDialog && w.isShowing()) history = w;
			TestApp.use("PointerTool");
			TestApp.drag(canvas, 240, 80, 320, 210, 1);
			TestApp.use("PushTool");
			Point h = app.getHost().getViewport().toPixelCoords(app.getHost().getHandleLayer().itemAt(0));
			TestApp.drag(canvas, h.x, h.y, h.x, h.y + 100, 5);
			javax.swing.JTable table = (javax.swing.JTable) TestApp.field(history, "_table");
			table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
			((AbstractButton) TestApp.field(history, "_save")).doClick();
			pages[1] = app.getHost().getDocument().getPageCount();
			history.dispose();
		});
		// The tool's cancel laid its start pages (with the added counts) over the revert.
		assertEquals(pages[0], pages[1]);
	}
}
