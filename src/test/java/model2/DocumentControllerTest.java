package model2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import app.drill.Page;
import app.drill.Performer;
import app.geom.Vector2;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import render3d.TestApp;

/** What a tool leaves in the performer layer is written into the page when it ends a step. */
class DocumentControllerTest {

	DocumentController editor;

	@BeforeEach
	void session() throws Exception { editor = TestApp.app().getHost(); }

	/** A new drill whose page 0 takes new performers at these places from the tool's layer. */
	private Page pageFromLayer(Vector2... places) {
		editor.getScene().getBoardView().newDrill(editor.getDocument());
		editor.getPerformerLayer().clear();
		for (Vector2 place : places)
			editor.getPerformerLayer().addItem(new Performer(place, editor.getViewport()));
		editor.startPerformer(0, 0);
		return editor.getDocument().getPage(0);
	}

	@Test
	void newAndMovedPerformersOfTheLayerReachThePage() throws Exception {
		int[] sizes = new int[3];
		long[] ids = new long[2];
		float[] x = new float[1];
		TestApp.onEdt(() -> {
			Page page = pageFromLayer(new Vector2(4, 2), new Vector2(8, 2));
			sizes[0] = page.size();
			ids[0] = page.getItem(0).getId();
			ids[1] = page.getItem(1).getId();

			// a tool moves one of them on page 0
			AnchorList layer = editor.getPerformerLayer();
			layer.clear();
			Performer moved = new Performer(page.getItem(0));
			moved.position = new Vector2(20, 6);
			layer.addItem(moved);
			editor.beginSelect(0);
			sizes[1] = page.size();
			x[0] = page.findById(ids[0]).position.x;
		});
		assertEquals(2, sizes[0], "new performers are added to the page");
		assertNotEquals(0, ids[0], "new performers get an id");
		assertNotEquals(ids[0], ids[1], "each gets its own id");
		assertEquals(2, sizes[1], "a moved performer is not added again");
		assertEquals(20f, x[0], 0.001f, "the page takes the layer's position");
	}

	@Test
	void aToolsKilledLayerCopyLeavesThePagePerformerAlive() throws Exception {
		boolean[] killed = new boolean[2];
		TestApp.onEdt(() -> {
			Page page = pageFromLayer(new Vector2(4, 2));
			AnchorList layer = editor.getPerformerLayer();
			// Push reloads its layer and kills the copies (resetAll) before the page takes them
			layer.clear();
			layer.addItem(new Performer(page.getItem(0)));
			layer.resetAll();
			editor.beginSelect(0);
			killed[0] = layer.getItem(0).isAlive();
			killed[1] = page.getItem(0).isAlive();
		});
		assertEquals(true, killed[0], "the layer copy is killed");
		assertEquals(false, killed[1], "the page's performer stays alive, not a sketch point");
	}
	@Test
	void visualsEditedOnTheSelectedCopiesReachTheRow() throws Exception {
		short[] body = new short[2];
		TestApp.onEdt(() -> {
			Page page = pageFromLayer(new Vector2(4, 2));
			page.getItem(0).setTrack(new app.drill.PerformerVisuals());
			// as the visuals editor's Apply: select the row's performers (copies), edit them, highlight the row
			CellSelection chosen = editor.getLabelLayer().current;
			chosen.clear();
			chosen.addItem(page.getItem(0));
			SelectionList copies = editor.getOverlayLayer();
			copies.refreshSheet();
			copies.selectCells(0, chosen);
			copies.getItem(0).getTrack().setBodyTypeId(2000);
			body[0] = page.getItem(0).getTrack().getBodyTypeId();
			copies.highlightRow(0);
			body[1] = page.getItem(0).getTrack().getBodyTypeId();
		});
		assertNotEquals(2000, body[0], "the selection holds copies");
		assertEquals(2000, body[1], "the row takes the edited visuals");
	}

	/** The label painter asks it on every repaint: the answer must leave the last edit in place. */
	@Test
	void askingWhetherAnEditCanBeUndoneKeepsTheEdit() throws Exception {
		String[] titles = new String[1];
		boolean[] undoable = new boolean[1];
		TestApp.onEdt(() -> {
			status.EditSession history = editor.getScene().getEditSession();
			history.takeSnapshot(this, "Title");
			editor.getDocument().setFontName("Closer");
			history.commitPendingSnapshot(true);
			undoable[0] = editor.isUndoable();
			titles[0] = editor.getDocument().getTitle();
		});
		assertEquals(true, undoable[0]);
		assertEquals("Closer", titles[0], "the edit stays");
	}
}
