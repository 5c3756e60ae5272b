package app.mideTor;

import app.drill.SheetEntry;
import app.drill.TabType;

/**
 * An index of -1 marks the settings as not yet valid.
 */
public class ProductionSettings{
		
	int index = -1 ;
	TabType tab = TabType.StandardTab;
	String measures = "";
	String title = "";
	String note1 = "";
	String note2 = "";
	String note3 = "";
	String note4 = "";
	String note5 = "";
	String tempo = "";
	
	public ProductionSettings() {

	}

	public ProductionSettings(SheetEntry entry) {
		
		index = entry.index;
		tab = entry.tabType;
		measures = entry.note;
		title = entry.label;
		note1 = entry.text1;
		note2 = entry.text2;
		note3 = entry.text3;
		note4 = entry.text4;
		note5 = entry.text5;
		// The tempo comes from the entry's number override, not from its note, which fills measures.
		tempo = entry.getNumberOverride();
	}

	/**
	 * Text that is not an integer, or null, leaves the previous index unchanged; " 3 " gives 3.
	 */
	public void setIndexFromText(String text) {
		try {
			index = Integer.parseInt(text.trim());
		}catch(Exception be) {}
	}
		
	public boolean isValid() {
		return index >= 0;
	}
	
}
