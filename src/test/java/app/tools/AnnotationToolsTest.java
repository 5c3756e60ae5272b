package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.FloatProp;
import app.drill.Drill;
import app.drill2.ProductEdition;
import app.tool.ToolButton;
import render3d.TestApp;

/** The annotation tools: text boxes, templates and the marks they leave on the pages. */
class AnnotationToolsTest {
	private static MainController app;

	@BeforeAll
	static void cast() throws Exception {
		app = TestApp.app();
		TestApp.onEdt(() -> TestApp.cast(6, 100, 100));
	}

	@Test
	void aSavedTextTemplateIsPlacedOnThePageWithItsTagsFilled() throws Exception {
		File template = new File(app.getProfile().getTemplatesDir() + "counts.txtt");
		Files.write(template.toPath(), List.of("[Description]", "Name=counts", "Version=1", "", "[Template]",
			"fontSize=12", "serif=false", "trans=false", "framed=true",
			"p1x=-10.0", "p1y=10.0", "p2x=5.0", "p2y=15.0", "text=count <count> <title>"));
		List<String> texts = new ArrayList<>();
		try {
			TestApp.onEdt(() -> {
				// Page 1 has its sheet entry in the first section, titled as the production sheet writes it.
				app.drill.PageTabList tabs = app.getHost().getDocument().getStepList();
				app.drill.SheetEntry tab = new app.drill.SheetEntry(tabs);
				tab.index = 1;
				tab.label = "Opener";
				tabs.add(tab);
				app.getModel().getPlanView().selectRange(1, 1);
				app.getHost().getDocument().setCountGridCell(1, 0);
				TextTool tool = (TextTool) TestApp.use("TextToolV5");
				// The panel lists the template; its button places a copy (the copy's handles threw).
				TestApp.button(app.getModel().getToolView(), LocalizedStrings.getString("dalleBex.TextToolPanelV6.13")).doClick();
				tool.finishInteraction();
				for (Object o : app.getHost().getDocument().getGroupList(1))
					if (o instanceof FloatProp) texts.add(((FloatProp) o).getText().trim());
				app.getHost().getDocument().getGroupList(1).removeIf(o -> o instanceof FloatProp);
				tabs.remove(tab);
				app.getModel().getPlanView().selectRange(0, 0);
				app.getHost().getDocument().setCountGridCell(0, 0);
			});
		} finally {
			template.delete();
		}
		// The tags are read from the page's entry in the shown section (the page number was taken as the section).
		assertEquals(List.of("count 1 Opener"), texts);
	}

	/** The kinds of the marks on each page of the drill. */
	private static List<List<String>> marks() {
		Drill d = app.getHost().getDocument();
		List<List<String>> pages = new ArrayList<>();
		for (int pg = 0; pg < d.getPageCount(); pg++) {
			List<String> kinds = new ArrayList<>();
			if (d.getGroupList(pg) != null)
				for (Object o : d.getGroupList(pg)) kinds.add(o.getClass().getSimpleName());
			pages.add(kinds);
		}
		return pages;
	}

	/** Two clicks on the stage with the tool and its finish, then Edit > Undo: the marks after each. */
	private static List<List<List<String>>> placeAndUndo(String toolName) throws Exception {
		List<List<List<String>>> seen = new ArrayList<>();
		TestApp.onEdt(() -> {
			ToolButton tool = TestApp.use(toolName);
			TestApp.click(app.getModel().getScrollView().getCanvas(), 150, 400);
			TestApp.click(app.getModel().getScrollView().getCanvas(), 260, 460);
			if (tool instanceof PropsTool) ((PropsTool) tool).finishInteraction();
			else ((FloorCoverTool) tool).finishInteraction();
			seen.add(marks());
			TestApp.menuItem("Undo").doClick();
			seen.add(marks());
		});
		return seen;
	}

	@Test
	void aPropIsPlacedOnTheFirstCountAndUndoTakesItAway() throws Exception {
		List<List<List<String>>> seen = placeAndUndo("PropsTool");
		assertEquals(List.of("ImageItem"), seen.get(0).get(0));
		assertEquals(List.of(), seen.get(1).get(0));
	}

	@Test
	void anImagePropPickedBetweenThePlacingClicksTakesItsImageSize() throws Exception {
		float[] size = new float[2];
		TestApp.onEdt(() -> {
			PropsTool tool = (PropsTool) TestApp.use("PropsTool");
			app.dallebex.PropsToolPanel panel = (app.dallebex.PropsToolPanel) app.getModel().getToolView().getCenterPanel();
			javax.swing.JComboBox<?> shapes = (javax.swing.JComboBox<?>) TestApp.field(panel, "shapeCombo");
			TestApp.click(app.getModel().getScrollView().getCanvas(), 150, 400);
			// The bass drum (code 65) is 1.25 by 0.9375.
			for (int i = 0; panel.getShapeCode() != 65; i++) shapes.setSelectedIndex(i);
			TestApp.click(app.getModel().getScrollView().getCanvas(), 260, 460);
			app.geom.Vector2 placed = ((app.drill.ImageItem) TestApp.field(tool, "selectedShape")).getSize2();
			size[0] = placed.x;
			size[1] = placed.y;
			tool.finishInteraction();
			TestApp.menuItem("Undo").doClick();
		});
		assertEquals(1.25f, size[0], 0.001f);
		assertEquals(0.9375f, size[1], 0.001f);
	}

	@Test
	void aFloorCoverStandsOnEveryPageAndUndoTakesItAway() throws Exception {
		List<List<List<String>>> seen = placeAndUndo("FloorCoverTool");
		for (List<String> page : seen.get(0))
			assertEquals(List.of("HyperlinkElement"), page);
		for (List<String> page : seen.get(1))
			assertEquals(List.of(), page);
	}

	@Test
	void aLabelTypedForTheClickedPerformerLandsInTheCastAndUndoTakesItBack() throws Exception {
		String[] labels = new String[3];
		TestApp.onEdt(() -> {
			// The Pointer first: a tool left running is cancelled, which puts back the drill it began on.
			TestApp.use("PointerTool");
			TestApp.cast(6, 100, 100);
			// Each performer has its cast record, as a drill file gives it.
			for (long id = 1; id <= 6; id++) app.getHost().getDocument().getDotList().addEntry(new app.drill.DrillRecord(id, null, null));
			app.getHost().getDocument().findDot(1).setLabel("T1");
			TestApp.click(app.getModel().getScrollView().getCanvas(), 180, 100);
			LabelTool tool = (LabelTool) TestApp.use("LabelTool");
			TestApp.click(app.getModel().getScrollView().getCanvas(), 180, 100);
			app.getModel().getToolView().record("Label Changed", "B2");
			tool.finishInteraction();
			labels[0] = app.getHost().getDocument().findDot(2).getLabel();
			labels[2] = app.getHost().getDocument().findDot(1).getLabel();
			TestApp.menuItem("Undo").doClick();
			labels[1] = app.getHost().getDocument().findDot(2).getLabel();
		});
		assertEquals("B2", labels[0]);
		assertEquals("", labels[1]);
		// The other performers keep their records (the tool's list began empty and replaced the cast).
		assertEquals("T1", labels[2]);
	}

	@Test
	void undoOfALabelOnADrillWithoutCastRecordsTakesItOffTheStageAndRedoBringsItBack() throws Exception {
		Object[] seen = new Object[3];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			// A new drill has no cast records, so the snapshot taken at the tool's start holds none.
			app.getHost().getDocument().getDotList().clear();
			TestApp.use("PointerTool");
			TestApp.click(app.getModel().getScrollView().getCanvas(), 140, 100);
			LabelTool tool = (LabelTool) TestApp.use("LabelTool");
			app.getModel().getToolView().record("Label Changed", "A");
			tool.finishInteraction();
			TestApp.menuItem("Undo").doClick();
			// Undo starts the tool again; the stage draws its layer, and the drill's records once it ends.
			seen[0] = app.getHost().getPageLayer().size();
			seen[1] = app.getHost().getDocument().findDot(1);
			TestApp.menuItem("Redo").doClick();
			seen[2] = app.getHost().getDocument().findDot(1).getLabel();
			tool.finishInteraction();
		});
		assertEquals(0, seen[0]);
		assertEquals(null, seen[1]);
		assertEquals("A", seen[2]);
	}

	@Test
	void aFloorCoverLeftWithOneCornerIsDroppedAtAccept() throws Exception {
		List<List<String>> seen = new ArrayList<>();
		TestApp.onEdt(() -> {
			FloorCoverTool tool = (FloorCoverTool) TestApp.use("FloorCoverTool");
			TestApp.click(app.getModel().getScrollView().getCanvas(), 150, 400);
			// Accept with the second corner not yet laid (it threw in the cover's copy onto the pages).
			tool.finishInteraction();
			seen.addAll(marks());
			seen.add(List.of("running " + tool.isSelected()));
		});
		assertEquals(List.of(), seen.get(0));
		assertEquals(List.of("running false"), seen.get(seen.size() - 1));
	}

	@Test
	void aTypedFloorCoverTransparencyIsDrawnAsItsOpacity() throws Exception {
		float[] opacity = new float[1];
		TestApp.onEdt(() -> {
			FloorCoverTool tool = (FloorCoverTool) TestApp.use("FloorCoverTool");
			java.awt.Component canvas = app.getModel().getScrollView().getCanvas();
			TestApp.click(canvas, 150, 400);
			TestApp.click(canvas, 260, 460);
			// The panel sends the percent its field shows; the stage draws the cover with it.
			app.getModel().getToolView().record("Transparency", 40f);
			opacity[0] = ((app.drill.HyperlinkElement) TestApp.field(tool, "currentCover")).opacity;
			app.getHost().paint(new java.awt.image.BufferedImage(600, 600, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
			TestApp.menuItem("Undo").doClick();
		});
		// 40 was taken as the opacity itself: the stage's paint threw "alpha value out of range".
		assertEquals(0.4f, opacity[0], 1e-6);
	}

	@Test
	void aFloorCoversImageIsFoundAgainWhenTheDrillIsReopened() throws Exception {
		File image = File.createTempFile("cover", ".png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", image);
		String path = File.createTempFile("covered", ".3dj").getPath();
		Object[] seen = new Object[2];
		TestApp.onEdt(() -> {
			FloorCoverTool tool = (FloorCoverTool) TestApp.use("FloorCoverTool");
			TestApp.click(app.getModel().getScrollView().getCanvas(), 150, 400);
			TestApp.click(app.getModel().getScrollView().getCanvas(), 260, 460);
			app.getModel().getToolView().record("New Image", image.getPath());
			tool.finishInteraction();
			Drill d = app.getHost().getDocument();
			app.getBoardView().saveDrillFile(d, path, ProductEdition.Drill, 14, false, false, true);
			seen[0] = app.getBoardView().openDrillFile(d, path, null, true);
			for (Object o : d.getGroupList(0))
				if (o instanceof app.drill.HyperlinkElement) seen[1] = ((app.drill.HyperlinkElement) o).getImage();
			for (int pg = 0; pg < d.getPageCount(); pg++)
				d.getGroupList(pg).removeIf(o -> o instanceof app.drill.HyperlinkElement);
		});
		assertEquals(true, seen[0]);
		// The file keeps the image's path; the reopened drill drew the cover as an outline (nothing loaded it).
		assertEquals(true, seen[1] != null);
	}

	@Test
	void anArrowOrFloorCoverOptionShowsOnTheStageAtOnce() throws Exception {
		int[] repaints = new int[2];
		int[] tool = new int[1];
		// The stage repaints on these notices (app.stride.ui.RepaintListener).
		model2.DocumentListener stage = new model2.DocumentListener() {
			@Override public void onViewChanged(model2.DocumentEvent e) { repaints[tool[0]]++; }
			@Override public void onRulerChanged(model2.DocumentEvent e) { repaints[tool[0]]++; }
			@Override public void onLayoutChanged(model2.DocumentEvent e) { repaints[tool[0]]++; }
			@Override public void onStyleChanged(model2.DocumentEvent e) { repaints[tool[0]]++; }
		};
		TestApp.onEdt(() -> {
			java.awt.Component canvas = app.getModel().getScrollView().getCanvas();
			String[] tools = { "ArrowTool", "FloorCoverTool" };
			for (int i = 0; i < 2; i++) {
				ToolButton used = TestApp.use(tools[i]);
				TestApp.click(canvas, 150, 400);
				TestApp.click(canvas, 260, 460);
				tool[0] = i;
				app.getHost().addListener(stage);
				if (i == 0) app.getModel().getToolView().logEvent("ArrowHead2");
				else app.getModel().getToolView().record("Transparency", 40f);
				app.getHost().removeListener(stage);
				if (used instanceof ArrowTool) ((ArrowTool) used).finishInteraction();
				else ((FloorCoverTool) used).finishInteraction();
				TestApp.menuItem("Undo").doClick();
			}
		});
		// The new value waited for the next repaint (Accept) before it showed.
		assertEquals(true, repaints[0] > 0, "arrow head");
		assertEquals(true, repaints[1] > 0, "cover transparency");
	}

	@Test
	void theTextPanelsDateTimeButtonPutsTheDateIntoTheBox() throws Exception {
		List<String> texts = new ArrayList<>();
		TestApp.answering(w -> { if (w instanceof app.tool.TextTemplateEditor) w.setVisible(false); }, () -> {
			TextTool tool = (TextTool) TestApp.use("TextToolV5");
			TestApp.click(app.getModel().getScrollView().getCanvas(), 150, 400);
			TestApp.click(app.getModel().getScrollView().getCanvas(), 300, 450);
			((javax.swing.AbstractButton) TestApp.field(app.getModel().getToolView().getCenterPanel(), "_bottomRightButton")).doClick();
			tool.finishInteraction();
			for (Object o : app.getHost().getDocument().getGroupList(0))
				if (o instanceof FloatProp) texts.add(((FloatProp) o).getText().trim());
			app.getHost().getDocument().getGroupList(0).removeIf(o -> o instanceof FloatProp);
		});
		// The button opened the template editor (a modal dialog) instead of importing the date.
		String today = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT).format(new java.util.Date());
		assertEquals(1, texts.size());
		assertEquals(true, texts.get(0).startsWith(today), texts.get(0));
	}

	@Test
	void theNoteButtonsOfAnOpenTextBoxFollowThePagesNotes() throws Exception {
		boolean[] enabled = new boolean[2];
		List<String> texts = new ArrayList<>();
		TestApp.onEdt(() -> {
			// Count 8 gets a set (the list's first entry) with a first note, as the production sheet writes it.
			app.drill.PageTabList tabs = app.getHost().getDocument().getStepList();
			app.drill.SheetEntry tab = new app.drill.SheetEntry(tabs);
			tab.index = 8;
			tabs.add(tab);
			tab.setText(1, "Forward march");
			app.getModel().getPlanView().selectRange(8, 8);
			TextTool tool = (TextTool) TestApp.use("TextToolV5");
			TestApp.click(app.getModel().getScrollView().getCanvas(), 150, 400);
			TestApp.click(app.getModel().getScrollView().getCanvas(), 300, 450);
			java.awt.Container panel = app.getModel().getToolView().getCenterPanel();
			javax.swing.AbstractButton day = (javax.swing.AbstractButton) TestApp.field(panel, "_dayButton");
			enabled[0] = day.isEnabled();
			enabled[1] = ((java.awt.Component) TestApp.field(panel, "_weekButton")).isEnabled();
			day.doClick();
			tool.finishInteraction();
			for (Object o : app.getHost().getDocument().getGroupList(8))
				if (o instanceof FloatProp) texts.add(((FloatProp) o).getText().trim());
			app.getHost().getDocument().getGroupList(8).removeIf(o -> o instanceof FloatProp);
			tabs.remove(tab);
			app.getModel().getPlanView().selectRange(0, 0);
		});
		// Only the note the page has can be imported (each button followed the last note line).
		assertEquals(true, enabled[0]);
		assertEquals(false, enabled[1]);
		assertEquals(List.of("Forward march"), texts);
	}

	@Test
	void aDraggedFloorCoverKeepsItsSize() throws Exception {
		float[] span = new float[4];
		TestApp.onEdt(() -> {
			FloorCoverTool tool = (FloorCoverTool) TestApp.use("FloorCoverTool");
			java.awt.Component canvas = app.getModel().getScrollView().getCanvas();
			TestApp.click(canvas, 150, 400);
			TestApp.click(canvas, 260, 460);
			app.drill.HyperlinkElement cover = (app.drill.HyperlinkElement) TestApp.field(tool, "currentCover");
			span[0] = cover.getSpan().x;
			span[1] = cover.getSpan().y;
			// A drag from inside the rectangle moves the whole cover (its second corner went to the offset).
			TestApp.drag(canvas, 200, 430, 230, 450);
			span[2] = cover.getSpan().x;
			span[3] = cover.getSpan().y;
			TestApp.menuItem("Undo").doClick();
		});
		assertEquals(span[0], span[2], 1e-3);
		assertEquals(span[1], span[3], 1e-3);
	}

	@Test
	void anEquipmentGroupAppliesWithOrWithoutAChosenInstrument() throws Exception {
		File ini = File.createTempFile("assets", ".ini");
		Files.write(ini.toPath(), List.of("[Brass.eqp]", "ID=3000", "Group=3", "Title=Brass"));
		app.drill.PerformerVisuals[] seen = { new app.drill.PerformerVisuals(), new app.drill.PerformerVisuals() };
		TestApp.onEdt(() -> {
			realview.EquipmentList list = app.getModel().getPerspectiveView().getViewport().getEquipmentList();
			list.add(new realview.RealViewModel(list, new app.util.IniFile(ini.getPath()), "Brass.eqp"));
			Object props = TestApp.field(app.getModel().getVisualsPanel(), "propsTab");
			try {
				java.lang.reflect.Method apply = props.getClass().getDeclaredMethod("applySelections",
					app.drill.PerformerVisuals.class, model2.CellSelection.class);
				apply.setAccessible(true);
				((app.visuals.PropsPanel) props).refillOptions();
				// The Brass group chosen, its list left at "Don't change" (as a press on the group does).
				((javax.swing.AbstractButton) TestApp.field(props, "brassButton")).setSelected(true);
				TestApp.setField(props, "equipmentChanged", true);
				apply.invoke(props, seen[0], new model2.CellSelection(app.getHost()));
				((javax.swing.JComboBox<?>) TestApp.field(props, "brassBox")).setSelectedIndex(1);
				apply.invoke(props, seen[1], new model2.CellSelection(app.getHost()));
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e.getCause());
			} finally {
				list.clear();
			}
		});
		// Apply threw ClassCastException: the "Don't change" entry was cast to a model.
		assertEquals(List.of(3, 0), List.of((int) seen[0].getEquipmentGroup(), (int) seen[0].getEquipmentType()));
		assertEquals(List.of(3, 3000), List.of((int) seen[1].getEquipmentGroup(), (int) seen[1].getEquipmentType()));
	}

	@Test
	void theVisualsToolWaitsForTheRealViewSceneNotForTheCast() throws Exception {
		boolean[] enabled = new boolean[1];
		TestApp.onEdt(() -> {
			// A wizard drill shows its range before its cast comes; the test JVM does not load the 3D scene,
			// so its ready flag is set as the scene's loader sets it.
			Object scene = app.getModel().getPerspectiveView().getViewport();
			TestApp.setField(scene, "ready", true);
			for (int pg = 0; pg < app.getHost().getDocument().getPageCount(); pg++)
				app.getHost().getDocument().getPage(pg).removeAllElements();
			app.getModel().getPlanView().selectRange(1, 1);
			for (Object t : app.getModel().getToolBar().getTools())
				if (t instanceof VisualsTool) enabled[0] = ((VisualsTool) t).isEnabled();
			TestApp.setField(scene, "ready", false);
			TestApp.cast(6, 100, 100);
			app.getModel().getPlanView().selectRange(0, 0);
		});
		assertEquals(true, enabled[0]);
	}

	/** Arrow's Delete point takes the last point of a four-point curve arrow off, with its handle. */
	@Test
	void anArrowsDeletePointTakesItsLastPointOff() throws Exception {
		int[] points = new int[2];
		TestApp.onEdt(() -> {
			java.awt.Component canvas = app.getModel().getScrollView().getCanvas();
			ArrowTool used = (ArrowTool) TestApp.use("ArrowTool");
			app.dallebex.ArrowToolPanel panel = (app.dallebex.ArrowToolPanel) TestApp.field(used, "settings");
			((javax.swing.AbstractButton) TestApp.field(panel, "curveButton")).doClick();
			for (int i = 0; i < 4; i++)
				TestApp.click(canvas, 150 + 100 * i, 400 + 30 * (i % 2));
			int handles = app.getHost().getHandleLayer().count();
			TestApp.button(panel, LocalizedStrings.getString("dalleBex.ArrowToolPanel.13")).doClick();
			points[0] = ((app.drill.ColoredItem) TestApp.field(used, "currentArrow")).controlPoints.length;
			points[1] = handles - app.getHost().getHandleLayer().count();
			used.finishInteraction();
			TestApp.menuItem("Undo").doClick();
		});
		assertEquals(3, points[0]);
		assertEquals(1, points[1]);
	}

	@Test
	void aPathTurnedIntoAnArrowRunsFromTheStartSpotToTheEndSpot() throws Exception {
		String[] ends = new String[2];
		TestApp.onEdt(() -> {
			app.drill.Page end = app.getHost().getDocument().getPage(2);
			end.findById(6).moveTo(end.findById(6).position.plus(new app.geom.Vector2(0, 8)));
			for (Object o : app.getModel().getToolBar().getTools()) {
				app.track.TrackEvent range = new app.track.TrackEvent(o);
				range.setCounts(2, 0, 1);
				((ToolButton) o).applyRange(range);
			}
			TestApp.use("PointerTool");
			TestApp.drag(app.getModel().getScrollView().getCanvas(), 240, 80, 320, 210, 1);
			ArrowTool used = (ArrowTool) TestApp.use("ArrowTool");
			app.dallebex.ArrowToolPanel panel = (app.dallebex.ArrowToolPanel) TestApp.field(used, "settings");
			((javax.swing.AbstractButton) TestApp.field(panel, "pathToArrowButton")).doClick();
			app.geom.Vector2[] points = ((app.drill.ColoredItem) TestApp.field(used, "currentArrow")).controlPoints;
			ends[0] = points[0] + " " + points[points.length - 1];
			ends[1] = app.getHost().getDocument().getPage(0).findById(6).position + " " + end.findById(6).position;
			TestApp.use("PointerTool");
			end.findById(6).moveTo(end.findById(6).position.plus(new app.geom.Vector2(0, -8)));
		});
		assertEquals(ends[1], ends[0]);
	}

	@Test
	void aSymbolForTheLabelsAfterTheRangeStartLeavesTheStartPage() throws Exception {
		char[] seen = new char[2];
		TestApp.onEdt(() -> {
			TestApp.use("PointerTool");
			TestApp.cast(6, 100, 100);
			app.getModel().getPlanView().selectRange(4, 8);
			TestApp.click(app.getModel().getScrollView().getCanvas(), 180, 100);
			LabelTool tool = (LabelTool) TestApp.use("LabelTool");
			Object panel = TestApp.field(tool, "labelOptions");
			// "Labels 5 to the end."
			((javax.swing.AbstractButton) TestApp.field(panel, "bottomRadio")).setSelected(true);
			((javax.swing.text.JTextComponent) TestApp.field(panel, "symbolField")).setText("Q");
			app.getModel().getToolView().logEvent("Symbol Changed");
			tool.finishInteraction();
			seen[0] = app.getHost().getDocument().getPage(4).findById(2).symbol;
			seen[1] = app.getHost().getDocument().getPage(5).findById(2).symbol;
			app.getModel().getPlanView().selectRange(0, 0);
			TestApp.cast(6, 100, 100);
		});
		assertEquals('X', seen[0]);
		assertEquals('Q', seen[1]);
	}

	@Test
	void aLabelRunThatMovesNoLabelWritesNoLabelPlacesOnTheLaterPages() throws Exception {
		int[] size = new int[2];
		TestApp.onEdt(() -> {
			TestApp.use("PointerTool");
			TestApp.cast(6, 100, 100);
			app.getModel().getPlanView().selectRange(0, 1);
			TestApp.click(app.getModel().getScrollView().getCanvas(), 180, 100);
			LabelTool tool = (LabelTool) TestApp.use("LabelTool");
			app.getModel().getToolView().record("Label Position", "Farther");
			tool.finishInteraction();
			size[0] = app.getHost().getDocument().getPage(2).findById(2).getSize();
			TestApp.use("PointerTool");
			TestApp.use("LabelTool");
			// "Labels 1 to the end.", with only a name typed: the last run's places stay its own.
			((javax.swing.AbstractButton) TestApp.field(TestApp.field(tool, "labelOptions"), "leftRadio")).setSelected(true);
			app.getModel().getToolView().record("Name Changed", "Pat");
			tool.finishInteraction();
			size[1] = app.getHost().getDocument().getPage(2).findById(2).getSize();
			app.getHost().getDocument().getDotList().clear();
			app.getModel().getPlanView().selectRange(0, 0);
			TestApp.cast(6, 100, 100);
		});
		assertEquals(size[0], size[1]);
	}

	@Test
	void aLabelsResetDistanceIsTheDrillsLabelDistance() throws Exception {
		int[] size = new int[1];
		TestApp.onEdt(() -> {
			TestApp.use("PointerTool");
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			byte was = d.getLabelDistance();
			// As File > New gives it from Preferences' label distance.
			d.setLabelDistance((byte) 7);
			TestApp.click(app.getModel().getScrollView().getCanvas(), 180, 100);
			LabelTool tool = (LabelTool) TestApp.use("LabelTool");
			app.getModel().getToolView().record("Label Position", "Farther");
			app.getModel().getToolView().record("Label Position", "ResetDistance");
			tool.finishInteraction();
			size[0] = d.getPage(0).findById(2).getSize();
			d.setLabelDistance(was);
		});
		assertEquals(7, size[0]);
	}

	@Test
	void aNoteTypedAgainForAPerformerIsItsNote() throws Exception {
		String[] note = new String[1];
		TestApp.onEdt(() -> {
			TestApp.use("PointerTool");
			TestApp.cast(6, 100, 100);
			TestApp.click(app.getModel().getScrollView().getCanvas(), 180, 100);
			LabelTool tool = (LabelTool) TestApp.use("LabelTool");
			TestApp.click(app.getModel().getScrollView().getCanvas(), 180, 100);
			// The first note makes the performer's record, the second changes it.
			app.getModel().getToolView().record("Note Changed", "N1");
			app.getModel().getToolView().record("Note Changed", "N2");
			tool.finishInteraction();
			// The stage's note label, the cast editor and the sheets read the record's detail.
			note[0] = app.getHost().getDocument().findDot(2).getDetail();
			TestApp.menuItem("Undo").doClick();
		});
		assertEquals("N2", note[0]);
	}

	@Test
	void aTextBoxDraggedByItsStartCornerKeepsItsSize() throws Exception {
		float[] span = new float[4];
		TestApp.onEdt(() -> {
			TextTool tool = (TextTool) TestApp.use("TextToolV5");
			java.awt.Component canvas = app.getModel().getScrollView().getCanvas();
			TestApp.click(canvas, 150, 400);
			TestApp.click(canvas, 300, 450);
			FloatProp box = (FloatProp) TestApp.field(tool, "currentTemplate");
			span[0] = box.endpoints[1].x - box.endpoints[0].x;
			span[1] = box.endpoints[1].y - box.endpoints[0].y;
			// The start corner's handle drags the whole box (the far corner moved by the handle's place).
			TestApp.drag(canvas, 150, 400, 170, 410, 2);
			span[2] = box.endpoints[1].x - box.endpoints[0].x;
			span[3] = box.endpoints[1].y - box.endpoints[0].y;
			tool.finishInteraction();
			app.getHost().getDocument().getGroupList(0).removeIf(o -> o instanceof FloatProp);
		});
		assertEquals(span[0], span[2], 1e-3);
		assertEquals(span[1], span[3], 1e-3);
	}

	@Test
	void anArrowTurnsAQuarterWithItsMidpointMarker() throws Exception {
		float[] dir = new float[4];
		TestApp.onEdt(() -> {
			java.awt.Component canvas = app.getModel().getScrollView().getCanvas();
			ArrowTool used = (ArrowTool) TestApp.use("ArrowTool");
			TestApp.click(canvas, 150, 400);
			TestApp.click(canvas, 350, 400);
			app.drill.ColoredItem arrow = (app.drill.ColoredItem) TestApp.field(used, "currentArrow");
			dir[0] = arrow.controlPoints[2].x - arrow.controlPoints[0].x;
			dir[1] = arrow.controlPoints[2].y - arrow.controlPoints[0].y;
			// The marker hangs 20 pixels below the midpoint; two steps take it a quarter round (the drag threw;
			// each step then turned the arrow by the marker's whole angle).
			TestApp.stroke(canvas, 250, 420, 264, 414, 270, 400);
			dir[2] = arrow.controlPoints[2].x - arrow.controlPoints[0].x;
			dir[3] = arrow.controlPoints[2].y - arrow.controlPoints[0].y;
			used.finishInteraction();
			TestApp.menuItem("Undo").doClick();
		});
		assertEquals(0, dir[0] * dir[2] + dir[1] * dir[3], 1e-2 * (dir[0] * dir[0] + dir[1] * dir[1]));
	}

	@Test
	void theAnnotationToolsHandlesAreDrawnOnTheStage() throws Exception {
		List<String> drawn = new ArrayList<>();
		List<String> tools = List.of("LabelTool", "ArrowTool", "FloorCoverTool", "TextToolV5");
		TestApp.onEdt(() -> {
			java.awt.Component canvas = app.getModel().getScrollView().getCanvas();
			TestApp.use("PointerTool");
			TestApp.cast(6, 100, 100);
			TestApp.click(canvas, 180, 100);
			for (String name : tools) {
				TestApp.use(name);
				TestApp.click(canvas, 150, 400);
				TestApp.click(canvas, 260, 460);
				// The first handle: a corner square's outline, or the label's marker dot on its performer.
				java.awt.Rectangle r = app.getHost().getHandleLayer().itemAt(0).getBounds();
				if (TestApp.painted(r.x, r.y) == 0xff0000 || TestApp.painted(r.x + 1, r.y + r.height / 2) == 0xff0000) drawn.add(name);
			}
			TestApp.use("PointerTool");
		});
		// The stage draws the handle layer only when it is shown; these tools never showed it.
		assertEquals(tools, drawn);
	}

	@Test
	void aPropsHoveredTurnHandleHasAHaloOfTheHandleSize() throws Exception {
		int[] halo = new int[1];
		TestApp.onEdt(() -> {
			java.awt.Component canvas = app.getModel().getScrollView().getCanvas();
			PropsTool tool = (PropsTool) TestApp.use("PropsTool");
			TestApp.click(canvas, 150, 400);
			TestApp.click(canvas, 260, 460);
			java.awt.Rectangle r = ((app.handles.BaseHandle) TestApp.field(tool, "rotateHandle")).getBounds();
			java.awt.event.MouseEvent over = new java.awt.event.MouseEvent(canvas, java.awt.event.MouseEvent.MOUSE_MOVED, 0L, 0, r.x + r.width / 2, r.y + r.height / 2, 0, false);
			for (java.awt.event.MouseMotionListener l : canvas.getMouseMotionListeners()) l.mouseMoved(over);
			// The halo grows the handle by 1.6 handle sizes (9 here): 10 pixels above it is inside.
			halo[0] = TestApp.painted(r.x + r.width / 2, r.y - 10);
			tool.finishInteraction();
			TestApp.menuItem("Undo").doClick();
		});
		// It grew by 1.6 times the number of handles on the stage (3), so it did not reach there.
		assertEquals(0x999999, halo[0]);
	}
}
