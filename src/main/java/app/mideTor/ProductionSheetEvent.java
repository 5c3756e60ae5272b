package app.mideTor;

import java.util.EventObject;

import app.drill.SheetEntry;

/**
 * An event of the production sheet: the count (page) it is about, the tab layer shown, and the
 * set entry at that count when there is one. It keeps whether the sheet was still adjusting its
 * selection, and the count where the next set starts.
 */
public class ProductionSheetEvent extends EventObject {
	private final String type;
	private final int page;
	private final int tab;
	private final SheetEntry entry;
	private final boolean adjusting;
	private final int rangeEnd;

	public ProductionSheetEvent(ProductionPanel source, String type, int page, int tab) {
		this(source, type, page, tab, null);
	}

	public ProductionSheetEvent(ProductionPanel source, String type, int page, int tab, SheetEntry entry) {
		super(source);
		this.type = type;
		this.page = page;
		this.tab = tab;
		this.entry = entry;
		this.adjusting = source.adjusting;
		SheetEntry next = source.markerSet == null ? null : source.markerSet.getTabAfter(page);
		this.rangeEnd = next == null ? page : next.index;
	}

	public String getType() {
		return type;
	}

	public int getPageNumber() {
		return page;
	}

	public SheetEntry getEntry() {
		return entry;
	}

	public int getTabIndex() {
		return tab;
	}

	boolean isAdjusting() {
		return adjusting;
	}

	int getRangeEnd() {
		return rangeEnd;
	}
}
