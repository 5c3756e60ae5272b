package model2;

import app.core.LocalizedStrings;
import app.drill.Drill;
import app.drill.NodeList;
import app.drill.Page;
import app.drill.PageTabList;
import app.drill.Performer;
import app.drill.SheetEntry;
import app.drill.TabType;

public class SketchController {

	private DocumentController document;

	private Drill sheet;



	private AnchorList clipboard;



	private boolean suspended = false;

	public SketchController(DocumentController document) {
		this.document = document;
		
	}

	public void attachSheet() {
		sheet = document.document;
		clipboard = document.performerLayer;
	}

	/**
	 * Sets each entry's index to its list position; call this after every add or remove so indexes
	 * stay dense, 0 to size - 1.
	 */
	private void renumberEntries(PageTabList tabs) {
		for (int i = 0; i < tabs.size(); i++) {
			tabs.getTab(i).index = i;
		}
	}

	private void fillMissingEntries(NodeList nodes, PageTabList tabs) {
		// Walks from the highest page number down, adding a blank entry for every page that has
		// none; the sort afterwards puts the new entries in page order.
		for (int i = nodes.size() - 1; i >= 0; --i) {
			if (null == tabs.findByPageNumber(i)) {
				SheetEntry entry = new SheetEntry(tabs);
				entry.index = i;
				tabs.add(entry);
			}
		}

		// Entries were appended out of order above, so the list must be sorted before any
		// index-based lookup.
		tabs.sortTabs();
	}

	protected void setSuspended(boolean suspended) {
		// Repeating the current state is a no-op, so listeners hear only real transitions.
		if (this.suspended == suspended) {
			return;
		}

		this.suspended = suspended;
		this.document.fireDrawComplete();
	}

	public boolean isBusy() {
		// Busy while drawing is suspended or while the sheet reports itself reverted.
		return suspended || sheet.isReverted();
	}

	public boolean isRowLocked(int row) {
		Page page = sheet.getPage(row);
		// A row with no page counts as unlocked instead of failing.
		return (page == null) ? false : page.hasSelectedItems();
	}

	public boolean isRowProtected(int row) {
		Page page = sheet.getPage(row);
		return (page == null) ? false : page.hasUniformSelection();
	}

	public Performer firstSelectedCell(int row) {
		// Returns the first performer in the row that reports failure, or null if there is none.
		Page page = sheet.getPage(row);

		if (page == null) {
			return null;
		}

		for (Performer performer : page) {
			if (performer.isFailed()) {
				return performer;
			}
		}

		return null;
	}

	public boolean hasSheet() {
		return sheet.hasParent();
	}

	public String getSheetName() {
		// Without a parent drill, the localized placeholder title is shown.
		return hasSheet() ? sheet.getParentDrill().getTitle()
				: LocalizedStrings.getString("workarea.WaSketchWorker.1");
	}

	public int getRowCount() {
		return hasSheet() ? sheet.getParentDrill().getPageCount() : 0;
	}

	public SheetEntry getEntry(int row) {
		return hasSheet() ? sheet.getParentDrill().getStepList().getTab(row)
				: null;
	}

	public void selectRow(int row) {
		// --- add the row selection: copies of the layer's performers in mode 4 (sketch points),
		// laid out in mode 4 first (one new group of this drill), as insertSheet does; their ids
		// are cleared first, as the Paste tool's new copies are, so each point takes an id of this
		// drill rather than one of its performers'
		clipboard.linkAll();
		clipboard.applyDefaultLayout((byte) 4);
		Page page = sheet.getPage(row);
		page.copyFrom(clipboard, (byte) 4);
	}

	public boolean deselectRow(int row) {
		if (!hasSheet()) {
			return false;
		}

		Page page = sheet.getParentDrill().getPage(row);

		if (!clipboard.selectGroup(page)) {
			return false;
		}

		clipboard.relink(false);
		return true;
	}

	public boolean canDeleteRow(int row) {
		if (!hasSheet()) {
			return false;
		}

		Page page = sheet.getParentDrill().getPerformerSets().getTrack(row);
		return document.getMarkerLayer().setFromGroup(page);
	}

	public Drill insertSheet(CellSelection host, String name) {
		if (!hasSheet()) {
			return null;
		}

		// --- get the editing sheet as an active tab/sheet
		Drill drill = sheet.getParentDrill();
		NodeList nodes = drill.getPerformerSets();
		PageTabList tabs = drill.getStepList();
		// Every existing page must have an entry before the new page and its entry are appended,
		// or entry indexes would drift from page positions.
		fillMissingEntries(nodes, tabs);
		clipboard.setItemsFrom(host);
		clipboard.resetAll();
		clipboard.relink(false);
		clipboard.applyLayout(drill, (byte) 4);
		Page page = new Page(drill);
		nodes.add(page);
		// The new page is added to the node list before placement, so placePage sees it as part of
		// the drill; its items are sketch points (mode 4), as selectRow places them.
		page.copyFrom(clipboard, (byte) 4);
		SheetEntry entry = new SheetEntry(tabs);
		entry.label = name;
		tabs.add(entry);
		// The new entry was appended without an index; renumbering gives it the last position,
		// matching the new page.
		renumberEntries(tabs);
		return drill;
	}

	public Drill copySheet(Drill source, boolean includeSubTabs) {
		NodeList nodes = source.getPerformerSets();
		PageTabList tabs = source.getStepList();
		// --- get the editing sheet as an active tab/sheet
		PageTabList sourceTabs = sheet.getStepList();
		// Missing entries are filled in the target drill, not in the editing sheet whose entries
		// are iterated.
		fillMissingEntries(nodes, tabs);

		for (SheetEntry entry : sourceTabs) {
			// --- attach the sheet's next page to the clipboard
			Page page = sheet.getPage(entry.index);

			// Entries with no page are skipped, as are sub-tabs unless includeSubTabs is set.
			if (page == null || (entry.isSubTab() && !includeSubTabs)) {
				continue;
			}

			clipboard.selectGroup(page);
			clipboard.setAllActive(true);
			clipboard.relink(false);
			clipboard.applyLayout(source, (byte) 4);

			// --- paste new items to new sheet page and sketch entry
			Page newPage = new Page(source);
			nodes.add(newPage);

			newPage.copyFrom(clipboard, (byte) 4);

			// Each copy gets a new entry cloned from the source entry, forced to a standard tab
			// even if the original was a sub-tab.
			SheetEntry newEntry = new SheetEntry(tabs, entry, true);
			newEntry.tabType = TabType.StandardTab;
			tabs.add(newEntry);
			// Renumbering inside the loop keeps indexes dense after each append.
			renumberEntries(tabs);
		}

		return source;
	}

	public Drill duplicateSheet(boolean includeSubTabs) {
		if (!hasSheet()) {
			return null;
		}

		Drill drill = sheet.getParentDrill();
		return copySheet(drill, includeSubTabs);
	}

	public Drill removeSheetAt(int index) {
		if (!hasSheet()) {
			return null;
		}

		// --- get the editing sheet as an active tab/sheet
		Drill drill = sheet.getParentDrill();
		NodeList nodes = drill.getPerformerSets();
		PageTabList tabs = drill.getStepList();

		// Checks against the page count; the entry list is assumed to be the same length, since
		// both are removed at the same index.
		if (index < 0 || index >= nodes.size()) {
			return null;
		}

		nodes.remove(index);
		tabs.remove(index);
		renumberEntries(tabs);
		return drill;
	}

}
