/*
 * Copies symbol and color choices from a list of template performers onto the matching performers
 * across a range of drill pages, signalling each page that changed. The drill reference stays null
 * until refreshSheet runs, so it must be called before any other method.
 */
package model2;

import app.drill.TrackList;
import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;

import java.awt.Color;

public class CellAttributeApplier {

	private DocumentController document;

	private Drill sheet;

	public CellAttributeApplier(DocumentController document) {

		this.document = document;

	}

	public void refreshSheet() {
		sheet = document.document;
	}

	public Color getCellColor(Performer cell) {
		return cell.getColor(sheet);
	}

	public void setCellColor(Performer cell, Color color) {
		cell.colorIndex = sheet.findColorIndex(color);
	}

	public void applyCellAttributes(TrackList cells, int from, int to) {
		int size = cells.size();

		if (size == 0) {
			return;
		}

		int labelChanged = 0;

		// --- iterate over each selected cell and change all in sheet row
		for (int row = from; row <= to; ++row) {
			int rowChanged = 0;
			Page page = sheet.getPage(row);

			if (page == null) {
				continue;
			}

			for (int j = 0; j < size; ++j) {
				// --- check for symbol selection
				Performer cell = cells.getItem(j);
				Performer target = page.findMatching(cell);

				if (target == null) {
					continue;
				}

				// A blank symbol means no symbol choice; a new symbol re-assigns the track only in
				// the first page of the range, and only when the controller has a theme.
				if (cell.symbol != ' '
						&& (target.symbol != cell.symbol)) {
					target.symbol = cell.symbol;
					rowChanged = 1;

					// --- redefine label in first row
					if (row == from && document.theme != null) {
						if (target.assignTrack(target.symbol, sheet,
								document.theme.getEquipmentList())) {
							labelChanged = 1;
						}
					}
				}

				// --- check for color selection
				if (cell.colorIndex >= 0) {
					// A negative color index means no color choice, so the target keeps its color.
					target.colorIndex = cell.colorIndex;
					rowChanged = 1;
				}
			}

			// --- if modified, update row
			if (rowChanged != 0) {
				// --- signal an update for this changed row
				sheet.modified = true;
				sheet.fireRowChanged(row);
			}
		}

		// --- reset cached labels if renamed
		if (labelChanged != 0) {
			sheet.modified = true;
			// Cached notes are cleared once, after all pages are done, not once per page.
			sheet.clearNotes();
		}
	}

	public void applyCellAttributesToAll(TrackList cells) {
		// An empty drill gives the range 0 to -1, so the page loop never runs.
		applyCellAttributes(cells, 0, sheet.getPageCount() - 1);
	}

	public void applyToSelection() {
		applyCellAttributesToAll(document.performerLayer);
	}

	public void applyToRows(int from, int to) {
		applyCellAttributes(document.performerLayer, from, to);
	}

}
