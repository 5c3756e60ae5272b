package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.tool.ToolButton;
import render3d.TestApp;

/**
 * The drawing tools hear the stage once started: clicks and drags on the canvas place their items,
 * and finishing puts them on the page.
 */
class ShapeToolsTest {
	private static MainController app;

	@BeforeAll
	static void cast() throws Exception {
		app = TestApp.app();
		TestApp.onEdt(() -> TestApp.cast(6, 100, 100));
	}

	private static Component canvas() {
		return app.getModel().getScrollView().getCanvas();
	}

	/** Paints the drawing's layers and the running tool into an image, as the stage does. */
	private static void paintStage() {
		app.getHost().paint(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).getGraphics());
	}

	/** Ends the running tool with the pointer and clears the selection with a click on empty field. */
	private static void deselect() {
		TestApp.use("PointerTool");
		TestApp.click(canvas(), 700, 500);
	}

	private static int pageSize() {
		return app.getHost().getDocument().getPage(0).size();
	}

	@Test
	void anArrowDrawnWithTwoClicksPaintsAndLandsOnThePage() throws Exception {
		Object[] arrow = new Object[1];
		TestApp.onEdt(() -> {
			ArrowTool tool = (ArrowTool) TestApp.use("ArrowTool");
			TestApp.click(canvas(), 150, 300);
			// Before the end point exists the stage still paints (the half-made arrow threw).
			paintStage();
			TestApp.click(canvas(), 300, 350);
			paintStage();
			tool.finishInteraction();
			for (Object o : app.getHost().getDocument().getGroupList(0))
				if (o instanceof app.drill.ColoredItem) arrow[0] = o;
		});
		assertNotNull(arrow[0]);
		assertNotNull(((app.drill.ColoredItem) arrow[0]).controlPoints[2]);
	}

	@Test
	void aTextBoxIsPlacedAndKeepsItsCornersWhenTheToolStartsAgain() throws Exception {
		int[] handles = new int[2];
		TestApp.onEdt(() -> {
			TextTool tool = (TextTool) TestApp.use("TextToolV5");
			TestApp.click(canvas(), 150, 400);
			TestApp.click(canvas(), 300, 450);
			handles[0] = app.getHost().getHandleLayer().size();
			tool.finishInteraction();
			TestApp.use("TextToolV5");
			handles[1] = app.getHost().getHandleLayer().size();
			tool.finishInteraction();
		});
		assertEquals(2, handles[0]);
		assertEquals(2, handles[1]);
	}

	@Test
	void aLassoSelectsThePerformersItEncloses() throws Exception {
		Set<Long> ids = new HashSet<>();
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			TestApp.use("LassoSelectTool");
			// Around performers 1-3 (x 140, 180, 220 on the row at y 100).
			TestApp.stroke(canvas(), 130, 80, 230, 80, 240, 100, 230, 120, 130, 120, 120, 100, 130, 82);
			for (app.drill.Performer p : app.getHost().getLabelLayer().current) ids.add(p.getId());
			deselect();
		});
		assertEquals(Set.of(1L, 2L, 3L), ids);
	}

	@Test
	void aBlockIsLaidOutOnceWithOnePerformerPerPlace() throws Exception {
		int[] counts = new int[6];
		TestApp.onEdt(() -> {
			Set<Long> groups = new HashSet<>(), rows = new HashSet<>();
			for (app.drill.Performer p : app.getHost().getDocument().getPage(0)) groups.add(p.getCurrentShape());
			counts[4] = groups.size();
			BlockTool block = (BlockTool) TestApp.use("BlockTool");
			TestApp.click(canvas(), 150, 300);
			TestApp.click(canvas(), 200, 300);
			TestApp.click(canvas(), 150, 340);
			// Places to a tenth of a step; a layout run again over its own half-built block
			// stacked copies of it on the same places.
			Set<String> places = new HashSet<>();
			model2.AnchorList layer = app.getHost().getPerformerLayer();
			for (int i = 0; i < layer.getCount(); i++) {
				places.add(Math.round(layer.getItem(i).position.x * 10) + "," + Math.round(layer.getItem(i).position.y * 10));
				rows.add((long) Math.round(layer.getItem(i).position.y * 10));
			}
			counts[0] = layer.getCount();
			counts[1] = places.size();
			block.finishInteraction();
			for (app.drill.Performer p : app.getHost().getDocument().getPage(0)) groups.add(p.getCurrentShape());
			counts[4] = groups.size() - counts[4];
			counts[5] = rows.size();
			counts[2] = pageSize();
			counts[3] = app.getHost().getDocument().getPage(1).size();
			deselect();
		});
		assertTrue(counts[0] > 1);
		assertEquals(counts[1], counts[0]);
		// The rows' first performers were marked as sketch points, so the next page missed them.
		assertEquals(counts[2], counts[3]);
		// Each row is a group of its own (the rows' leads were marked selected: one group).
		assertEquals(counts[5], counts[4]);
	}

	@Test
	void undoingABlockRebuildsThe3DViewWithoutItsPerformers() throws Exception {
		int[] counts = new int[2];
		boolean[] rebuild = new boolean[1];
		TestApp.onEdt(() -> {
			counts[0] = pageSize();
			BlockTool block = (BlockTool) TestApp.use("BlockTool");
			TestApp.click(canvas(), 150, 300);
			TestApp.click(canvas(), 200, 300);
			TestApp.click(canvas(), 150, 340);
			block.finishInteraction();
			deselect();
			// The test JVM runs no 3D scene, so the controller's pending rebuild is read instead.
			Object view = TestApp.field(app.getModel().getPerspectiveView(), "viewController");
			TestApp.setField(view, "needsReset", false);
			TestApp.menuItem("Undo").doClick();
			counts[1] = pageSize();
			rebuild[0] = (Boolean) TestApp.field(view, "needsReset");
		});
		assertEquals(counts[0], counts[1]);
		// Only a rebuild drops the figures of the performers the undone block added.
		assertTrue(rebuild[0]);
	}

	@Test
	void pastingNewWithTheCopiedRowSelectedAddsTheCopies() throws Exception {
		int[] counts = new int[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			TestApp.use("PointerTool");
			TestApp.drag(canvas(), 110, 80, 360, 120);
			counts[0] = app.getHost().getLabelLayer().current.size();
			TestApp.menuItem("Copy").doClick();
			PasteTool paste = (PasteTool) TestApp.use("PasteTool");
			// With performers selected Paste offers Diff match onto them; New adds the copies.
			((javax.swing.AbstractButton) TestApp.field(app.getModel().getToolView().getCenterPanel(), "newRadio")).doClick();
			paste.finishInteraction();
			counts[1] = pageSize();
		});
		assertEquals(6, counts[0]);
		assertEquals(12, counts[1]);
	}

	@Test
	void twoPointClicksAddTwoPerformersToThePage() throws Exception {
		int[] counts = new int[3];
		TestApp.onEdt(() -> {
			counts[0] = app.getHost().getDocument().getPage(0).size();
			ToolButton point = TestApp.use("PointTool");
			Component canvas = app.getModel().getScrollView().getCanvas();
			TestApp.click(canvas, 150, 300);
			TestApp.click(canvas, 250, 300);
			counts[1] = app.getHost().getPerformerLayer().getCount();
			((PointTool) point).finishInteraction();
			counts[2] = app.getHost().getDocument().getPage(0).size();
		});
		assertEquals(2, counts[1]);
		assertEquals(counts[0] + 2, counts[2]);
	}

	@Test
	void aPointsHandleIsDrawnWhileTheToolRuns() throws Exception {
		int[] rgb = new int[1];
		TestApp.onEdt(() -> {
			deselect();
			PointTool point = (PointTool) TestApp.use("PointTool");
			TestApp.click(canvas(), 150, 300);
			BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
			app.getHost().paint(image.getGraphics());
			java.awt.Rectangle r = app.getHost().getHandleLayer().itemAt(0).getBounds();
			rgb[0] = image.getRGB(r.x, r.y) & 0xffffff;
			point.cancelInteraction();
			deselect();
		});
		// The handle layer draws only with its show flag on, which the shape tools never set.
		assertEquals(0xff0000, rgb[0]);
	}

	@Test
	void aLineWithItsHvLockOnSpacesItsPlacesByTheHvSpacing() throws Exception {
		float[] steps = new float[2];
		TestApp.onEdt(() -> {
			deselect();
			LineTool line = (LineTool) TestApp.use("LineTool");
			TestApp.click(canvas(), 150, 300);
			TestApp.click(canvas(), 400, 300);
			Object spacing = TestApp.field(TestApp.field(line, "lineHelper"), "spacingPanel");
			TestApp.click((Component) TestApp.field(spacing, "hvIcon"), 3, 3);
			javax.swing.text.JTextComponent hv = (javax.swing.text.JTextComponent) TestApp.field(spacing, "hvSpacingField");
			model2.AnchorList layer = app.getHost().getPerformerLayer();
			for (int i = 0; i < 2; i++) {
				hv.setText(i == 0 ? "2" : "4");
				for (java.awt.event.KeyListener k : hv.getKeyListeners())
					k.keyReleased(new java.awt.event.KeyEvent(hv, java.awt.event.KeyEvent.KEY_RELEASED, 0L, 0, java.awt.event.KeyEvent.VK_4, '4'));
				steps[i] = Math.abs(layer.getItem(1).position.x - layer.getItem(0).position.x);
			}
			line.cancelInteraction();
			deselect();
		});
		// The line ignored the panel's HV lock and spread its places by count whatever the spacing.
		assertEquals(2 * steps[0], steps[1], 0.01f);
	}

	@Test
	void aLineDrawnWithNothingSelectedShowsItsPlacesAndIsFilledAtThePageStep() throws Exception {
		int[] counts = new int[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			deselect();
			LineTool line = (LineTool) TestApp.use("LineTool");
			TestApp.click(canvas(), 150, 300);
			TestApp.click(canvas(), 400, 300);
			BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
			app.getHost().paint(image.getGraphics());
			java.awt.Point place = app.getHost().getPerformerLayer().getItem(1).getPoint(app.getHost().getViewport());
			counts[1] = image.getRGB(place.x, place.y) & 0xffffff;
			line.finishInteraction();
			counts[0] = pageSize();
		});
		assertTrue(counts[0] > 8, "page holds " + counts[0]);
		// While laid, the place is painted over the black image (the layer's places were not drawn).
		assertTrue(counts[1] != 0);
	}

	@Test
	void aSequentialPushStartsTheSelectedPerformersOneAfterAnother() throws Exception {
		java.util.List<Long> starts = new java.util.ArrayList<>();
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			ToolButton push = TestApp.use("PointerTool");
			TestApp.drag(canvas(), 110, 80, 360, 120);
			for (Object t : app.getModel().getToolBar().getTools())
				if (((ToolButton) t).getToolName().equals("SequentialPushTool")) push = (ToolButton) t;
			app.track.TrackEvent range = new app.track.TrackEvent(push);
			// Counts 0 to 8, or to the last page of a shorter drill left by an earlier test.
			range.setCounts(Math.min(8, app.getHost().getDocument().getPageCount() - 1), 0, 1);
			push.applyRange(range);
			TestApp.use("SequentialPushTool");
			for (app.handles.BaseHandle h : app.getHost().getHandleLayer()) starts.add(h.refPrimary);
			deselect();
		});
		// Each performer starts its push one step (stepSize 2) after the one before.
		assertEquals(java.util.List.of(0L, 2L, 4L, 6L, 8L, 10L), starts);
	}

	@Test
	void theLabelToolStartsOnTheSelectedPerformers() throws Exception {
		int[] counts = new int[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			TestApp.use("PointerTool");
			TestApp.drag(canvas(), 110, 80, 360, 120);
			ToolButton label = TestApp.use("LabelTool");
			counts[0] = label.isSelected() ? app.getHost().getPerformerLayer().getCount() : -1;
			deselect();
		});
		assertEquals(6, counts[0]);
	}

	/** The Arc started on the selected row of six performers, its two ends placed. */
	private static ArcTool arcOnTheRow() {
		TestApp.cast(6, 100, 100);
		TestApp.use("PointerTool");
		TestApp.drag(canvas(), 110, 80, 360, 120);
		ArcTool arc = (ArcTool) TestApp.use("ArcTool");
		TestApp.click(canvas(), 150, 300);
		TestApp.click(canvas(), 350, 300);
		return arc;
	}

	@Test
	void anArcWithTwoClonesHoldsThreeCopiesOfItsPlaces() throws Exception {
		int[] counts = new int[3];
		TestApp.onEdt(() -> {
			ArcTool arc = arcOnTheRow();
			TestApp.click(canvas(), 250, 250);
			counts[0] = app.getHost().getPerformerLayer().getCount();
			// Two copies, as the panel's clone count sends them; a drag of the copies' handle lays them.
			app.getModel().getToolView().record("Clone", 2);
			for (app.handles.BaseHandle h : app.getHost().getHandleLayer())
				if (h instanceof app.handles.ArcHandle) {
					java.awt.Point p = app.getHost().getViewport().toPixelCoords(h);
					TestApp.drag(canvas(), p.x, p.y, p.x - 20, p.y + 30);
				}
			counts[1] = app.getHost().getPerformerLayer().getCount();
			counts[2] = ((app.dallebex.ArcToolPanel) TestApp.field(arc, "arcHelper")).dashPanel.getPositions();
			arc.cancelInteraction();
			deselect();
		});
		// The layout's count event ran a second pass that copied the copies too (nine times the arc),
		// and the arc's Positions field counted the copies the second pass had laid.
		assertEquals(3 * counts[0], counts[1]);
		assertEquals(counts[0], counts[2]);
	}

	@Test
	void aSingleClonesCopyMirrorsTheArcAlongItsHandlesMarker() throws Exception {
		float[] d = new float[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			deselect();
			ArcTool arc = (ArcTool) TestApp.use("ArcTool");
			TestApp.click(canvas(), 150, 300);
			TestApp.click(canvas(), 350, 300);
			TestApp.click(canvas(), 250, 250);
			int n = app.getHost().getPerformerLayer().getCount();
			app.getModel().getToolView().record("Clone", 1);
			for (app.handles.BaseHandle h : app.getHost().getHandleLayer())
				if (h.getClass() == app.handles.ArcHandle.class) {
					java.awt.Point p = app.getHost().getViewport().toPixelCoords(h);
					TestApp.drag(canvas(), p.x, p.y, p.x - 20, p.y + 30);
					app.geom.Vector2 a = app.getHost().getPerformerLayer().getItem(0).position;
					app.geom.Vector2 b = app.getHost().getPerformerLayer().getItem(n).position;
					d[0] = a.y - b.y;
					d[1] = a.x + b.x - 2 * h.getLocation().x;
				}
			arc.cancelInteraction();
			deselect();
		});
		// The marker points down the field (angle 0): the copy of the first place lies across it.
		assertEquals(0, d[0], 0.01f);
		assertEquals(0, d[1], 0.01f);
	}

	/**
	 * Starts the Curve with its first point at (150, 300), hands it to the use and ends it; a
	 * second point on a running curve brings up the tool's modal tip, which is closed.
	 */
	private static void onCurve(java.util.function.Consumer<CurveTool> use) throws Exception {
		TestApp.answering(w -> {
			if (w instanceof javax.swing.JDialog && ((javax.swing.JDialog) w).isModal()) w.dispose();
		}, () -> {
			deselect();
			CurveTool curve = (CurveTool) TestApp.use("CurveTool");
			TestApp.click(canvas(), 150, 300);
			use.accept(curve);
			curve.cancelInteraction();
			deselect();
		});
	}

	@Test
	void aSuspendedCurveTakesNoMorePoints() throws Exception {
		int[] handles = new int[1];
		onCurve(curve -> {
			TestApp.button(app.getModel().getToolView(), "Suspend").doClick();
			TestApp.click(canvas(), 300, 300);
			handles[0] = app.getHost().getHandleLayer().size();
		});
		// Suspend was read from the event's "extended" flag, which the panel never sets.
		assertEquals(1, handles[0]);
	}

	@Test
	void performersSelectedBeforeABlockTakeItsRowsGroups() throws Exception {
		java.util.Map<Integer, Set<Long>> rows = new java.util.HashMap<>();
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			TestApp.use("PointerTool");
			TestApp.drag(canvas(), 110, 80, 360, 120);
			BlockTool block = (BlockTool) TestApp.use("BlockTool");
			TestApp.click(canvas(), 150, 300);
			TestApp.click(canvas(), 200, 300);
			TestApp.click(canvas(), 150, 340);
			block.finishInteraction();
			for (app.drill.Performer p : app.getHost().getDocument().getPage(0))
				rows.computeIfAbsent(Math.round(p.position.y * 10), y -> new HashSet<>()).add(p.getCurrentShape());
			deselect();
		});
		// The selected performers kept their old group on the block's places.
		for (Set<Long> groups : rows.values()) assertEquals(1, groups.size(), rows.toString());
	}

	@Test
	void draggingACurvesAnchorMovesItWithoutAddingOne() throws Exception {
		int[] anchors = new int[2];
		onCurve(curve -> {
			TestApp.click(canvas(), 300, 300);
			anchors[0] = app.getHost().getHandleLayer().countMatching(1);
			java.awt.Point p = app.getHost().getViewport().toPixelCoords(app.getHost().getHandleLayer().lastMatching(1));
			TestApp.drag(canvas(), p.x, p.y, p.x + 20, p.y + 40);
			anchors[1] = app.getHost().getHandleLayer().countMatching(1);
		});
		// The press on the anchor also appended a new one where it stood (the outer test read the
		// Shift of the tool button's press, not whether a handle was pressed).
		assertEquals(anchors[0], anchors[1]);
	}

	@Test
	void aCurveTakesThePositionsTypedIntoItsPanel() throws Exception {
		int[] count = new int[1];
		onCurve(curve -> {
			TestApp.click(canvas(), 250, 350);
			TestApp.click(canvas(), 400, 300);
			Object options = ((app.dallebex.CurveToolPanel) TestApp.field(curve, "curveSettings")).curveOptions;
			javax.swing.JTextField field = (javax.swing.JTextField) TestApp.field(options, "positionsField");
			field.setText("4");
			for (java.awt.event.KeyListener k : field.getKeyListeners())
				k.keyReleased(new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, java.awt.event.KeyEvent.VK_4, '4'));
			count[0] = app.getHost().getPerformerLayer().getCount();
		});
		// The curve read the typed count's lock under the interval's name and kept its own count.
		assertEquals(4, count[0]);
	}

	@Test
	void aCurvesDeleteLastLaysItsPlacesAlongTheShorterCurve() throws Exception {
		int[] count = new int[2];
		onCurve(curve -> {
			TestApp.click(canvas(), 250, 350);
			TestApp.click(canvas(), 400, 300);
			count[0] = app.getHost().getPerformerLayer().getCount();
			TestApp.button(app.getModel().getToolView(), "Delete last").doClick();
			count[1] = app.getHost().getPerformerLayer().getCount();
		});
		// The handle went but the places stayed along the removed stretch until the next change,
		// and Accept put the performers there.
		assertTrue(count[1] < count[0], count[0] + " -> " + count[1]);
	}

	@Test
	void aFreeFormsDeleteHalfKeepsItsLastHandleWithMoveHandlesOn() throws Exception {
		Object[] last = new Object[2];
		TestApp.onEdt(() -> {
			deselect();
			FreeFormTool free = (FreeFormTool) TestApp.use("FreeFormTool");
			((app.dallebex.FreeFormToolPanel) TestApp.field(free, "freeFormPanel")).relocCheck.setSelected(true);
			for (int x = 150; x <= 550; x += 100)
				TestApp.click(canvas(), x, 300);
			last[0] = app.getHost().getHandleLayer().lastMatching(1);
			TestApp.button(app.getModel().getToolView(), "Delete half").doClick();
			last[1] = app.getHost().getHandleLayer().lastMatching(1);
			free.cancelInteraction();
			deselect();
		});
		// The Move handles marker sits after the handles, and the walk began on the last handle.
		assertTrue(last[0] == last[1]);
	}

	@Test
	void aFilledShapeKeepsItsCountWhenItsColumnSpacingIsUnlocked() throws Exception {
		int[] counts = new int[2];
		String[] text = new String[1];
		TestApp.onEdt(() -> {
			deselect();
			FilledShapeTool fill = (FilledShapeTool) TestApp.use("FilledShapeTool");
			TestApp.click(canvas(), 150, 440);
			TestApp.click(canvas(), 400, 440);
			TestApp.click(canvas(), 275, 300);
			counts[0] = app.getHost().getPerformerLayer().getCount();
			// The lock beside the column spacing: unlocked, the count and the row spacing stay
			// and the columns are solved.
			Object options = TestApp.field(fill, "options");
			TestApp.click((Component) TestApp.field(options, "firstHandle"), 3, 3);
			counts[1] = app.getHost().getPerformerLayer().getCount();
			text[0] = ((javax.swing.text.JTextComponent) TestApp.field(options, "sizeField")).getText();
			fill.cancelInteraction();
			deselect();
		});
		// The locks were read the other way round: the rows were solved and their spacing written
		// into the count field.
		assertEquals(counts[0], counts[1]);
		assertEquals(String.valueOf(counts[0]), text[0]);
	}

	@Test
	void aCircleWithItsLockOffIsRoundUntilItsEdgeIsDragged() throws Exception {
		float[] box = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
		TestApp.onEdt(() -> {
			deselect();
			CircleTool circle = (CircleTool) TestApp.use("CircleTool");
			TestApp.click(canvas(), 250, 350);
			TestApp.click(canvas(), 330, 350);
			TestApp.button(app.getModel().getToolView(), "Lock").doClick();
			model2.AnchorList layer = app.getHost().getPerformerLayer();
			for (int i = 0; i < layer.getCount(); i++) {
				app.geom.Vector2 v = layer.getItem(i).position;
				box[0] = Math.min(box[0], v.x);
				box[1] = Math.max(box[1], v.x);
				box[2] = Math.min(box[2], v.y);
				box[3] = Math.max(box[3], v.y);
			}
			circle.cancelInteraction();
			deselect();
		});
		// The edge handle stood at the radius's offset taken as a place, so the height was arbitrary.
		float w = box[1] - box[0], h = box[3] - box[2];
		assertTrue(Math.abs(w - h) < 0.1f * w, "width " + w + " height " + h);
	}

	@Test
	void aPolygonsFirstOnTopPutsTheFirstPlaceAboveItsCentre() throws Exception {
		app.geom.Vector2[] at = new app.geom.Vector2[2];
		TestApp.onEdt(() -> {
			deselect();
			PolygonTool polygon = (PolygonTool) TestApp.use("PolygonTool");
			TestApp.click(canvas(), 250, 350);
			TestApp.click(canvas(), 330, 350);
			TestApp.button(app.getModel().getToolView(), "First on top").doClick();
			at[0] = new app.geom.Vector2(app.getHost().getHandleLayer().itemAt(0));
			at[1] = new app.geom.Vector2(app.getHost().getPerformerLayer().getItem(0).position);
			polygon.cancelInteraction();
			deselect();
		});
		// The box was read under the intervals' name: it moved the first place half a spacing
		// along the side instead.
		assertEquals(at[0].x, at[1].x, 0.01f);
		assertTrue(at[1].y < at[0].y, at[0] + " " + at[1]);
	}

	@Test
	void aRedoneShapeStaysWhenTheNextToolIsPressed() throws Exception {
		int[] counts = new int[4];
		TestApp.onEdt(() -> {
			deselect();
			counts[0] = pageSize();
			PointTool point = (PointTool) TestApp.use("PointTool");
			TestApp.click(canvas(), 150, 300);
			point.finishInteraction();
			// Undo starts the tool again; Redo and the next tool's press must keep the redone page.
			TestApp.menuItem("Undo").doClick();
			counts[1] = pageSize();
			TestApp.menuItem("Redo").doClick();
			counts[2] = pageSize();
			TestApp.use("PointerTool");
			counts[3] = pageSize();
		});
		assertEquals(counts[0], counts[1]);
		assertEquals(counts[0] + 1, counts[2]);
		// The running tool's cancel put back the page it began on at the Undo.
		assertEquals(counts[0] + 1, counts[3]);
	}

	@Test
	void theSelectedPerformersALineTakesCarryThePanelsSymbolAndColour() throws Exception {
		String[] looks = new String[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			TestApp.use("PointerTool");
			TestApp.drag(canvas(), 110, 80, 360, 120);
			LineTool line = (LineTool) TestApp.use("LineTool");
			Object look = ((app.dallebex.RelocationToolPanel) TestApp.field(line, "lineHelper")).relocPanel;
			((javax.swing.text.JTextComponent) TestApp.field(look, "symbolField")).setText("Q");
			((R.ColorSwatch) TestApp.field(look, "colorSwatch")).setColor(java.awt.Color.red);
			TestApp.click(canvas(), 150, 300);
			TestApp.click(canvas(), 400, 300);
			line.finishInteraction();
			looks[0] = "Q" + app.getHost().getDocument().findColorIndex(java.awt.Color.red);
			looks[1] = "";
			for (long id = 1; id <= 6; id++) {
				app.drill.Performer p = app.getHost().getDocument().getPage(0).findById(id);
				looks[1] += p.symbol + "" + p.colorIndex + " ";
			}
			deselect();
		});
		// The line had no Symbol and Color, and the selected performers kept their own look.
		assertEquals((looks[0] + " ").repeat(6), looks[1]);
	}

	@Test
	void selectedPerformersAPointLeavesWithoutAPlaceStayDrawnOnTheEndPageAsOnTheNext() throws Exception {
		int[] drawn = new int[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			TestApp.use("PointerTool");
			TestApp.drag(canvas(), 110, 80, 360, 120);
			PointTool point = (PointTool) TestApp.use("PointTool");
			TestApp.click(canvas(), 150, 300);
			point.finishInteraction();
			for (int pg = 0; pg < 2; pg++)
				for (app.drill.Performer p : app.getHost().getDocument().getPage(pg))
					if (p.isDrawable()) drawn[pg]++;
			deselect();
		});
		// One selected performer took the place; the five others stay where they stood.
		assertEquals(6, drawn[0]);
		assertEquals(drawn[1], drawn[0]);
	}

	@Test
	void aShapeTheLimitRefusesLeavesTheSelectionDrawn() throws Exception {
		int[] drawn = new int[2];
		TestApp.answering(w -> {
			if (w instanceof javax.swing.JDialog && ((javax.swing.JDialog) w).isModal()) w.dispose();
		}, () -> {
			TestApp.cast(60, 100, 100);
			// The pointer is pressed afresh, so it selects from the new cast.
			TestApp.use("LassoSelectTool");
			TestApp.use("PointerTool");
			TestApp.drag(canvas(), 110, 80, 360, 120);
			drawn[1] = app.getHost().getLabelLayer().current.size();
			PointTool point = (PointTool) TestApp.use("PointTool");
			TestApp.click(canvas(), 150, 300);
			// 61 performers: the 60-performer message refuses the place.
			point.finishInteraction();
			for (long id = 1; id <= 60; id++)
				if (app.getHost().getDocument().getPage(0).findById(id).isDrawable()) drawn[0]++;
			TestApp.cast(6, 100, 100);
			deselect();
		});
		// The selected performers beyond the one place left the page though nobody took it.
		assertTrue(drawn[1] > 1);
		assertEquals(60, drawn[0]);
	}

	@Test
	void aPointWithMoveHandlesOffKeepsItsPlacesAndDropsTheMover() throws Exception {
		String[] handles = new String[1];
		TestApp.onEdt(() -> {
			deselect();
			PointTool point = (PointTool) TestApp.use("PointTool");
			javax.swing.AbstractButton move = TestApp.button((java.awt.Container) app.getModel().getToolView().getCenterPanel(), "Move handles");
			TestApp.click(canvas(), 150, 300);
			move.doClick();
			handles[0] = "";
			for (app.handles.BaseHandle h : point.elementStore)
				handles[0] += h.getClass().getSimpleName() + h.isActive() + " ";
			move.doClick();
			point.finishInteraction();
		});
		assertEquals(false, handles[0].contains("AngleProtractor"), handles[0]);
		assertEquals("BaseHandletrue ", handles[0]);
	}

	@Test
	void anArcsPlacesFollowTheAlignmentClicked() throws Exception {
		float[] x = new float[2];
		TestApp.onEdt(() -> {
			ArcTool arc = arcOnTheRow();
			TestApp.click(canvas(), 250, 250);
			Object dash = ((app.dallebex.ArcToolPanel) TestApp.field(arc, "arcHelper")).dashPanel;
			x[0] = app.getHost().getPerformerLayer().getItem(0).position.x;
			TestApp.click((Component) TestApp.field(dash, "alignRightIcon"), 3, 3);
			x[1] = app.getHost().getPerformerLayer().getItem(0).position.x;
			arc.cancelInteraction();
			deselect();
		});
		// The click lays the places by the alignment it checks, not by the one before.
		assertTrue(Math.abs(x[1] - x[0]) > 1, x[0] + " -> " + x[1]);
	}

	@Test
	void theSelectionOutlivesADrawingToolLeftForAnother() throws Exception {
		int[] kept = new int[2];
		TestApp.onEdt(() -> {
			deselect();
			TestApp.drag(canvas(), 110, 80, 360, 120);
			TestApp.use("LineTool");
			kept[0] = app.getHost().getLabelLayer().current.size();
			TestApp.use("ArcTool");
			kept[1] = app.getHost().getLabelLayer().current.size();
			deselect();
		});
		assertTrue(kept[0] > 0);
		assertEquals(kept[0], kept[1]);
	}

	@Test
	void draggingACloneHandlesMarkerTurnsItInPlace() throws Exception {
		double[] turn = new double[3];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			deselect();
			ArcTool arc = (ArcTool) TestApp.use("ArcTool");
			TestApp.click(canvas(), 150, 300);
			TestApp.click(canvas(), 350, 300);
			TestApp.click(canvas(), 250, 250);
			app.getModel().getToolView().record("Clone", 1);
			for (app.handles.BaseHandle h : app.getHost().getHandleLayer())
				if (h.getClass() == app.handles.ArcHandle.class) {
					java.awt.Point p = app.getHost().getViewport().toPixelCoords(h);
					// The marker sits 20 px below the handle (angle 0); it is dragged to the handle's right.
					TestApp.drag(canvas(), p.x, p.y + 20, p.x + 20, p.y);
					java.awt.Point q = app.getHost().getViewport().toPixelCoords(h);
					turn[0] = h.getAngle();
					turn[1] = q.x - p.x;
					turn[2] = q.y - p.y;
				}
			arc.cancelInteraction();
			deselect();
		});
		assertEquals(Math.PI / 2, turn[0], 0.01);
		assertEquals(0, turn[1]);
		assertEquals(0, turn[2]);
	}

	@Test
	void aBezierWithMoveHandlesOffShowsNoMover() throws Exception {
		int[] movers = new int[1];
		TestApp.answering(w -> {
			if (w instanceof javax.swing.JDialog && ((javax.swing.JDialog) w).isModal()) w.dispose();
		}, () -> {
			deselect();
			BezierTool bezier = (BezierTool) TestApp.use("BezierTool");
			((app.dallebex.BezierToolPanel) TestApp.field(bezier, "curveSettings")).relocCheckBox.setSelected(false);
			TestApp.click(canvas(), 150, 300);
			TestApp.click(canvas(), 300, 300);
			movers[0] = app.getHost().getHandleLayer().countMatching(16);
			bezier.cancelInteraction();
			deselect();
		});
		// The mover followed the Suspend box (clear) instead of Move handles.
		assertEquals(0, movers[0]);
	}

	@Test
	void anArcStartedInSketchModeTakesTheSketchInterval() throws Exception {
		float[] interval = new float[1];
		TestApp.onEdt(() -> {
			deselect();
			app.getModel().getScrollView().setSketchVisible(true);
			ArcTool arc = (ArcTool) TestApp.use("ArcTool");
			interval[0] = ((app.dallebex.ArcToolPanel) TestApp.field(arc, "arcHelper")).dashPanel.getIntervalValue();
			arc.cancelInteraction();
			app.getModel().getScrollView().setSketchVisible(false);
			deselect();
		});
		// The Arc asked whether the drill has a designer code, not whether the stage sketches.
		assertEquals(3f, interval[0], 0.001f);
	}

	@Test
	void aLineWithMoveHandlesOnGetsItsMover() throws Exception {
		int[] movers = new int[1];
		TestApp.onEdt(() -> {
			deselect();
			LineTool line = (LineTool) TestApp.use("LineTool");
			((app.dallebex.RelocationToolPanel) TestApp.field(line, "lineHelper")).relocHandleCheckBox.setSelected(true);
			TestApp.click(canvas(), 150, 300);
			TestApp.click(canvas(), 350, 300);
			movers[0] = app.getHost().getHandleLayer().countMatching(16);
			line.cancelInteraction();
			deselect();
		});
		// The Line's Move handles box was read by nothing.
		assertEquals(1, movers[0]);
	}

	@Test
	void aCurvesDeleteHalfKeepsItsLastHandleWithACloneOn() throws Exception {
		Object[] last = new Object[2];
		onCurve(curve -> {
			for (int x = 250; x <= 550; x += 100)
				TestApp.click(canvas(), x, 300);
			app.getModel().getToolView().record("Clone", 1);
			last[0] = app.getHost().getHandleLayer().lastMatching(1);
			TestApp.button(app.getModel().getToolView(), "Delete half").doClick();
			last[1] = app.getHost().getHandleLayer().lastMatching(1);
		});
		// The walk started one entry before the clone handle, at the last point, and took it.
		assertEquals(last[0], last[1]);
	}

	@Test
	void aClickOnTheArcsDataPointsFieldKeepsItsPlaces() throws Exception {
		int[] counts = new int[2];
		TestApp.onEdt(() -> {
			ArcTool arc = arcOnTheRow();
			TestApp.click(canvas(), 250, 250);
			counts[0] = app.getHost().getPerformerLayer().getCount();
			java.awt.Component field = (java.awt.Component) TestApp.field(TestApp.field(arc, "arcHelper"), "dataPointsField");
			for (java.awt.event.MouseListener l : field.getMouseListeners())
				l.mouseClicked(new java.awt.event.MouseEvent(field, java.awt.event.MouseEvent.MOUSE_CLICKED, 0L, 0, 5, 5, 1, false));
			counts[1] = app.getHost().getPerformerLayer().getCount();
			arc.cancelInteraction();
			deselect();
		});
		assertEquals(counts[0], counts[1]);
	}

	@Test
	void aCirclesProtractorTurnKeepsItsFirstPlaceOnItsRadiusHandle() throws Exception {
		float[] off = new float[1];
		TestApp.onEdt(() -> {
			deselect();
			CircleTool circle = (CircleTool) TestApp.use("CircleTool");
			TestApp.click(canvas(), 250, 350);
			TestApp.click(canvas(), 330, 350);
			TestApp.button(app.getModel().getToolView(), "Lock").doClick();
			model2.ElementList handles = app.getHost().getHandleLayer();
			java.awt.Point p = app.getHost().getViewport().toPixelCoords(handles.itemAt(3));
			int r = ((app.handles.ArcHandle) handles.itemAt(3)).getSize();
			// The protractor's marker, below its centre, is dragged to its right: a quarter turn.
			TestApp.drag(canvas(), p.x, p.y + r, p.x + r, p.y);
			off[0] = handles.itemAt(1).distanceTo(app.getHost().getPerformerLayer().getItem(0).position);
			circle.cancelInteraction();
			deselect();
		});
		// The start followed the turned radius handle and transformAbout turned it again: half a turn.
		assertEquals(0, off[0], 0.01f);
	}

	@Test
	void aShapesHandleStillDragsAfterPlayback() throws Exception {
		float[] moved = new float[1];
		TestApp.onEdt(() -> {
			deselect();
			CircleTool circle = (CircleTool) TestApp.use("CircleTool");
			TestApp.click(canvas(), 250, 350);
			TestApp.click(canvas(), 330, 350);
			app.getModel().getPlanView().setSheetState(1); // TrackEvent.ALTERNATE_MODE (playback)
			app.getModel().getPlanView().setSheetState(0); // STANDARD_MODE
			app.geom.Vector2 before = new app.geom.Vector2(app.getHost().getHandleLayer().itemAt(1));
			TestApp.drag(canvas(), 330, 350, 330, 400);
			moved[0] = before.distanceTo(app.getHost().getHandleLayer().itemAt(1));
			circle.cancelInteraction();
			deselect();
		});
		// Back in the standard mode every handle was made undraggable (setAllFlags(false)).
		assertTrue(moved[0] > 1, "moved " + moved[0]);
	}

	@Test
	void anArcKeepsTheIntervalItsDialogOrSketchModeSets() throws Exception {
		float[] interval = new float[2];
		TestApp.answering(w -> {
			if (w instanceof app.tool.IntervalDialog) {
				((javax.swing.JTextField) TestApp.field(w, "nameField")).setText("4");
				((javax.swing.AbstractButton) TestApp.field(w, "okButton")).doClick();
			}
		}, () -> {
			for (int sketch = 0; sketch < 2; sketch++) {
				deselect();
				app.getModel().getScrollView().setSketchVisible(sketch == 1);
				ArcTool arc = (ArcTool) TestApp.use("ArcTool");
				app.ui.SpacingPanel dash = ((app.dallebex.ArcToolPanel) TestApp.field(arc, "arcHelper")).dashPanel;
				TestApp.click(canvas(), 150, 300);
				TestApp.click(canvas(), 350, 300);
				TestApp.click(canvas(), 250, 250);
				if (sketch == 0) TestApp.click((Component) TestApp.field(dash, "intervalOptionsIcon"), 3, 3);
				interval[sketch] = dash.getIntervalValue();
				arc.cancelInteraction();
			}
			app.getModel().getScrollView().setSketchVisible(false);
			deselect();
		});
		// The lock was only repainted, so the next layout wrote its own spacing over the interval.
		assertEquals(4f, interval[0], 0.001f);
		assertEquals(3f, interval[1], 0.001f);
	}

	@Test
	void anArcTakesAnIntervalTypedBeforeItsThirdPoint() throws Exception {
		int[] count = new int[1];
		TestApp.onEdt(() -> {
			ArcTool arc = arcOnTheRow();
			app.ui.SpacingPanel dash = ((app.dallebex.ArcToolPanel) TestApp.field(arc, "arcHelper")).dashPanel;
			dash.setIntervalValue(4f);
			Component field = (Component) TestApp.field(dash, "intervalNumerator");
			for (java.awt.event.KeyListener l : field.getKeyListeners())
				l.keyReleased(new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_RELEASED, 0L, 0, java.awt.event.KeyEvent.VK_4, '4'));
			TestApp.click(canvas(), 250, 250);
			count[0] = app.getHost().getPerformerLayer().getCount();
			arc.cancelInteraction();
			deselect();
		});
		assertTrue(count[0] > 1, "places " + count[0]);
	}

	@Test
	void aPolygonStartedInSketchModeKeepsTheSketchInterval() throws Exception {
		float[] interval = new float[1];
		TestApp.onEdt(() -> {
			deselect();
			float stride = app.getHost().getDocument().getStride();
			app.getHost().getDocument().setStride(4f);
			app.getModel().getScrollView().setSketchVisible(true);
			PolygonTool polygon = (PolygonTool) TestApp.use("PolygonTool");
			app.ui.SpacingPanel field = ((app.dallebex.PolygonToolPanel) TestApp.field(polygon, "polygonDialog")).pointCountField;
			TestApp.click(canvas(), 250, 350);
			TestApp.click(canvas(), 330, 350);
			interval[0] = field.getIntervalValue();
			polygon.cancelInteraction();
			app.getModel().getScrollView().setSketchVisible(false);
			app.getHost().getDocument().setStride(stride);
			deselect();
		});
		// The sketch block showed the offset field and repainted a lock: the stride's spacing wrote over 2.
		assertEquals(2f, interval[0], 0.001f);
	}

	@Test
	void aBezierOrCurveStartedInSketchModeKeepsTheSketchInterval() throws Exception {
		float[] interval = new float[2];
		TestApp.answering(w -> {
			if (w instanceof javax.swing.JDialog && ((javax.swing.JDialog) w).isModal()) w.dispose();
		}, () -> {
			deselect();
			app.getModel().getScrollView().setSketchVisible(true);
			BezierTool bezier = (BezierTool) TestApp.use("BezierTool");
			TestApp.click(canvas(), 150, 300);
			TestApp.click(canvas(), 350, 300);
			interval[0] = ((app.dallebex.BezierToolPanel) TestApp.field(bezier, "curveSettings")).arrowTypePanel.getIntervalValue();
			CurveTool curve = (CurveTool) TestApp.use("CurveTool");
			TestApp.click(canvas(), 150, 300);
			TestApp.click(canvas(), 350, 300);
			interval[1] = ((app.dallebex.CurveToolPanel) TestApp.field(curve, "curveSettings")).curveOptions.getIntervalValue();
			curve.cancelInteraction();
			app.getModel().getScrollView().setSketchVisible(false);
			deselect();
		});
		// The sketch start fixes the interval at 3.0 (a lock); unlocked, the laid length wrote over it.
		assertEquals(3f, interval[0], 0.001f);
		assertEquals(3f, interval[1], 0.001f);
	}

	@Test
	void aBlockThatWouldTakeThePageOverTheDemosLimitShowsTheMessageAndIsNotPlaced() throws Exception {
		String[] said = new String[1];
		int[] size = new int[1];
		TestApp.answering(w -> {
			if (w instanceof R.MessageDialog) {
				said[0] = ((javax.swing.JTextArea) TestApp.field(w, "messageArea")).getText();
				w.dispose();
			}
		}, () -> {
			TestApp.cast(60, 100, 100);
			deselect();
			BlockTool block = (BlockTool) TestApp.use("BlockTool");
			TestApp.click(canvas(), 150, 300);
			TestApp.click(canvas(), 200, 300);
			TestApp.click(canvas(), 150, 340);
			block.finishInteraction();
			size[0] = pageSize();
			TestApp.cast(6, 100, 100);
			deselect();
		});
		// The test's licence is the one "Use Demo" leaves (restricted): its page holds at most 60.
		assertEquals(LocalizedStrings.getString("dalleBex.DrawTool.19"), said[0]);
		assertEquals(60, size[0]);
	}

	@Test
	void aSelectedHandleIsDeselectedWhenItsDraggingIsTurnedOff() throws Exception {
		boolean[] selected = new boolean[2];
		TestApp.onEdt(() -> {
			app.handles.BaseHandle handle = new app.handles.BaseHandle(app.getHost(), new app.geom.Vector2(0f, 0f));
			handle.setSelected(true);
			selected[0] = handle.isSelected();
			handle.setDragAllowed(false);
			selected[1] = handle.isSelected();
		});
		assertTrue(selected[0]);
		assertFalse(selected[1]);
	}
}
