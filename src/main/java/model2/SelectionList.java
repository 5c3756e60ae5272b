/*
 * Holds copies of performers taken from one drill page, notifying the document controller on each
 * add, remove and non-empty clear. The drill reference is null until refreshSheet runs.
 */
package model2;

import app.drill.TrackList;
import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.drill.PerformerVisuals;

public class SelectionList extends TrackList {

	private DocumentController document;

	private Drill sheet;

	public SelectionList(DocumentController document) {

		this.document = document;
		setEnabled(false);
	}

	public void refreshSheet() {
		sheet = document.document;
	}

	@Override
	public void clear() {
		// Returning early on an empty list avoids a redundant view-change event.
		if (isEmpty()) {
			return;
		}

		removeAllElements();
		document.fireViewChanged();
	}

	public Performer addCell(Performer cell) {
		// The list stores and returns a duplicate rather than the page's own performer.
		Performer copy = Performer.duplicate(cell);
		super.addItem(copy);
		document.fireItemMoved(copy);
		return copy;
	}

	@Override
	public boolean removeItem(Performer cell) {
		boolean removed = super.removeItem(cell);
		document.fireItemResized(cell);
		return removed;
	}

	public boolean selectCells(int row, CellSelection cells) {
		// Clearing first means a missing page leaves the selection empty and returns false.
		clear();
		Page page = sheet.getPage(row);

		if (page == null) {
			return false;
		}

		// --- create a cell list matching a row in drill only
		for (Performer cell : cells) {
			Performer target = page.findMatching(cell);

			// Performers with no match on the page are skipped silently.
			if (target != null) {
				addCell(target);
			}
		}

		return true;
	}

	public boolean selectRow(int row) {
		clear();

		Page page = sheet.getPage(row);

		if (page == null) {
			return false;
		}

		for (Performer cell : page) {
			addCell(cell);
		}

		return true;
	}

	public void highlightRow(int row) {
		// --- set selected row to emphasize
		Page page = sheet.getPage(row);
		if (page != null) {
			// the row's performers take the visuals edited on the copies in this list
			page.updateFrom(this);
			sheet.firePageChanged(row);
		}

	}

	public void visitCells(PerformerVisuals visitor) {
		// Iterates the controller's performer layer, not this list's own items.
		for (Performer cell : document.performerLayer) {
			cell.setTrack(visitor);
		}
	}
}
