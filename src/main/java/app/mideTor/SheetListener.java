package app.mideTor;

/**
 * Receives what happens on the production sheet (ProductionPanel). A chosen row is passed on as a
 * range of counts (sheetChanged); a marker moved onto a set is passed on with that set's entry
 * (onSelectionChanged). Subclasses override the ones they need.
 */
public abstract class SheetListener {

	/** A row of the sheet was chosen. */
	public void selectionChanged(ProductionSheetEvent event) {
		sheetChanged(new SheetEvent(event.getSource(), event.isAdjusting(),
				event.getPageNumber(), event.getRangeEnd()));
	}

	/** The marker moved to a count of the sheet. */
	public void markerMoved(ProductionSheetEvent event) {
		onSelectionChanged(event);
	}

	public void onSelectionChanged(ProductionSheetEvent event) {
	}

	public void sheetChanged(SheetEvent event) {
	}
}
