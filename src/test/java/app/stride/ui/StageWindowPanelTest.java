package app.stride.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

/**
 * The stage hands the canvas's mouse to the active tool's listener, unless the hand (pan) or the
 * tape measure has the mouse.
 */
class StageWindowPanelTest {
	private StageMouseEvent begun;

	private static void press(StageWindowPanel stage, int x, int y) {
		MouseEvent e = new MouseEvent(stage.stageCanvas, MouseEvent.MOUSE_PRESSED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1);
		for (MouseListener l : stage.stageCanvas.getMouseListeners())
			l.mousePressed(e);
	}

	private static void release(StageWindowPanel stage, int x, int y) {
		MouseEvent e = new MouseEvent(stage.stageCanvas, MouseEvent.MOUSE_RELEASED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1);
		for (MouseListener l : stage.stageCanvas.getMouseListeners())
			l.mouseReleased(e);
	}

	private static void drag(StageWindowPanel stage, int x, int y) {
		MouseEvent e = new MouseEvent(stage.stageCanvas, MouseEvent.MOUSE_DRAGGED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1);
		for (MouseMotionListener l : stage.stageCanvas.getMouseMotionListeners())
			l.mouseDragged(e);
	}

	private static void wheel(StageWindowPanel stage, int modifiers, int rotation) {
		MouseWheelEvent e = new MouseWheelEvent(stage.stageCanvas, MouseEvent.MOUSE_WHEEL, 0L, modifiers, 100, 100, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, rotation);
		for (MouseWheelListener l : stage.stageCanvas.getMouseWheelListeners())
			l.mouseWheelMoved(e);
	}

	@Test
	void aPressOnTheCanvasReachesTheToolAtItsFieldPosition() throws Exception {
		StageWindowPanel stage = TestApp.app().getModel().getScrollView();
		ToolEventListener tool = new ToolEventListener() {
			@Override
			public void onBegin(StageMouseEvent e) {
				begun = e;
			}
		};
		TestApp.onEdt(() -> {
			stage.addStageListener(tool);
			press(stage, 120, 80);
			stage.removeStageListener(tool);
		});
		assertNotNull(begun);
		assertEquals(stage.stageCanvas.stage.toPlotCoords(new Point(120, 80)).x, begun.getHitPosition().x, 1e-4);
	}

	@Test
	void theHandPansTheFieldAndKeepsTheMouseFromTheTool() throws Exception {
		app.drill.Drill drill = TestApp.app().getHost().getDocument();
		StageWindowPanel stage = TestApp.app().getModel().getScrollView();
		ToolEventListener tool = new ToolEventListener() {
			@Override
			public void onBegin(StageMouseEvent e) {
				begun = e;
			}
		};
		Point[] pans = new Point[4];
		TestApp.onEdt(() -> {
			TestApp.cast(1, 100, 100);
			app.drill.Performer one = drill.getPage(0).getItem(0);
			one.getPoint(stage.stageCanvas.stage);
			stage.addStageListener(tool);
			stage.setHandTool(true);
			pans[0] = stage.stageCanvas.stage.getPan();
			press(stage, 100, 100);
			drag(stage, 60, 100);
			release(stage, 60, 100);
			pans[1] = stage.stageCanvas.stage.getPan();
			// The performer is drawn where the panned field has its place.
			pans[2] = one.getPoint(stage.stageCanvas.stage);
			pans[3] = stage.stageCanvas.stage.toPixelCoords(one.position);
			stage.setHandTool(false);
			stage.removeStageListener(tool);
		});
		assertNull(begun);
		// The origin follows a 40 pixel drag to the left by 40 / scale.
		int moved = Math.round(40 / stage.stageCanvas.stage.getScaleX());
		assertEquals(pans[0].x - moved, pans[1].x);
		assertEquals(pans[0].y, pans[1].y);
		assertEquals(pans[3], pans[2]);
	}

	@Test
	void theTapeMeasuresFromItsPressAndHandsTheStretchToTheListenersNotToTheTool() throws Exception {
		StageWindowPanel stage = TestApp.app().getModel().getScrollView();
		StageMouseEvent[] released = new StageMouseEvent[1];
		ToolEventListener tool = new ToolEventListener() {
			@Override
			public void onBegin(StageMouseEvent e) {
				begun = e;
			}

			@Override
			public void onMeasure(StageMouseEvent e) {
				released[0] = e;
			}
		};
		Point[] tape = new Point[3];
		TestApp.onEdt(() -> {
			stage.addStageListener(tool);
			stage.setMeasureTape(true);
			press(stage, 100, 100);
			drag(stage, 160, 100);
			drag(stage, 220, 100);
			release(stage, 220, 100);
			tape[0] = stage.stageCanvas.startPoint;
			tape[1] = stage.stageCanvas.endPoint;
			stage.setMeasureTape(false);
			tape[2] = stage.stageCanvas.startPoint;
			stage.removeStageListener(tool);
		});
		assertNull(begun);
		assertEquals(new Point(100, 100), tape[0]);
		assertEquals(new Point(220, 100), tape[1]);
		// The status panel measures from the anchor to the hit position (WorkareaStatus.updateProbeLabel).
		assertEquals(new Point(100, 100), released[0].anchorPoint);
		assertEquals(stage.stageCanvas.stage.toPlotCoords(new Point(220, 100)).x, released[0].getHitPosition().x, 1e-4);
		assertNull(tape[2], "the tape is taken up with the switch");
	}

	@Test
	void aTapeStretchedOverThePerformersLeavesThePointersSelection() throws Exception {
		StageWindowPanel stage = TestApp.app().getModel().getScrollView();
		model2.SelectionManager selection = TestApp.app().getHost().getLabelLayer();
		int[] selected = new int[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			TestApp.use("PointerTool");
			// A press on empty field: nothing selected, and the Pointer's box would start here.
			TestApp.click(stage.stageCanvas, 120, 80);
			stage.setMeasureTape(true);
			press(stage, 400, 300);
			drag(stage, 330, 120);
			release(stage, 330, 120);
			stage.setMeasureTape(false);
			selected[0] = selection.current.size();
		});
		assertEquals(0, selected[0]);
	}

	@Test
	void theWheelZoomsOnlyWithCtrlOrTheHand() throws Exception {
		StageWindowPanel stage = TestApp.app().getModel().getScrollView();
		float[] scale = new float[3];
		TestApp.onEdt(() -> {
			scale[0] = stage.stageCanvas.stage.getScaleX();
			wheel(stage, 0, -1);
			scale[1] = stage.stageCanvas.stage.getScaleX();
			wheel(stage, MouseEvent.CTRL_DOWN_MASK, -1);
			scale[2] = stage.stageCanvas.stage.getScaleX();
			wheel(stage, MouseEvent.CTRL_DOWN_MASK, 1);
		});
		assertEquals(scale[0], scale[1]);
		assertTrue(scale[2] > scale[0], "a notch up with Ctrl zooms in");
	}

	@Test
	void theZoomSwitchZoomsInOnTheClickedPlaceAndByTheWheel() throws Exception {
		StageWindowPanel stage = TestApp.app().getModel().getScrollView();
		analysis.grid.PlotModel plot = stage.stageCanvas.stage;
		float[] scale = new float[3];
		app.geom.Vector2[] place = new app.geom.Vector2[2];
		TestApp.onEdt(() -> {
			java.awt.Dimension view = plot.getDimensions();
			Point middle = new Point(view.width / 2, view.height / 2);
			Point pan = plot.getPan();
			stage.setZoomTool(true);
			scale[0] = plot.getScaleX();
			place[0] = plot.toPlotCoords(new Point(middle.x + 200, middle.y + 100));
			press(stage, middle.x + 200, middle.y + 100);
			scale[1] = plot.getScaleX();
			place[1] = plot.toPlotCoords(middle);
			wheel(stage, 0, -1);
			scale[2] = plot.getScaleX();
			stage.setZoomTool(false);
			plot.adjustSize(6);
			plot.setPan(pan.x, pan.y);
		});
		assertTrue(scale[1] > scale[0], "a click zooms in");
		// The pan is kept in whole plot units.
		assertEquals(place[0].x, place[1].x, 0.5f);
		assertEquals(place[0].y, place[1].y, 0.5f);
		assertTrue(scale[2] > scale[1], "a notch up zooms in");
	}

	@Test
	void theHandleSliderSizesTheHandles() throws Exception {
		StageWindowPanel stage = TestApp.app().getModel().getScrollView();
		model2.ElementList handles = TestApp.app().getHost().getHandleLayer();
		int[] size = new int[2];
		TestApp.onEdt(() -> {
			int before = stage.handleSlider.getValue();
			stage.handleSlider.setValue(before + 5);
			size[0] = handles.getSampleSpacing();
			size[1] = stage.handleSlider.getValue();
			stage.handleSlider.setValue(before);
		});
		assertEquals(size[1], size[0]);
	}
}
