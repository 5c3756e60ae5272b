package app.dallebex;

import static render3d.TestApp.field;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import app.core.MainController;
import app.drill.Performer;
import app.geom.Vector2;
import app.handles.BaseHandle;
import app.tool.ToolButton;
import model2.ElementList;
import render3d.TestApp;

/**
 * The Morph panel's "Delete half" thins the tool's end-spot handles as the path tools thin theirs,
 * and a handle kept after it still drags its own performer's end spot.
 */
class MorphToolPanelTest
{
	@Test
	void deleteHalfKeepsEveryOtherHandleOnItsOwnPerformer() throws Exception
	{
		MainController app = TestApp.app();
		List<Long> moved = new ArrayList<Long>();
		int[] handles = new int[2];
		long[] owner = new long[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Component canvas = app.getModel().getScrollView().getCanvas();
			TestApp.use("PointerTool");
			TestApp.drag(canvas, 120, 80, 400, 120);
			app.getModel().getPlanView().selectRange(0, 1);
			ToolButton morph = TestApp.use("MorphTool");
			MorphToolPanel panel = (MorphToolPanel) app.getModel().getToolView().getCenterPanel();
			ElementList store = app.getHost().getHandleLayer();
			handles[0] = store.size();
			((AbstractButton) field(panel, "deleteHalfButton")).doClick();
			handles[1] = store.size();
			if (!panel.relocHandleCheckBox.isSelected())
				panel.relocHandleCheckBox.doClick();
			// The second handle left is the third performer's (the second went).
			BaseHandle kept = store.itemAt(1);
			app.drill.Page end = app.getHost().getDocument().getPage(morph.getEndIndex());
			List<Vector2> before = new ArrayList<Vector2>();
			for (Performer p : end) {
				before.add(new Vector2(p.position));
				if (p.position.distanceTo(kept) < 0.01f)
					owner[0] = p.getId();
			}
			Point at = app.getHost().getViewport().toPixelCoords(kept);
			TestApp.drag(canvas, at.x, at.y, at.x, at.y + 40);
			for (int i = 0; i < end.size(); i++)
				if (end.get(i).position.distanceTo(before.get(i)) > 0.01f)
					moved.add(end.get(i).getId());
			morph.deselect();
		});
		assertEquals(6, handles[0]);
		assertEquals(4, handles[1]);
		assertEquals(List.of(owner[0]), moved);
	}
}
