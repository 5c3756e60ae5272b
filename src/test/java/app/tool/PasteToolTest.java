package app.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import analysis.grid.PlotModel;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.dallebex.PasteToolPanel;
import app.drill.CastList;
import app.drill.Drill;
import app.drill.DrillRecord;
import app.tools.PasteTool;
import render3d.TestApp;

/**
 * Paste's matched modes: performers 4-6 copied on count 0 are pasted on count 2 onto the selected
 * performers 1-3, so Paste offers Diff match.
 */
class PasteToolTest {
	private static MainController app;

	@BeforeAll
	static void start() throws Exception {
		app = TestApp.app();
	}

	/**
	 * On the row of six, on count 0 performers 1-3 stand below 4-6 (y 140), then Edit >
	 * Copy of 4-6 on the counts the timeline shows, 1-3 selected on count 2 and Tools > Palette
	 * Tools > PasteTool.
	 */
	private static PasteToolPanel pasteOntoOneToThree(int copySpan) {
		return pasteOntoOneToThree(copySpan, 2, 0);
	}

	private static PasteToolPanel pasteOntoOneToThree(int copySpan, int end, int start) {
		Drill d = app.getHost().getDocument();
		PlotModel plot = app.getHost().getViewport();
		for (int i = 1; i <= 3; i++)
			d.getPage(0).findById(i).moveTo(plot.toPlotCoords(new Point(220 + 40 * i, 140)));
		app.getHost().fireLoaded();
		range(0, 0);
		selectBox(240, 80, 320, 120);
		app.getModel().getPlanView().selectRange(0, copySpan);
		TestApp.menuItem("Copy").doClick();
		app.getModel().getPlanView().selectRange(0, 0);
		range(end, start);
		selectBox(120, 80, 240, 120);
		return openPaste();
	}

	/** Tools > Palette Tools > PasteTool; its panel. */
	private static PasteToolPanel openPaste() {
		((JMenuItem) TestApp.field(app.getModel().getController(), "enableTarget")).doClick();
		return (PasteToolPanel) app.getModel().getToolView().getCenterPanel();
	}

	/** Runs the task on the event thread with these boxes checked and OK pressed on Paste's transition dialog. */
	private static void answeringOk(Runnable task, String... boxes) throws Exception {
		String ok = LocalizedStrings.getString("common.Okay");
		TestApp.answering(w -> {
			if (w instanceof PasteToolDialog) {
				for (String box : boxes)
					((AbstractButton) TestApp.field(w, box)).setSelected(true);
				TestApp.button(((PasteToolDialog) w).getContentPane(), ok).doClick();
			}
		}, task);
	}

	private static void range(int end, int start) {
		for (Object t : app.getModel().getToolBar().getTools()) {
			app.track.TrackEvent range = new app.track.TrackEvent(t);
			range.setCounts(end, start, 1);
			((ToolButton) t).applyRange(range);
		}
	}

	private static void selectBox(int x0, int y0, int x1, int y1) {
		ToolButton pointer = TestApp.use("PointerTool");
		if (pointer.isSelected()) {
			pointer.handleMouse(new MouseEvent(pointer, MouseEvent.MOUSE_PRESSED, 0L, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			TestApp.use("PointerTool");
		}
		TestApp.drag(app.getModel().getScrollView().getCanvas(), x0, y0, x1, y1);
	}

	private static void accept() {
		TestApp.find(app.getModel().getToolView(), app.ui.ActionBar.class).doClick();
	}

	/** Stage points of the performers with these ids on the page. */
	private static List<Point> at(int page, int... ids) {
		List<Point> points = new ArrayList<>();
		for (int id : ids)
			points.add(app.getHost().getViewport().toPixelCoords(app.getHost().getDocument().getPage(page).findById(id).position));
		return points;
	}

	@Test
	void diffMatchPutsTheSelectedPerformersOnTheCopiedPlacesTheAssignmentSolverPairsAndEditUndoTakesThemBack() throws Exception {
		List<Object> seen = new ArrayList<>();
		TestApp.onEdt(() -> {
			// A tool left running (Edit > Undo selects the undone tool again) is ended first.
			app.getModel().getToolBar().resetTools();
			TestApp.cast(6, 100, 100);
			PasteToolPanel panel = pasteOntoOneToThree(0);
			seen.add(panel.isDiffMatchSelected());
			// Proximity pairs each of 1-3 (on count 0) with the nearest copied place.
			((AbstractButton) TestApp.field(TestApp.field(panel, "sketchPanel"), "startButton")).doClick();
			accept();
			seen.add(at(2, 1, 2, 3));
			seen.add(at(1, 1, 2, 3));
			seen.add(at(2, 4, 5, 6));
			TestApp.menuItem("Undo").doClick();
			seen.add(at(2, 1, 2, 3));
		});
		assertEquals(true, seen.get(0), "Diff match is the mode offered");
		assertEquals(List.of(new Point(260, 100), new Point(300, 100), new Point(340, 100)), seen.get(1));
		assertEquals(List.of(new Point(260, 120), new Point(300, 120), new Point(340, 120)), seen.get(2), "count 1 blended");
		assertEquals(List.of(new Point(260, 100), new Point(300, 100), new Point(340, 100)), seen.get(3), "the copied stay");
		assertEquals(List.of(new Point(140, 100), new Point(180, 100), new Point(220, 100)), seen.get(4));
	}

	/** The copied performers 4-6 step 8 px down from count 0 to count 1 of the copied range. */
	private static void castCopiesSteppingDown() {
		app.getModel().getToolBar().resetTools();
		TestApp.cast(6, 100, 100);
		for (int i = 4; i <= 6; i++)
			app.getHost().getDocument().getPage(1).findById(i).moveTo(
					app.getHost().getViewport().toPlotCoords(new Point(100 + 40 * i, 108)));
	}

	@Test
	void includeTransitionGivesTheTargetsTheCopiedPerformersMovesOverTheCounts() throws Exception {
		List<Object> seen = new ArrayList<>();
		answeringOk(() -> {
			castCopiesSteppingDown();
			PasteToolPanel panel = pasteOntoOneToThree(1);
			((AbstractButton) TestApp.field(panel, "pasteAsSketchBox")).doClick();
			seen.add(panel.isOptionAndEnabled());
			accept();
			seen.add(at(1, 1, 2, 3));
			seen.add(at(2, 1, 2, 3));
			TestApp.menuItem("Undo").doClick();
			seen.add(at(2, 1, 2, 3));
			app.getModel().getToolBar().resetTools();
			TestApp.menuItem("Redo").doClick();
			seen.add(at(2, 1, 2, 3));
			app.getModel().getToolBar().resetTools();
			TestApp.cast(6, 100, 100);
		});
		assertEquals(true, seen.get(0), "Include transition is offered and on");
		// Count 2 takes the copy's count 1 and count 1 its count 0, each target its paired performer's.
		assertEquals(List.of(new Point(260, 100), new Point(300, 100), new Point(340, 100)), seen.get(1));
		assertEquals(List.of(new Point(260, 108), new Point(300, 108), new Point(340, 108)), seen.get(2));
		assertEquals(List.of(new Point(140, 100), new Point(180, 100), new Point(220, 100)), seen.get(3));
		assertEquals(seen.get(2), seen.get(4), "Edit > Redo brings the transition back");
	}

	@Test
	void includeTransitionAfterTheCopiesAreNudgedLaysTheCountsAsFarOverAsThePaste() throws Exception {
		List<Point> seen = new ArrayList<>();
		answeringOk(() -> {
			// Two Shift+Right nudges carry the copies 15 px right before the Accept.
			castCopiesSteppingDown();
			((AbstractButton) TestApp.field(pasteOntoOneToThree(1), "pasteAsSketchBox")).doClick();
			app.getModel().getToolView().getTool().onKeyAction("shift RIGHT");
			app.getModel().getToolView().getTool().onKeyAction("shift RIGHT");
			accept();
			seen.addAll(at(1, 1, 2, 3));
			app.getModel().getToolBar().resetTools();
			TestApp.cast(6, 100, 100);
		});
		assertEquals(List.of(new Point(275, 100), new Point(315, 100), new Point(355, 100)), seen);
	}

	@Test
	void includeTransitionOptionsMirrorTheLaidCountsAndBuildFromTheSetBeforeAndToTheSetAfter() throws Exception {
		List<Point> seen = new ArrayList<>();
		answeringOk(() -> {
			// Sets at 0, 2, 4 and 8; 4-6 step 8 px down a count over the copied counts 0-2, pasted on 4 (range 2-4).
			app.getModel().getToolBar().resetTools();
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			for (int pg : new int[] { 0, 2, 4, 8 })
				d.getStepList().addTab(pg, 0);
			for (int pg : new int[] { 0, 8 })
				for (app.drill.Performer p : d.getPage(pg))
					p.setKind((byte) 1);
			for (int pg = 1; pg <= 2; pg++)
				for (int i = 4; i <= 6; i++)
					d.getPage(pg).findById(i).moveTo(app.getHost().getViewport().toPlotCoords(new Point(100 + 40 * i, 100 + 8 * pg)));
			((AbstractButton) TestApp.field(pasteOntoOneToThree(2, 4, 2), "pasteAsSketchBox")).doClick();
			accept();
			for (int pg : new int[] { 1, 3, 5, 8 })
				seen.addAll(at(pg, 1));
			for (int pg : new int[] { 0, 2, 4, 8 })
				d.getStepList().removeTab(pg, 0);
			app.getModel().getToolBar().resetTools();
			TestApp.cast(6, 100, 100);
		}, "option2Box", "option3Box", "option4Box");
		// 3 mirrored about the pasted 4 (y 116); 1 takes half of 2's change, 5 three quarters of 4's; set 8 stays.
		assertEquals(List.of(new Point(200, 116), new Point(260, 124), new Point(230, 112), new Point(140, 100)), seen);
	}

	@Test
	void includeTransitionWithMoreSelectedPerformersThanCopiesLandsOnThePairedOnes() throws Exception {
		List<Object> seen = new ArrayList<>();
		answeringOk(() -> {
			// Two copies (5-6 over counts 0-1) onto the three selected 1-3.
			app.getModel().getToolBar().resetTools();
			TestApp.cast(6, 100, 100);
			range(0, 0);
			// The pointer's box takes a whole shape: an empty box clears it, Box Select takes 5-6.
			selectBox(500, 300, 520, 320);
			TestApp.use("BoxSelTool");
			TestApp.drag(app.getModel().getScrollView().getCanvas(), 290, 80, 360, 120);
			app.getModel().getPlanView().selectRange(0, 1);
			TestApp.menuItem("Copy").doClick();
			app.getModel().getPlanView().selectRange(0, 0);
			range(2, 0);
			selectBox(120, 80, 240, 120);
			PasteToolPanel panel = openPaste();
			((AbstractButton) TestApp.field(panel, "pasteAsSketchBox")).doClick();
			accept();
			seen.add(app.getModel().getToolView().getTool() instanceof PasteTool && ((PasteTool) app.getModel().getToolView().getTool()).isRunning());
			seen.add(at(2, 1, 2, 3));
			app.getModel().getToolBar().resetTools();
			TestApp.cast(6, 100, 100);
		});
		assertEquals(false, seen.get(0), "Accept ends the tool");
		List<Point> after = (List<Point>) seen.get(1);
		assertEquals(2, after.stream().filter(p -> p.x >= 300).count(), "two of 1-3 take the copies' places");
	}

	@Test
	void sameMatchOnTheShownCountPutsTheCopiedPerformersBackOnTheirCopiedPlacesWithoutAddingAny() throws Exception {
		List<Object> seen = new ArrayList<>();
		TestApp.onEdt(() -> {
			// 4-6 copied on count 0 (y 100) have stepped up to y 60 on count 2, pasted on count 2 alone.
			app.getModel().getToolBar().resetTools();
			TestApp.cast(6, 100, 100);
			for (int i = 4; i <= 6; i++)
				app.getHost().getDocument().getPage(2).findById(i).moveTo(
						app.getHost().getViewport().toPlotCoords(new Point(100 + 40 * i, 60)));
			app.getHost().fireLoaded();
			range(0, 0);
			selectBox(240, 80, 320, 120);
			app.getModel().getPlanView().selectRange(0, 0);
			TestApp.menuItem("Copy").doClick();
			range(2, 2);
			PasteToolPanel panel = openPaste();
			((AbstractButton) TestApp.field(panel, "sameMatchRadio")).doClick();
			accept();
			seen.add(app.getHost().getDocument().getPage(2).size());
			seen.add(at(2, 4, 5, 6));
			TestApp.menuItem("Undo").doClick();
			seen.add(at(2, 4, 5, 6));
		});
		assertEquals(6, seen.get(0), "no performer is added");
		assertEquals(List.of(new Point(260, 100), new Point(300, 100), new Point(340, 100)), seen.get(1));
		assertEquals(List.of(new Point(260, 60), new Point(300, 60), new Point(340, 60)), seen.get(2));
	}

	/** 1-3 wear hat 5 on count 0; Edit > Copy of them. */
	private static void copyHatFromOneToThree() {
		app.getModel().getToolBar().resetTools();
		TestApp.cast(6, 100, 100);
		app.drill.PerformerVisuals hat = new app.drill.PerformerVisuals();
		hat.setHatType(5);
		for (int i = 1; i <= 3; i++)
			app.getHost().getDocument().getPage(0).findById(i).setTrack(hat);
		range(0, 0);
		selectBox(120, 80, 160, 120);
		app.getModel().getPlanView().selectRange(0, 0);
		TestApp.menuItem("Copy").doClick();
	}

	@Test
	void pasteVisualsPutsTheCopiedVisualsOnTheCountAfterTheFirstAndHasThe3DViewLayThemOut() throws Exception {
		List<Object> seen = new ArrayList<>();
		TestApp.onEdt(() -> {
			// All six selected on counts 0-2.
			copyHatFromOneToThree();
			range(2, 0);
			selectBox(120, 80, 360, 120);
			int[] layouts = new int[1];
			app.getHost().addListener(new model2.DocumentListener() {
				@Override
				public void onFocusChanged(model2.DocumentEvent e) {
					layouts[0]++;
				}
			});
			TestApp.use("PasteVisualsTool");
			accept();
			seen.add(layouts[0] > 0);
			seen.add(app.getHost().getDocument().getPage(1).findById(6).getTrack().getHatType());
			TestApp.menuItem("Undo").doClick();
			app.getModel().getToolBar().resetTools();
			TestApp.menuItem("Redo").doClick();
			seen.add(app.getHost().getDocument().getPage(1).findById(6).getTrack().getHatType());
			app.getModel().getToolBar().resetTools();
			TestApp.cast(6, 100, 100);
		});
		assertEquals(true, seen.get(0), "the 3D view is told to lay the visuals out");
		assertEquals((short) 5, seen.get(1));
		assertEquals((short) 5, seen.get(2), "Edit > Redo brings them back");
	}

	/** Paste Visuals' "One after another, every 1 counts": "In reverse order" gives count 1's visuals to the other end of the walk. */
	@Test
	void pasteVisualsOneAfterAnotherInReverseOrderStartsFromTheOtherEnd() throws Exception {
		List<Long> seen = new ArrayList<>();
		TestApp.onEdt(() -> {
			// All six selected on counts 0-2, pasted as the panel last saved.
			copyHatFromOneToThree();
			app.getSessionState().setDisplayInt("ApplySequence", 1);
			for (boolean reverse : new boolean[] { false, true }) {
				app.getSessionState().setDisplayBoolean("ApplyInvertSequence", reverse);
				range(2, 0);
				selectBox(120, 80, 360, 120);
				TestApp.use("PasteVisualsTool");
				accept();
				for (app.drill.Performer p : app.getHost().getDocument().getPage(1))
					if (p.getTrack() != null && p.getTrack().getHatType() == 5)
						seen.add(p.getId());
				TestApp.menuItem("Undo").doClick();
				app.getModel().getToolBar().resetTools();
			}
			app.getSessionState().setDisplayInt("ApplySequence", 0);
			app.getSessionState().setDisplayBoolean("ApplyInvertSequence", false);
			TestApp.cast(6, 100, 100);
		});
		assertEquals(2, seen.size(), "one performer a run");
		assertNotEquals(seen.get(0), seen.get(1));
	}

	@Test
	void pasteNewMirroredAcrossMidStageAddsTheCopiesOnTheOtherSideOfTheMiddle() throws Exception {
		List<Object> seen = new ArrayList<>();
		TestApp.onEdt(() -> {
			app.getModel().getToolBar().resetTools();
			TestApp.cast(6, 100, 100);
			PasteToolPanel panel = pasteOntoOneToThree(0);
			((AbstractButton) TestApp.field(panel, "newRadio")).doClick();
			((AbstractButton) TestApp.field(panel, "horzMidStageRadio")).doClick();
			accept();
			List<Float> xs = new ArrayList<>();
			for (app.drill.Performer p : (Iterable<app.drill.Performer>) app.getHost().getDocument().getPage(2))
				if (p.getId() > 6) xs.add(p.position.x);
			xs.sort(null);
			seen.add(xs);
			seen.add(-app.getHost().getDocument().getPage(2).findById(4).position.x);
			app.getModel().getToolBar().resetTools();
			TestApp.cast(6, 100, 100);
		});
		List<Float> xs = (List<Float>) seen.get(0);
		assertEquals(3, xs.size(), "three copies are added");
		assertEquals((Float) seen.get(1), xs.get(2), 0.01f, "the copy of 4 stands at minus its x");
	}

	/** New chosen after Diff match drops the match's place handles: the centre handle carries the copies. */
	@Test
	void newChosenAfterDiffMatchMovesTheCopiesByTheCentreHandle() throws Exception {
		List<Integer> ys = new ArrayList<>();
		TestApp.onEdt(() -> {
			app.getModel().getToolBar().resetTools();
			TestApp.cast(6, 100, 100);
			((AbstractButton) TestApp.field(pasteOntoOneToThree(0), "newRadio")).doClick();
			// The centre handle stands on the middle copy, 5 at (300, 100).
			TestApp.drag(app.getModel().getScrollView().getCanvas(), 300, 100, 300, 160, 4);
			accept();
			for (app.drill.Performer p : (Iterable<app.drill.Performer>) app.getHost().getDocument().getPage(2))
				if (p.getId() > 6) ys.add(app.getHost().getViewport().toPixelCoords(p.position).y);
			app.getModel().getToolBar().resetTools();
			TestApp.cast(6, 100, 100);
		});
		assertEquals(List.of(157, 157, 157), ys);
	}

	@Test
	void includeTheCastFromAnotherDrillGivesTheCopiesTheirRecordsAndKeepsTheDrillsOwnCast() throws Exception {
		List<Object> seen = new ArrayList<>();
		TestApp.onEdt(() -> {
			// Drill "A": 4-6 carry A4-A6; Edit > Copy of them on count 0.
			app.getModel().getToolBar().resetTools();
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			CastList a = new CastList();
			for (int i = 4; i <= 6; i++)
				a.addEntry(new DrillRecord(i, "A" + i, "Aname" + i));
			d.setDotList(a);
			range(0, 0);
			selectBox(240, 80, 320, 120);
			app.getModel().getPlanView().selectRange(0, 0);
			TestApp.menuItem("Copy").doClick();
			// Drill "B" with its own record for 4; a load stamps the drill, so the clipboard is another drill's.
			TestApp.cast(4, 100, 200);
			CastList b = new CastList();
			b.addEntry(new DrillRecord(4, "B4", "Bname4"));
			d.setDotList(b);
			for (long stamp = d.getLastPaintTime(); d.getLastPaintTime() == stamp;)
				d.touchPaintTime();
			// The copied selection stands on "B" too (4): an empty Box Select clears it.
			TestApp.use("BoxSelTool");
			TestApp.drag(app.getModel().getScrollView().getCanvas(), 500, 300, 520, 320);
			range(2, 2);
			PasteToolPanel panel = openPaste();
			seen.add(panel.isNewSelected());
			((AbstractButton) TestApp.field(panel, "optionBox")).doClick();
			accept();
			List<String> cast = new ArrayList<>();
			for (DrillRecord r : d.getCastList()) {
				app.drill.Performer p = d.getPage(2).findById(r.getId());
				cast.add(r.getLabel() + (r.getId() > 6 ? "@" + app.getHost().getViewport().toPixelCoords(p.position).x : ""));
			}
			cast.sort(null);
			seen.add(cast);
			TestApp.menuItem("Undo").doClick();
			seen.add(d.getCastList().size());
			app.getModel().getToolBar().resetTools();
			TestApp.cast(6, 100, 100);
		});
		assertEquals(true, seen.get(0), "New is the mode offered");
		assertEquals(List.of("A4@260", "A5@300", "A6@340", "B4"), seen.get(1), "each copy has its own performer's record");
		assertEquals(1, seen.get(2), "Edit > Undo takes the records back");
	}

	/** Paste Range's Rebuild after, unchecked on its panel, leaves the counts up to the next set as they were. */
	@Test
	void pasteRangeWithRebuildAfterUncheckedLeavesTheCountsAfterTheRange() throws Exception {
		float[] y = new float[2];
		TestApp.onEdt(() -> {
			app.getModel().getToolBar().resetTools();
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			// Counts 0-1 copied, 1 lower on count 1; a set at 6 where the performers are placed.
			d.getPage(1).findById(1).moveTo(app.getHost().getViewport().toPlotCoords(new Point(140, 300)));
			d.getStepList().addTab(6, 0);
			for (app.drill.Performer p : d.getPage(6))
				p.setKind((byte) 1);
			app.getRangeWorker().selectRange(0, 1);
			range(3, 2);
			TestApp.use("PasteRangeTool");
			app.dallebex.PasteRangeToolPanel panel = TestApp.find(app.getModel().getToolView(), app.dallebex.PasteRangeToolPanel.class);
			((AbstractButton) TestApp.field(panel, "overwriteRadio")).doClick();
			((AbstractButton) TestApp.field(panel, "rebuildAfterBox")).doClick();
			y[0] = d.getPage(4).findById(1).position.y;
			accept();
			y[1] = d.getPage(4).findById(1).position.y;
			app.getSessionState().setControlPanelBoolean("AllTools", "RebuildAfter", true);
			d.getStepList().removeTab(6, 0);
			TestApp.cast(6, 100, 100);
		});
		assertEquals(y[0], y[1], 0.001f);
	}

	/** Paste Range's Cancel and Paste Visuals ended by a range change close their edit: a typed sheet cell then makes its own entry. */
	@Test
	void aCancelledPasteRangeOrPasteVisualsLeavesTheSheetItsOwnEntry() throws Exception {
		List<Object> seen = new ArrayList<>();
		TestApp.onEdt(() -> {
			app.getModel().getToolBar().resetTools();
			TestApp.cast(6, 100, 100);
			app.getHost().getDocument().getStepList().addTab(2, 0);
			app.getHost().getDocument().notifyChanged();
			ToolButton visuals = TestApp.use("PasteVisualsTool");
			range(2, 0);
			TestApp.find(app.getModel().getMideTor(), javax.swing.JTable.class).setValueAt("12", 0, 5);
			seen.add(app.getEditSession().getUndoStack().lastElement().getLabel());
			TestApp.use("PasteRangeTool");
			app.dallebex.PasteRangeToolPanel panel = TestApp.find(app.getModel().getToolView(), app.dallebex.PasteRangeToolPanel.class);
			TestApp.button(panel, LocalizedStrings.getString("dalleBex.PasteToolPanel.10")).doClick();
			int entries = app.getEditSession().getUndoStack().size();
			TestApp.find(app.getModel().getMideTor(), javax.swing.JTable.class).setValueAt("13", 0, 5);
			seen.add(app.getEditSession().getUndoStack().size() - entries);
			app.getHost().getDocument().getStepList().removeTab(2, 0);
			app.getHost().getDocument().notifyChanged();
		});
		assertEquals(List.of("Edit Production Sheet", 1), seen);
	}

	/** Paste Range in Insert mode, played and stopped before Accept, pastes on the timeline's counts (the played insert's pages reset them). */
	@Test
	void pasteRangeInsertPlayedBeforeAcceptPastesOnTheTimelinesCounts() throws Exception {
		float[] y = new float[1];
		TestApp.onEdt(() -> {
			app.getModel().getToolBar().resetTools();
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			d.getPage(1).findById(1).moveTo(app.getHost().getViewport().toPlotCoords(new Point(140, 300)));
			app.getModel().getPlanView().selectRange(0, 1);
			TestApp.menuItem("CopyPageRange").doClick();
			app.getModel().getPlanView().selectRange(3, 4);
			TestApp.use("PasteRangeTool");
			app.dallebex.PasteRangeToolPanel panel = TestApp.find(app.getModel().getToolView(), app.dallebex.PasteRangeToolPanel.class);
			((AbstractButton) TestApp.field(panel, "insertRadio")).doClick();
			app.getModel().getPlanView().setSheetState(1); // TrackEvent.ALTERNATE_MODE, as Play sets it
			app.getModel().getPlanView().setSheetState(0);
			accept();
			y[0] = app.getHost().getViewport().toPixelCoords(d.getPage(4).findById(1).position).y;
			TestApp.menuItem("Undo").doClick();
		});
		assertEquals(300f, y[0], 1f);
	}
}
