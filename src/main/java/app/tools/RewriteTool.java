/*
 * Drives a multi-page editing tool that groups performers on each page by their current shape
 * code. It then either interpolates spacing patterns across the pages in between or inserts one
 * new performer on every page. collectValues fills groups with the distinct codes per page.
 * currentIndex, previousIndex and elementIndex then walk those groups: advance steps through a
 * page's codes before nextGroupIndex moves to a later page. Setting events (Cancel, Hole,
 * Equalize) trigger each step, and reverse plus mode choose the path. configure and then
 * startInteraction must run first, since they set endIndex, take the history snapshot and build
 * the status panel that updateStatus writes to.
 */
package app.tools;

import app.dallebex.RewriteToolPanel;

import app.track.TrackEvent;

import app.ui.SettingEvent;

import app.drill.Drill;

import app.drill.Performer;

import app.geom.PatternVector;

import app.tool.ToolButton;

import app.core.LocalizedStrings;

import app.core.MainController;

import model2.CellSelection;

import model2.DocumentController;

import java.awt.Cursor;
import java.util.Vector;

/**
 * Tool for interpolating and inserting performers across pages.
 */

public class RewriteTool extends ToolButton {

	private RewriteToolPanel statusBar;
	private Drill sourceModel;
	/**
	 * Mirrors the state last set by applyState, so repeated calls with the same value do nothing.
	 */
	private boolean active = true;
	/**
	 * Page being worked on; -1 once nextGroupIndex runs past the last page, which ends every step
	 * loop.
	 */
	private int currentIndex = 0;
	/**
	 * Position inside the group at currentIndex whose code valueOfGroup returns.
	 */
	private int elementIndex = 0;
	/**
	 * Page handled before currentIndex; pages strictly between the two are what interpolate fills.
	 */
	private int previousIndex = 0;
	private boolean reverse;
	private int mode;
	/**
	 * One Vector of Long shape codes per page index, as visited by
	 * spatialModel.selectGroupAt(page).
	 */
	private final Vector groups = new Vector();
	
	public RewriteTool (DocumentController document, MainController controller) {
		
		super("RewriteTool",
			 8,
			 document,
			 controller);
	    this.setEnabled(true);
	    this.setVisible(false);
	    this.displayName=LocalizedStrings.getString("tools.RewriteTool.1");
	    this.setFeedbackEnabled(false);
	}

	/**
	 * originIndex becomes endIndex, the page the clipboard is pinned to and where applyState
	 * re-activates the overlay.
	 */
	public void configure(boolean reverse, int mode, Drill sourceDrill, int originIndex) {
		
		this.reverse = reverse;
		this.mode = mode;
		this.sourceModel = sourceDrill;
		this.endIndex = originIndex;
	}
	
	private long valueAt(Vector v, int i) {
		
		return ((Long)v.elementAt(i)).longValue();
	}
	
	private long getValue(int group, int idx) {
		
		return valueAt((Vector)groups.elementAt(group), idx);
	}
	
	private long valueOfGroup(int idx) {
		
		// idx picks the group but the element comes from the shared elementIndex, so the result
		// depends on how far advance has stepped.
		return getValue(idx, elementIndex);
	}
	
	/**
	 * Add a code number to group idx unless the group already holds it.
	 */
	private void addValue(int idx, long code) {

		// Groups are created only by appending, so empty groups are added up to idx;
		// collectValues calls it with pages in ascending order.
		while (idx >= groups.size()) groups.addElement(new Vector());
		Vector v = (Vector)groups.elementAt(idx);
		for (int i = 0; i < v.size(); i++) {
			if (valueAt(v, i) == code) return;
		}
		v.addElement(new Long(code));
	}
	
	/**
	 * Assemble a table of all the code values to be matched. 
	 */
	private void collectValues() {
		
		int m = overlay.clipboard.size();
		// Ends at the first page selectGroupAt rejects; a page with no matches gets a group only
		// as empty padding for a later page.
		for (int page = 0; spatialModel.selectGroupAt(page); page++) {
			for (int i = 0; i < m; i++) {
				Performer p = spatialModel.findMatching(overlay.clipboard.getItem(i));
				if (p != null) addValue(page, p.getCurrentShape());
			}	
		}
	}
	
	private int nextGroupIndex() {
		
		// Returns the next page after currentIndex with a primary guide cell, else the last page,
		// or -1 when already on the last page. Example with 6 pages and cells on 2 and 4: from 0
		// it gives 2, from 4 it gives 5, from 5 it gives -1.
		previousIndex = currentIndex;
		int lastIndex = editor.getPageCount();
		if (currentIndex == lastIndex - 1) return -1;
		
		for (int i = currentIndex + 1; i < lastIndex; i++) {

			if (editor.getGuideLayer().getCellInPrimary(i) != null) return i;
		}
		return lastIndex - 1;
	}
	
	/**
	 * Prepare to go on to the next index.
	 */
	private void advance() {
		
		// While codes remain on the page only elementIndex moves, and previousIndex keeps its old
		// value.
		Vector v = (Vector)groups.elementAt(currentIndex);
		elementIndex++;
		if (elementIndex >= v.size()) {
			elementIndex = 0;
			currentIndex = nextGroupIndex();
		}
	}
	
	/**
	 * Select the page of the group and pass the group's code
	 * to the selection model.
	 */
	private void applyGroup(int idx) {

		spatialModel.selectGroupAt(idx);
		spatialModel.deselectAll();
		selectionModel.clear();
		selectionModel.rebuildFor(valueOfGroup(idx));
	}
	
	/**
	 * Remove all highlighted Performers.
	 */
	private void removeMarked() {
		
		// Counts down so removing an item does not shift the ones not yet visited.
		for (int i = spatialModel.getCount() - 1;  i >= 0; i--) {
			
			Performer p = spatialModel.getItem(i);
			if (p.isHighlighted()) spatialModel.removeItem(p);
		}
	}
	
	/**
	 * Remove all performers from a group except those matching group idx.
	 */
	private void removeOthers(int idx) {
		
		long code = valueOfGroup(idx);
		for (int i = spatialModel.getCount() - 1;  i >= 0; i--) {
			
			Performer p = spatialModel.getItem(i);
			if (p.getCurrentShape() != code) spatialModel.removeItem(p);
		}
	}
	
	private float distance() {
		
		// Distance from the first item to the first item not highlighted; the scan includes item 0
		// itself, and 0 is returned when all are highlighted.
		Performer p1 = spatialModel.getItem(0);
		int n = spatialModel.getCount();
		for (int i = 0; i < n; i++) {
			
			Performer p2 = spatialModel.getItem(i);
			if (!p2.isHighlighted()) return p1.position.distanceTo(p2.position);
		}
		return 0;
	}
	
	private CellSelection buildSnapshot(int idx) {
		
		// The snapshot holds only page idx's performers whose shape equals the group's code,
		// because removeOthers deletes the rest first.
		CellSelection sel = new CellSelection(editor);
		sel.setSilent(true);
		sel.setColoured(false);
		this.spatialModel.selectGroupAt(idx);
		spatialModel.deselectAll();
		removeOthers(idx);
		int n = spatialModel.getCount();
		for (int i = 0; i < n; i++) {
			sel.addItem(spatialModel.getItem(i));
		}
		return sel;
	}
	
	/**
	 * Return a pattern vector for the group at idx.
	 */
	private PatternVector evaluate(int idx, CellSelection sel) {
		
		spatialModel.selectMatching(idx, sel);
		PatternVector pattern = new PatternVector();
		// The bias is measured before removeMarked drops the highlighted items; the n items left
		// then give n-1 neighbour gaps.
		pattern.bias = distance();
		removeMarked();
		int n = spatialModel.getCount() - 1;
		
		for (int i = 0; i < n; i++) {
			Performer p1 = spatialModel.getItem(i);
			Performer p2 = spatialModel.getItem(i + 1);
			pattern.append(p1.position.distanceTo(p2.position));
		}
		return pattern;
	}
			
	/**
	 * Scale the vector so that its total matches the measured length of the selection.
	 */
	private PatternVector scale(PatternVector pattern) {
		
		// Example: a measured length of 10 and a pattern total of 5 give a factor of 2.
		return pattern.scale(selectionModel.measureLength(false) / pattern.total());
	}
	
	private void interpolate() {
		
		int n = currentIndex - previousIndex;
		// A gap of 0 or 1 pages leaves nothing in between to fill.
		if (Math.abs(n) <= 1) return;
		CellSelection sel = buildSnapshot(currentIndex);
		PatternVector pPattern1 = evaluate(currentIndex, sel);
		PatternVector pPattern0 = evaluate(previousIndex, sel);
		PatternVector pv;
		float fraction = 1;
		
		// Each page gets pPattern0 + (pPattern1 - pPattern0) * fraction / n, rescaled to its
		// measured length. Example: previousIndex 2 and currentIndex 5 give n = 3, so page 3 uses
		// 1/3 and page 4 uses 2/3.
		for (int i = previousIndex + 1; i < currentIndex; i++) {
			
			spatialModel.selectMatching(i, sel);
			editor.updateViewport();
			selectionModel.rebuild();
			if (reverse) removeMarked();
			pv = pPattern1.subtract(pPattern0);
			pv = pv.scale(fraction / n);
			pv = pv.plus(pPattern0);
			pv = scale(pv);
			selectionModel.assignAnchors(pv);
			editor.beginSelect(i);
			fraction++;
		}
	}
	
	private void applyState(boolean val) {
		
		if (val && active) return;
		if (!val && !active) return;
		// Reached only when val differs from active; the clipboard is pasted back into
		// overlay.current on page endIndex with every item set to val.
		spatialModel.selectGroupAt(endIndex);
		overlay.current.clear();
		overlay.pasteClipboard();
		overlay.current.setIndex(endIndex);
		overlay.current.setAllActive(val);
		active = val;
	}
	
	private void updateStatus() {
		
		if (currentIndex == -1) return;
		// The overlay is active only while on page endIndex.
		applyState(currentIndex == endIndex);
		applyGroup(currentIndex);
		if (currentIndex < 0) return;
		String s = "";
		// Shows one page when nothing was skipped, else the range previousIndex+1 to currentIndex.
		if (currentIndex == previousIndex) {
			
			s = LocalizedStrings.getString("tools.RewriteTool.0") + currentIndex;
			
		} else {
			s = LocalizedStrings.getString("tools.RewriteTool.5") + (previousIndex + 1) + LocalizedStrings.getString("tools.RewriteTool.6") + currentIndex;
		}
		statusBar.setMessage(s);
	}
	
	private void reloadCandidates() {

		// Replaces the model's items with the clipboard's; used in reverse mode before selection
		// starts.
		spatialModel.clear();
		for (int i = 0; i < overlay.clipboard.size(); i++) {
			spatialModel.addItem(overlay.clipboard.getItem(i));
		}
		editor.refreshPerformers();
	}
	
	private void stepHole() {
		
		interpolate();
		advance();
		updateStatus();
		if (currentIndex != -1) return;
		finishInteraction();
	}
	
	private void relax() {
		
		selectionModel.rebuild();
		removeMarked();
		selectionModel.fitToAnchors();
	}

	private void runEqualize() {
		
		collectValues();
		// Repeats until stepOnce reports that the last page is done.
		while (stepOnce()) {}
	}
	
	private boolean stepOnce() {	

		// Reduces the page to the current group's performers, fits them to their anchors, then
		// interpolates the skipped pages before moving on.
		spatialModel.selectGroupAt(currentIndex);
		spatialModel.deselectAll();
		removeOthers(currentIndex);
		relax();
		editor.beginSelect(currentIndex);
		interpolate();
		advance();
		updateStatus();
		if (currentIndex != -1) return true;
		finishInteraction();
		return false;
	}
	
	private int findPairIndex() {
		
		// Requires at least two items in overlay.clipboard. Finds where the first performer sits next
		// to the second and returns the index after the pair's first element, so an insert lands
		// between them; 0 if the pair is not adjacent.
		Performer p0 = overlay.clipboard.getItem(0);
		Performer p1 = overlay.clipboard.getItem(1);
		int n = spatialModel.getCount();
		
		for (int i = 0; i < n; i++) {

			Performer pi = spatialModel.getItem(i);
			// Example: model [X, p1, p0] returns 2 and [p0, p1] returns 1; both point at the later
			// slot of the pair.
			if (pi.sameIdAs(p0)) {
				if (i > 0) {
					Performer pBefore = spatialModel.getItem(i - 1);
					if (pBefore.sameIdAs(p1)) return i;
				}
				if (i < n - 1) {
					Performer pAfter = spatialModel.getItem(i + 1);
					if (pAfter.sameIdAs(p1)) return i + 1;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Insert a new Performer at the given index.
	 */
	private void insertValue(int index, long code) {
		
		// Shape code is read from the first item before the insert, and stays 0 if there is none.
		long offsetCode = 0;
		Performer p0 = spatialModel.getItem(0);
		if (p0 != null) offsetCode = p0.getCurrentShape();
		Performer p = new Performer();
		p.setId(null, code);
		spatialModel.insertItem(p, index);
		int n = spatialModel.getCount();
		
		// Every item, the new one included, ends with rank 0 and that same shape code.
		for (int i = 0; i < n; i++) {
			p0 = spatialModel.getItem(i);
			p0.setCurrentRank(null, (short) 0);
			p0.setCurrentShape(null, offsetCode);
		}
	}
		
	private boolean processValue(long code) {

		CellSelection sel = buildSnapshot(currentIndex);
		// Unlike interpolate, the loop includes currentIndex; with previousIndex -1 from
		// startEqualize, the first call covers page 0 only.
		for (int i = previousIndex + 1; i <= currentIndex; i++) {

			spatialModel.selectMatching(i, sel);
			editor.updateViewport();
			selectionModel.rebuild();
			insertValue(findPairIndex(), code);
			selectionModel.fitToAnchors();
			editor.beginSelect(i);
		}
		advance();
		updateStatus();
		if (currentIndex != -1) return true;
		finishInteraction();
		return false;
	}
	
	private void startEqualize() {
		
		collectValues();
		previousIndex = -1;
		currentIndex = 0;
		// Drawn once, so the same new performer number is inserted on every page.
		long code = sourceModel.nextPerformerNumber();
		while (processValue(code)) {}
	}
	
	private void cancel() {
		
		cancelInteraction();
	}
	
	@Override
	public void onSettingChanged(SettingEvent e) {
		
		super.onSettingChanged(e);
		// Hole finishes at once in mode 2. Equalize inserts when not reverse, runs all steps in
		// reverse mode 1 and takes one step otherwise.
		if (e.getKey() == "Cancel") {
			cancel();
		} else {	
			if (e.getKey() == "Hole") {
				if (mode == 2) {
					finishInteraction();
				} else {
					stepHole();
				}
			} else if (e.getKey() == "Equalize") {
					if (!reverse) {
						startEqualize();
					} else if (mode == 1) {
						runEqualize();
					} else {
						stepOnce();
					}
			}
		}
	}
	
	@Override
	public void applyRange(TrackEvent e) {
		
		super.applyRange(e);
		// A range change ends any running interaction, restoring its pending snapshot.
		cancelInteraction();
	}
	
	/**
	 * @return true if the start was successful.
	 */
	@Override
	public boolean startInteraction() {
		
		if (!super.startInteraction()) return false;
		
		// Taken before any edit, so cancelInteraction can restore it and finishInteraction commits
		// it.
		this.history.takeSnapshot(null, this.displayName);
		statusBar = new RewriteToolPanel(panel);
		activate(statusBar, LocalizedStrings.getString("tools.RewriteTool.14"));
		setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		overlay.backupCurrent();
		overlay.backupCurrent();
		overlay.clipboard.setIndex(endIndex);
		overlay.current.setAllActive(false);
		overlay.clipboard.setAllActive(false);
		spatialModel.setFlagsPartial(true, false);
		selectionModel.setVisible(true);
		previousIndex = 0;
		currentIndex = 0;
		if (reverse) reloadCandidates();
		spatialModel.selectModelItems();
		
		// Reverse mode 2 offers Equalize, reverse mode 1 and non-reverse offer Hole, and any other
		// reverse mode collects codes and shows the first group at once.
		if (reverse) {
			if (mode == 2) {
				statusBar.enableEqualize();
			} else if (mode == 1) {
				statusBar.enableHole();
			} else {
				collectValues();
				updateStatus();
			}
		} else {
			statusBar.enableHole();
		}
		// Keys and toolbar stay disabled until resetInteraction re-enables the toolbar.
		enableKeys(false);
		toolbar.setEnabled(false);
		return true;
	}
	
	@Override
	public void resetInteraction() {

		deactivate();
		toolbar.setEnabled(true);
		overlay.current.setAllActive(true);
		editor.relayout();
		editor.commitEdits();
		super.resetInteraction();
	}
	
	@Override
	public void cancelInteraction() {
		
		// Does nothing unless running, so a second cancel is harmless.
		if (!this.isRunning()) return;
		
		if (history.hasPendingSnapshot()) this.history.restorePendingSnapshot(false);
		this.history.discardPendingSnapshot();
		super.cancelInteraction();
	}
	
	@Override
	public void finishInteraction() {
		
		if (!this.isRunning()) return;
		// Only reverse mode commits editor changes here; applyState(true) then re-activates the
		// overlay on page endIndex if it was inactive.
		if (this.reverse) editor.commitChanges();
		this.history.commitPendingSnapshot(true);
		applyState(true);
		super.finishInteraction();
	}
}
