package app.mideTor;

import app.drill.SheetEntry;
import app.drill.TabType;

/**
 * An index of -1 marks the settings as not yet valid.
 */
public class ProductionSettings{
		
	/**
	 * -1 keeps isValid false until an index of 0 or more is set.
	 */
	int index = -1 ;
	TabType tab = TabType.StandardTab;
	String filterText = "";
	String sheetName = "";
	String sortColumn = "";
	String sortOrder = "";
	String columnWidths = "";
	String hiddenColumns = "";
	String filterSettings = "";
	String notes = "";
	
	public ProductionSettings() {

	}

	public ProductionSettings(SheetEntry entry) {
		
		index = entry.index;
		tab = entry.tabType;
		filterText = entry.note;
		sheetName = entry.label;
		sortColumn = entry.text1;
		sortOrder = entry.text2;
		columnWidths = entry.text3;
		hiddenColumns = entry.text4;
		filterSettings = entry.text5;
		// Notes come from the entry's number override, not from its note, which fills filterText.
		notes = entry.getNumberOverride();
	}

	/**
	 * Text that is not an integer, or null, leaves the previous index unchanged; " 3 " gives 3.
	 */
	public void setIndexFromText(String text) {
		try {
			// trim on null throws, and the catch takes that too. Text out of int range also keeps
			// the old index; "-2" parses and makes the settings invalid.
			index = Integer.parseInt(text.trim());
		}catch(Exception be) {}
	}
		
	public boolean isValid() {
		return index >= 0;
	}
	
}
