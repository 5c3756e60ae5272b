package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Performer;
import app.track.TrackEvent;
import app.tool.QuadWarpTool;
import model2.DocumentController;
import model2.DocumentEvent;

import java.awt.Cursor;

public class SelectionHistoryTool extends QuadWarpTool {

	public SelectionHistoryTool (
		DocumentController documentController,
		MainController mainController)
	{
		super ("HistorySelTool", documentController, mainController);
		updateIcon(mainController.getProfile().resolveImagePath("historySelTool.png"));
		displayName = LocalizedStrings.getString("selectionHistory.SelectionHistoryPanel.1");
		setToolTipText (LocalizedStrings.getString("selectionHistory.SelectionHistoryPanel.1"));
	}

	/**
	 * Sums the distances between neighbouring tracks in list order. With fewer than two tracks,
	 * the average and total stay at 0 and no division happens.
	 */
	private void updateAverageLength() {
		float total = 0.0f;
		float average = 0.0f;
		if (!overlay.current.isEmpty()) {
			int count = overlay.current.size();
			int length = 0;
			Performer previous = null;
			for (int i = 0; i < count; i++) {
				Performer performer = overlay.current.getItem (i);
				if (previous != null) {
					total += performer.position
						.distanceTo (previous.position);
					length++;
				}
				previous = performer;
			}
			if (length > 0) {
				average = (total / (float) length);
			}
		}
		editor.fireScrolled (average, total);
	}
	
	@Override
	public void applyRange (TrackEvent event) {
		super.applyRange (event);
		// Before the tool runs, only the base class handles a range change.
		if (!isRunning()) return;
		overlay.current.setIndex(endIndex);
		spatialModel.selectGroupAt(endIndex);
		overlay.current.sortDefault();
		// The re-indexing fires no layout event, so the distances of the step are sent here.
		updateAverageLength();
	}

	@Override
	public void applyFlag (TrackEvent event) {
		super.applyFlag (event);
		if (isFlagged()) {
			// Flagging turns off every track; unflagging sorts them and turns them all back on.
			overlay.current.setAllActive (false);
		}
		else {
			overlay.current.sortDefault();
			overlay.current.setAllActive (true);
		}
	}

	@Override
	public void onSelectionChanged (DocumentEvent event) {
		// The base-class handler is not called here. The distances are sent only while this tool
		// is selected.
		if (isSelected()) {
			updateAverageLength();
		}
	}

	@Override
	public boolean startInteraction() {
		if (!super.startInteraction()) return (false);
		// The tool works on the selection it is started with, as the Pointer does.
		overlay.backupCurrent();
		overlay.current.setAllActive (true);
		selectionModel.setVisible(true);
		overlay.current.setIndex(endIndex);
		spatialModel.selectGroupAt(endIndex);
		overlay.current.sortDefault();
   		setToolCursor (Cursor.getPredefinedCursor (Cursor.CROSSHAIR_CURSOR));
		enableKeys (false);
		panel.logAction("SelectionHistoryTool");
		sceneView.setSelectionHistoryVisible(true);
		setSelected(true);
		return (true);
	}

	/**
	 * Clears and freezes the model before the base reset runs, then hides the history window
	 * unless the StickAround option (the palette's Shown column), on by default, is set.
	 */
	@Override
	public void resetInteraction() {
		overlay.clearAll();
		overlay.setLocked(true);
		super.resetInteraction();
		if (!isPersisted()) sceneView.setSelectionHistoryVisible(false);
	}

}
