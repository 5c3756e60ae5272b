package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.core.MainController;
import app.drill.Page;
import app.drill.Performer;
import app.tool.ToolButton;
import render3d.TestApp;

/**
 * The selection tools leave their selection to the next tool; Knife and Glue work on the page
 * shown; Spotlight binds the performer clicked; Sequential Push pushes the selection over the counts.
 */
class SelectionToolsTest {
	private static MainController app;

	@BeforeAll
	static void cast() throws Exception {
		app = TestApp.app();
	}

	private static Component canvas() {
		return app.getModel().getScrollView().getCanvas();
	}

	private static Set<Long> selected() {
		Set<Long> ids = new HashSet<>();
		for (Performer p : app.getHost().getLabelLayer().current) ids.add(p.getId());
		return ids;
	}

	/** The counts 0 to end, as the timeline's markers send them (the centre count is the direction). */
	private static ToolButton range(String name, int end) {
		for (Object t : app.getModel().getToolBar().getTools())
			if (((ToolButton) t).getToolName().equals(name)) {
				app.track.TrackEvent e = new app.track.TrackEvent(t);
				e.setCounts(end, 0, 1);
				((ToolButton) t).applyRange(e);
				return (ToolButton) t;
			}
		throw new AssertionError("no " + name);
	}

	private static boolean historyShown() {
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (w instanceof app.production.ProductionWindow && w.isVisible()) return true;
		return false;
	}

	private static Set<Long> shapes(int page) {
		Set<Long> shapes = new HashSet<>();
		for (Performer p : app.getHost().getDocument().getPage(page)) shapes.add(p.getCurrentShape());
		return shapes;
	}

	@Test
	void aBoxOrLassoSelectionStaysForTheToolAfterIt() throws Exception {
		Object[] kept = new Object[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			TestApp.use("BoxSelTool");
			// Performers 1-3 stand at x 140, 180, 220 on the row at y 100.
			TestApp.drag(canvas(), 120, 80, 230, 120);
			TestApp.use("PointerTool");
			kept[0] = selected();
			TestApp.use("LassoSelectTool");
			TestApp.stroke(canvas(), 250, 80, 350, 80, 350, 120, 250, 120, 250, 82);
			TestApp.use("PointerTool");
			kept[1] = selected();
			TestApp.click(canvas(), 700, 500);
		});
		assertEquals(Set.of(1L, 2L, 3L), kept[0]);
		assertEquals(Set.of(4L, 5L, 6L), kept[1]);
	}

	@Test
	void theKnifeCutsThePageShownAndTheGlueSeesItsGroups() throws Exception {
		Object[] seen = new Object[3];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			// page 1 a set of its own, so the cut on page 0 is not carried onto it
			for (Object p : app.getHost().getDocument().getPage(1)) ((Performer) p).setKind((byte) 2);
			KnifeGlueTool knife = (KnifeGlueTool) range("KnifeTool", 0);
			TestApp.use("KnifeTool");
			app.getModel().getToolView().logEvent("Knife All");
			knife.finishInteraction();
			seen[0] = shapes(0).size();
			seen[1] = shapes(1).size();
			range("GlueTool", 0);
			TestApp.use("GlueTool");
			// A marker on each group's first and last performer: 6 groups of one.
			seen[2] = app.getHost().getHandleLayer().size();
			TestApp.use("PointerTool");
		});
		assertEquals(6, seen[0], "page 0 cut");
		assertEquals(2, seen[1], "page 1 left");
		assertEquals(11, seen[2]);
	}

	@Test
	void aGlueLeftForAnotherToolStaysAndUndoesAndAKnifeCutRedoes() throws Exception {
		Object[] seen = new Object[5];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			range("GlueTool", 0);
			TestApp.use("GlueTool");
			// The markers on 3 (the end of shape 1) and 4 (the start of shape 2): a press on each joins them.
			TestApp.click(canvas(), 220, 100);
			TestApp.click(canvas(), 260, 100);
			TestApp.use("PointerTool");
			seen[0] = shapes(0).size();
			app.getEditSession().undo();
			seen[1] = shapes(0).size();
			TestApp.use("PointerTool");
			KnifeGlueTool knife = (KnifeGlueTool) range("KnifeTool", 0);
			TestApp.use("KnifeTool");
			app.getModel().getToolView().logEvent("Knife All");
			knife.finishInteraction();
			app.getEditSession().undo();
			seen[2] = shapes(0).size();
			app.getEditSession().redo();
			seen[3] = shapes(0).size();
			TestApp.use("PointerTool");
		});
		assertEquals(1, seen[0], "the join stays when another tool is pressed");
		assertEquals(2, seen[1], "and is undone");
		assertEquals(2, seen[2]);
		assertEquals(6, seen[3], "the cut comes back on Redo");
	}

	@Test
	void profileSelectsEveryPerformerWithItsAllButtonAndExcludesTheMatches() throws Exception {
		Object[] all = new Object[3];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			app.getHost().getDocument().getPage(0).findById(2).symbol = 'B';
			app.getHost().getDocument().getDotList().addEntry(new app.drill.DrillRecord(2, "T2", "Pat", ""));
			TestApp.use("ProfileSelTool");
			app.getModel().getToolView().logEvent("All");
			all[0] = selected();
			app.getModel().getToolView().record("SymbolTyped", "B");
			app.getModel().getToolView().logEvent("Exclude");
			all[1] = selected();
			// The drill's records are searched by name.
			app.getModel().getToolView().record("NameTyped", "pa");
			app.getModel().getToolView().logEvent("Include");
			all[2] = selected();
			TestApp.use("PointerTool");
			app.getHost().getDocument().getDotList().clear();
			TestApp.click(canvas(), 700, 500);
		});
		assertEquals(Set.of(1L, 2L, 3L, 4L, 5L, 6L), all[0]);
		assertEquals(Set.of(1L, 3L, 4L, 5L, 6L), all[1], "only the match typed is left out");
		assertEquals(all[0], all[2]);
	}

	@Test
	void profileSelectsIncludeInANewRunTakesNoMatchOfTheLastRun() throws Exception {
		Object[] got = new Object[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			app.getHost().getDocument().getDotList().addEntry(new app.drill.DrillRecord(2, "T2", "Pat", ""));
			TestApp.use("ProfileSelTool");
			app.getModel().getToolView().record("NameTyped", "pa");
			TestApp.use("PointerTool");
			TestApp.click(canvas(), 700, 500);
			TestApp.use("ProfileSelTool");
			app.getModel().getToolView().logEvent("Include");
			got[0] = selected();
			TestApp.use("PointerTool");
			app.getHost().getDocument().getDotList().clear();
			TestApp.click(canvas(), 700, 500);
		});
		assertEquals(Set.of(), got[0]);
	}

	@Test
	void profileSelectsNewRunFiltersAsItsPanelShowsSketchOnlyOff() throws Exception {
		Object[] got = new Object[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			TestApp.use("ProfileSelTool");
			app.getModel().getToolView().record("SketchOnly", true);
			TestApp.use("PointerTool");
			TestApp.use("ProfileSelTool");
			app.getModel().getToolView().logEvent("All");
			got[0] = selected();
			TestApp.use("PointerTool");
			TestApp.click(canvas(), 700, 500);
		});
		assertEquals(Set.of(1L, 2L, 3L, 4L, 5L, 6L), got[0]);
	}

	/** The grey bridge pixels the stage draws. */
	private static int bridged() {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(800, 600, java.awt.image.BufferedImage.TYPE_INT_RGB);
		app.getHost().paint(img.getGraphics());
		int n = 0;
		for (int x = 0; x < 800; x++)
			for (int y = 0; y < 600; y++) if (img.getRGB(x, y) == java.awt.Color.lightGray.getRGB()) n++;
		return n;
	}

	@Test
	void spotlightsNewRunBridgesAsItsPanelShows() throws Exception {
		int[] grey = new int[3];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			// On the end count the performers stand 40 px lower, so each has a bridge to it.
			for (Object p : app.getHost().getDocument().getPage(2))
				((Performer) p).moveTo(app.getHost().getViewport().toPlotCoords(new java.awt.Point(100 + 40 * (int) ((Performer) p).getId(), 140)));
			range("SpotlightTool", 2);
			TestApp.use("PointerTool");
			TestApp.drag(canvas(), 120, 80, 350, 120);
			TestApp.use("SpotlightTool");
			app.getModel().getToolView().logEvent("BrigeAll");
			grey[0] = bridged();
			TestApp.use("PointerTool");
			TestApp.use("SpotlightTool");
			grey[1] = bridged();
			app.getModel().getToolView().logEvent("BridgeSpotlight");
			grey[2] = bridged();
			TestApp.use("PointerTool");
			TestApp.click(canvas(), 700, 500);
		});
		assertEquals(true, grey[0] > 0, "All bridges the selected performers");
		assertEquals(grey[2], grey[1], "a new run bridges as its panel's Selected");
	}

	@Test
	void spotlightBindsThePerformerClickedOn() throws Exception {
		long[] bound = new long[4];
		Object[] named = new Object[1];
		String[] typed = new String[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			TestApp.use("SpotlightTool");
			TestApp.click(canvas(), 180, 100);
			bound[0] = app.getHost().getDocument().getSelectedId();
			TestApp.click(canvas(), 700, 500);
			bound[1] = app.getHost().getDocument().getSelectedId();
			// Bridging every performer keeps the performers the bridges are drawn from.
			app.getModel().getToolView().logEvent("BrigeAll");
			bound[2] = app.getHost().getPerformerLayer().getCount();
			// A typed name finds the drill's record and binds its performer.
			TestApp.use("PointerTool");
			app.getHost().getDocument().getDotList().addEntry(new app.drill.DrillRecord(3, "T3", "Pat", "lead"));
			TestApp.use("SpotlightTool");
			app.getModel().getToolView().record("LabelTyped", "Pa");
			bound[3] = app.getHost().getDocument().getSelectedId();
			named[0] = app.getModel().getToolView().getCenterPanel();
			// Typed a key at a time, the completion's rest stays highlighted, also when a key's
			// release (Shift) sends the text again, so the next key replaces it.
			javax.swing.JTextField name = (javax.swing.JTextField) TestApp.field(named[0], "nameField");
			name.setText("P");
			app.getModel().getToolView().record("LabelTyped", name.getText());
			app.getModel().getToolView().record("LabelTyped", name.getText());
			name.replaceSelection("a");
			app.getModel().getToolView().record("LabelTyped", name.getText());
			typed[0] = name.getText() + "|" + name.getSelectedText();
			TestApp.use("PointerTool");
			app.getHost().getDocument().getDotList().clear();
		});
		assertEquals(2, bound[0]);
		assertEquals(-1, bound[1], "a press on empty field unbinds");
		assertEquals(6, bound[2]);
		assertEquals(3, bound[3]);
		assertEquals("Pat", ((javax.swing.text.JTextComponent) TestApp.field(named[0], "nameField")).getText());
		assertEquals("Pat|t", typed[0]);
	}

	@Test
	void spotlightsValueFieldShowsTheLabelItLooksUp() throws Exception {
		Object[] got = new Object[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			app.getHost().getDocument().getDotList().addEntry(new app.drill.DrillRecord(3, "T3", "Pat", "lead"));
			TestApp.use("SpotlightTool");
			javax.swing.JTextField value = (javax.swing.JTextField) TestApp.field(app.getModel().getToolView().getCenterPanel(), "valueField");
			// The Value field's text is looked up as a label, so the field shows the label it finds.
			value.setText("t3");
			app.getModel().getToolView().record("NameTyped", value.getText());
			got[0] = app.getHost().getDocument().getSelectedId();
			got[1] = value.getText();
			TestApp.use("PointerTool");
			app.getHost().getDocument().getDotList().clear();
		});
		assertEquals(3L, got[0]);
		assertEquals("T3", got[1]);
	}

	@Test
	void selectionHistoryReportsTheDistancesAtEachStep() throws Exception {
		float[] total = new float[1];
		boolean[] shown = new boolean[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			TestApp.use("PointerTool");
			TestApp.drag(canvas(), 120, 80, 230, 120);
			// Its window of past selections shows, and goes with it when the palette's Shown is off.
			ToolButton history = TestApp.use("HistorySelTool");
			history.setPersisted(false);
			shown[0] = historyShown();
			model2.DocumentListener status = new model2.DocumentListener() {
				@Override
				public void onScrolled(model2.DocumentEvent e) {
					total[0] = e.getDx();
				}
			};
			app.getHost().addListener(status);
			range("HistorySelTool", 2);
			app.getHost().removeListener(status);
			TestApp.use("PointerTool");
			shown[1] = historyShown();
			history.setPersisted(true);
			TestApp.click(canvas(), 700, 500);
		});
		assertEquals(true, shown[0]);
		assertEquals(false, shown[1]);
		// Performers 1-3 stand 40 px apart.
		analysis.grid.PlotModel plot = app.getHost().getViewport();
		assertEquals(plot.toPlotCoords(new java.awt.Point(140, 100)).distanceTo(plot.toPlotCoords(new java.awt.Point(220, 100))), total[0], 1e-3);
	}

	@Test
	void selectionHistoryListsEachSelectionAndAPickSelectsItAgain() throws Exception {
		Object[] seen = new Object[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			javax.swing.JList<?> list = (javax.swing.JList<?>) TestApp.field(TestApp.field(app.getModel(), "historyPanel"), "list");
			int before = list.getModel().getSize();
			// Shape 1, shape 2, then performer 1 alone.
			TestApp.use("PointerTool");
			TestApp.drag(canvas(), 120, 80, 230, 120);
			TestApp.click(canvas(), 700, 500);
			TestApp.drag(canvas(), 250, 80, 350, 120);
			TestApp.click(canvas(), 140, 100);
			seen[0] = list.getModel().getSize() - before;
			list.setSelectedIndex(1);
			seen[1] = selected();
			TestApp.click(canvas(), 700, 500);
		});
		assertEquals(3, seen[0]);
		assertEquals(Set.of(4L, 5L, 6L), seen[1]);
	}

	@Test
	void sequentialPushMovesThePressedPerformerOverTheCountsAndUndoes() throws Exception {
		float[] moved = new float[4];
		int[] ring = new int[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			ToolButton push = range("SequentialPushTool", 2);
			TestApp.use("PointerTool");
			TestApp.drag(canvas(), 240, 80, 330, 120);
			TestApp.use("SequentialPushTool");
			// Each handle's green ring, linked to its performer, is drawn (the top of the outer ring).
			java.awt.Rectangle r = app.getHost().getHandleLayer().itemAt(0).getBounds();
			ring[0] = TestApp.painted(r.x + r.width / 2, r.y - 1);
			// While the drill plays with Preview bridges off, they are hidden.
			app.getSessionState().setDisplayBoolean("PreviewBridges", false);
			app.getModel().getPlanView().setSheetState(1); // TrackEvent.ALTERNATE_MODE
			ring[1] = TestApp.painted(r.x + r.width / 2, r.y - 1);
			app.getModel().getPlanView().setSheetState(0);
			app.getSessionState().setDisplayBoolean("PreviewBridges", true);
			// A press on performer 5's handle makes it lead; its neighbours start two counts later.
			TestApp.click(canvas(), 300, 100);
			for (int i = 0; i < 10; i++) push.onKeyAction("RIGHT");
			((PlacementTool) push).finishInteraction();
			app.drill.Drill d = app.getHost().getDocument();
			float x = d.getPage(0).findById(5).position.x;
			moved[0] = d.getPage(2).findById(5).position.x - x;
			moved[1] = d.getPage(1).findById(5).position.x - x;
			moved[2] = d.getPage(2).findById(4).position.x - d.getPage(0).findById(4).position.x;
			app.getEditSession().undo();
			moved[3] = d.getPage(2).findById(5).position.x - x;
			TestApp.use("PointerTool");
			TestApp.click(canvas(), 700, 500);
		});
		float step = app.getHost().getViewport().toPlotUnits(10f);
		assertEquals(step, moved[0], 1e-3, "the pressed one moves the whole way by the end count");
		assertEquals(step / 2, moved[1], 1e-3, "and half way at the middle one");
		assertEquals(0f, moved[2], 1e-3, "its neighbour starts after the range");
		assertEquals(0f, moved[3], 1e-3, "undone");
		assertEquals(0x00af00, ring[0], "the handles are drawn");
		assertEquals(false, ring[1] == 0x00af00, "hidden while playing");
	}

	@Test
	void aSequentialPushOnOneCountLeavesEveryPerformerAPlace() throws Exception {
		float[] x = new float[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			ToolButton push = range("SequentialPushTool", 0);
			TestApp.use("PointerTool");
			TestApp.drag(canvas(), 240, 80, 330, 120);
			// Its keys are bound while it runs.
			if (TestApp.use("SequentialPushTool").isSelected()) {
				TestApp.click(canvas(), 300, 100);
				push.onKeyAction("RIGHT");
				((PlacementTool) push).finishInteraction();
			}
			x[0] = app.getHost().getDocument().getPage(0).findById(5).position.x;
			TestApp.use("PointerTool");
			TestApp.click(canvas(), 700, 500);
		});
		// A range of one count gives each performer a share of 0 / 0.
		assertEquals(false, Float.isNaN(x[0]));
	}

	@Test
	void adjustsDragOfAnUnselectedPerformersMeasureMovesIt() throws Exception {
		float[] moved = new float[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			ToolButton adjust = range("AdjustTool", 2);
			TestApp.use("PointerTool");
			TestApp.drag(canvas(), 240, 80, 330, 120);
			TestApp.use("AdjustTool");
			// Performer 1 is measured but not selected (4-6 are); its measure is dragged 40 px down.
			app.drill.Drill d = app.getHost().getDocument();
			float y = d.getPage(2).findById(1).position.y;
			java.awt.Point at = app.getHost().getViewport().toPixelCoords(d.getPage(2).findById(1).position);
			TestApp.stroke(canvas(), at.x, at.y, at.x, at.y + 20, at.x, at.y + 40);
			((AdjustTool) adjust).finishInteraction();
			moved[0] = d.getPage(2).findById(1).position.y - y;
			moved[1] = d.getPage(2).findById(5).position.y - y;
			TestApp.click(canvas(), 700, 500);
		});
		analysis.grid.PlotModel plot = app.getHost().getViewport();
		float down = plot.toPlotCoords(new java.awt.Point(200, 140)).y - plot.toPlotCoords(new java.awt.Point(200, 100)).y;
		assertEquals(down, moved[0], 0.2f);
		assertEquals(0f, moved[1], 0.01f, "a plain press takes the highlight from the selected ones");
	}

	@Test
	void adjustsEditedStepMovesTheSameCountsStepOfTheOtherHighlightedPerformers() throws Exception {
		float[] moved = new float[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			ToolButton adjust = range("AdjustTool", 2);
			app.drill.Page mid = app.getHost().getDocument().getPage(1);
			// 4-6 stand 4 units lower on count 1, so its steps are apart from count 0's.
			for (int i = 4; i <= 6; i++) mid.findById(i).moveTo(mid.findById(i).position.plus(new app.geom.Vector2(0, 4)));
			float x4 = mid.findById(4).position.x, x5 = mid.findById(5).position.x;
			TestApp.use("PointerTool");
			TestApp.drag(canvas(), 240, 80, 330, 120);
			TestApp.use("AdjustTool");
			app.getModel().getToolView().logEvent("EditSteps");
			java.awt.Point at = app.getHost().getViewport().toPixelCoords(mid.findById(5).position);
			TestApp.drag(canvas(), at.x, at.y, at.x + 20, at.y, 4);
			((AdjustTool) adjust).finishInteraction();
			mid = app.getHost().getDocument().getPage(1);
			moved[0] = mid.findById(5).position.x - x5;
			moved[1] = mid.findById(4).position.x - x4;
			TestApp.click(canvas(), 700, 500);
		});
		assertEquals(true, moved[0] > 1f, "the step dragged");
		assertEquals(moved[0], moved[1], 1e-3, "performer 4's step at that count goes along");
	}

	@Test
	void adjustShowsTheEndCountAgainAfterPlayback() throws Exception {
		int[] seen = new int[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			for (Object p : app.getHost().getDocument().getPage(2))
				((Performer) p).moveTo(((Performer) p).position.plus(new app.geom.Vector2(0, 16)));
			ToolButton adjust = range("AdjustTool", 0);
			app.track.TrackEvent e = new app.track.TrackEvent(adjust);
			e.setCounts(0, 2, 1); // from count 2 back to count 0
			adjust.applyRange(e);
			TestApp.use("PointerTool");
			TestApp.drag(canvas(), 240, 80, 330, 120);
			TestApp.use("AdjustTool");
			app.getModel().getPlanView().setSheetState(1); // played, then stopped
			app.getModel().getPlanView().setSheetState(0);
			seen[0] = TestApp.painted(260, 100);
			TestApp.use("PointerTool");
			TestApp.click(canvas(), 700, 500);
		});
		assertEquals(0x0000ff, seen[0], "performer 4 drawn where count 0 has it");
	}
}
