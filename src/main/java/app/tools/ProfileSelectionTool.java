/*
 * Selects performers by symbol, name, label or colour typed or picked in a panel, or copies a
 * clicked performer's details into that panel. Each search rebuilds pendingSelection from scratch
 * with the performers that pass matchesFilter, and the Include and Exclude settings then add those
 * matches to, or remove them from, selection, the label layer's current list. The sketchOnly flag
 * splits performers by isAlive: true keeps alive ones, false keeps the rest, and changing it
 * clears the selection. onSettingChanged routes panel keys to these actions, and onPostPaint keeps
 * both lists on the spatial model's group at endIndex.
 */
package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Performer;
import app.drill.DrillRecord;
import model2.DocumentEvent;
import app.stride.ui.StageMouseEvent;
import app.dallebex.ProfileSelToolPanel;
import app.tool.QuadWarpTool;
import app.ui.SettingEvent;
import model2.AnchorList;
import model2.CellSelection;
import model2.DocumentController;

import java.awt.Color;
import java.awt.Cursor;
import java.util.Vector;

public class ProfileSelectionTool extends QuadWarpTool {
	private ProfileSelToolPanel labelDialog;
	/**
	 * Filter read by matchesFilter and selectAll; reset to false at each start.
	 */
	private boolean sketchOnly = false;
	/**
	 * The label layer's current list, taken once in the constructor; All, None, Include and
	 * Exclude change it.
	 */
	private CellSelection selection;
	private CellSelection pendingSelection;

	public ProfileSelectionTool(DocumentController doc, MainController mainCtrl) {
		super("ProfileSelTool", doc, mainCtrl);
		displayName = LocalizedStrings.getString("tools.ProfileSelTool.2");
		this.selection = doc.getLabelLayer().current;
		// A list of its own: the manager's backup is rewritten by the idle movement tools'
		// isValidTarget at each layout event (the pending list's own clear fires one).
		this.pendingSelection = new CellSelection(doc);
		updateIcon(mainCtrl.getProfile().resolveImagePath("labelSelectionTool.png"));
		setToolTipText(LocalizedStrings.getString("tools.ProfileSelTool.3"));
	}

	private void setSketchOnly(boolean sketchMode) {
		if (this.sketchOnly == sketchMode)
			return;
		this.sketchOnly = sketchMode;
		clearSelection();
	}

	// distinct colours of all performers, in first-seen order
	private Color[] collectColors() {
		Color color;
		int cindex;
		// Colours are compared with equals against each collected one, so performers coloured red,
		// blue, red yield [red, blue].
		Vector cvec = new Vector();
		AnchorList positions = spatialModel;
		for (int i = 0; i < positions.size(); i++) {
			color = editor.getHintLayer().getCellColor(positions.getItem(i));
			boolean exists = false;
			for (cindex = 0; cindex < cvec.size(); cindex++) {
				if (((Color) cvec.elementAt(cindex)).equals(color))
					exists = true;
			}
			if (!exists)
				cvec.addElement(color);
		}
		Color[] colors = new Color[cvec.size()];
		cvec.copyInto(colors);
		return colors;
	}

	private void includeSelected() {
		this.elementStore.clear();
		// Matches are added with swapIn(…, true) and listeners notified once after the loop; the
		// pending list is then emptied, so a second Include adds nothing.
		for (int i = 0; i < pendingSelection.size(); i++)
			this.selection.swapIn(pendingSelection.getItem(i), true);
		this.selection.notifyChanged();
		pendingSelection.clear();
		this.selection.refreshAll();
		this.overlay.setAllSelected(true);
	}

	private void excludeSelected() {
		this.elementStore.clear();
		// Each pending match is removed from the selection, and the pending list is then emptied.
		for (int i = 0; i < pendingSelection.size(); i++)
			this.selection.removeItem(pendingSelection.getItem(i));
		pendingSelection.clear();
		this.overlay.setAllSelected(true);
	}

	private void selectAll() {
		this.elementStore.clear();
		// Every performer of the count is selected, then the loop drops those the sketch filter
		// leaves out.
		this.selection.clear();
		this.overlay.selectAllFromSource();
		Performer performer;
		// The loop runs backwards so removing an item does not shift the items still to be
		// visited.
		for (int i = this.selection.size() - 1; i >= 0; i--) {
			performer = this.selection.getItem(i);
			if ((!performer.isAlive()) && (this.sketchOnly)) {
				this.selection.removeItem(performer);
			} else if ((performer.isAlive()) && (!this.sketchOnly)) {
				this.selection.removeItem(performer);
			}
		}
		this.overlay.setAllSelected(true);
	}

	private void clearSelection() {
		this.elementStore.clear();
		this.selection.clear();
	}

	private boolean matchesFilter(Performer performer) {
		// Null covers ids with no performer in the spatial model; busy performers never match.
		if (performer == null)
			return false;
		if (performer.isBusy())
			return false;
		// A performer passes when it is alive with sketchOnly set, or not alive with it cleared.
		if ((performer.isAlive()) && (this.sketchOnly)) {
			return true;
		}
		if ((!performer.isAlive()) && (!this.sketchOnly)) {
			return true;
		}
		return false;
	}

	private void selectByName(String text) {
		// Each search replaces the previous matches rather than adding to them.
		this.pendingSelection.clear();
		// Searches records by name. selectByLabel below differs only in searching by label.
		DrillRecord[] records = this.annotations.findAllByNamePrefix(text);
		int limit = records.length;
		for (int i = 0; i < limit; i++) {
			Performer performer = spatialModel.findById(records[i].getId());
			if (matchesFilter(performer))
				pendingSelection.swapIn(performer, false);
		}
		// The element store is redrawn and its flag cleared after every search.
		this.elementStore.refreshAll();
		this.elementStore.setFlagged(Integer.MAX_VALUE, false);
	}

	private void selectByLabel(String text) {
		this.pendingSelection.clear();
		DrillRecord[] records = this.annotations.findByKeyPrefix(text);
		int limit = records.length;
		for (int i = 0; i < limit; i++) {
			Performer p = spatialModel.findById(records[i].getId());
			if (matchesFilter(p))
				pendingSelection.swapIn(p, false);
		}
		this.elementStore.refreshAll();
		this.elementStore.setFlagged(Integer.MAX_VALUE, false);
	}

	private void selectBySymbol(String symbols) {
		this.pendingSelection.clear();
		AnchorList positions = spatialModel;
		for (int i = 0; i < positions.getCount(); i++) {
			Performer performer = positions.getItem(i);
			// A performer matches when its symbol occurs anywhere in the typed text, so typing
			// several symbols matches each of them.
			if ((matchesFilter(performer)) && (symbols.indexOf(performer.symbol) != -1))
				pendingSelection.swapIn(performer, false);
		}
		this.elementStore.refreshAll();
		this.elementStore.setFlagged(Integer.MAX_VALUE, false);
	}

	private void selectByColor(Color symbolColor) {
		this.pendingSelection.clear();
		AnchorList positions = spatialModel;
		for (int i = 0; i < positions.getCount(); i++) {
			Performer performer = positions.getItem(i);
			// The colour the hint layer gives the performer must equal the picked colour.
			if ((matchesFilter(performer))
					&& (this.editor.getHintLayer().getCellColor(performer)
							.equals(symbolColor)))
				pendingSelection.swapIn(performer, false);
		}
		this.elementStore.refreshAll();
		this.elementStore.setFlagged(Integer.MAX_VALUE, false);
	}

	@Override
	public void onPress(StageMouseEvent event) {
		super.onPress(event);
		if (event.isConsumed())
			return;
		if (!hasActiveElement()) {
			// A click copies the first performer under the pointer into the panel; nothing happens
			// when no performer is hit or it has no record.
			Performer performer = spatialModel.findByFirstMatch(event.getHitPosition());
			if (performer == null)
				return;
			DrillRecord record = this.annotations.findEntry(performer.getId());
			if (record == null)
				return;
			this.labelDialog.setValues(performer.symbol, record.getName(),
					record.getLabel(), this.editor.getHintLayer().getCellColor(performer));
		}
	}

	@Override
	public void onPostPaint(DocumentEvent event) {
		super.onPostPaint(event);
		if (!isRunning()) return;
		// Each paint moves the spatial model and both lists to the group at endIndex and refreshes
		// them, so they follow any change of endIndex.
		spatialModel.selectGroupAt(endIndex);
		selection.setIndex(endIndex);
		selection.refreshAll();
		pendingSelection.setIndex(endIndex);
		pendingSelection.refreshAll();
		this.elementStore.refreshAll();
		this.elementStore.setFlagged(Integer.MAX_VALUE, false);
	}

	@Override
	public void onSettingChanged(SettingEvent event) {
		// Accept ends the tool through finishInteraction; keys not listed go to the superclass.
		if (event.getKey() == "All")
			selectAll();
		else if (event.getKey() == "NameTyped")
			selectByName(event.getStringValue());
		else if (event.getKey() == "ColorPicked")
			selectByColor((Color) event.getObjectValue());
		else if (event.getKey() == "LabelTyped")
			selectByLabel(event.getStringValue());
		else if (event.getKey() == "SymbolTyped")
			selectBySymbol(event.getStringValue());
		else if (event.getKey() == "Include")
			includeSelected();
		else if (event.getKey() == "Exclude")
			excludeSelected();
		else if (event.getKey() == "None")
			clearSelection();
		else if (event.getKey() == "SketchOnly")
			setSketchOnly(event.getBoolValue());
		else if (event.getKey() == "Accept")
			finishInteraction();
		else
			super.onSettingChanged(event);
	}

	@Override
	public boolean startInteraction() {
		if (!super.startInteraction())
			return false;
		this.labelDialog = new ProfileSelToolPanel(this.panel);
		activate(this.labelDialog, LocalizedStrings.getString("tools.ProfileSelTool.13"));
		spatialModel.selectGroupAt(endIndex);
		// The records the name and label searches read (every tool start empties this layer); the
		// reset after the load turns their drawing off and keeps them (the editor's own reset clears).
		this.annotations.syncWithStore();
		this.annotations.setDrawEnabled(false);
		this.elementStore.setFlagged(Integer.MAX_VALUE, true);
		this.elementStore.setFlagged(Integer.MAX_VALUE, false);
		// The confirmed selection is shown active and coloured, the pending matches inactive.
		this.selection.setAllActive(true);
		this.selection.setColoured(true);
		// The matches of the last run's search and its Sketch only (the new panel shows it off) are
		// not carried into this one.
		this.pendingSelection.clear();
		this.sketchOnly = false;
		this.pendingSelection.setAllActive(false);
		// The palette is built once here from the colours present at start.
		this.labelDialog.setPalette(collectColors());
		enableKeys(false);
		setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		this.panel.logAction("ProfileSelectionTool");
		this.labelDialog.focusSymbolField();
		return true;
	}

	@Override
	public void resetInteraction() {
		// The overlay is backed up both before the panel is deactivated and after the superclass
		// reset, and the selection's active and coloured state is set again as startInteraction
		// sets it.
		this.overlay.backupCurrent();
		this.overlay.setAllSelected(true);
		deactivate();
		super.resetInteraction();
		this.overlay.backupCurrent();
		this.selection.setAllActive(true);
		this.selection.setColoured(true);
	}
}
