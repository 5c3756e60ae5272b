/*
 * Forwards performer selection calls to the controller's drill, cached at construction;
 * refreshSheet re-reads it after the controller swaps drills.
 */
package model2;

import app.drill.Drill;
import app.drill.Performer;

public class ActiveObjectSetter {

	private DocumentController document;

	private Drill sheet;

	public ActiveObjectSetter(DocumentController document) {
		this.document = document;
		this.sheet = document.document;
	}

	public void refreshSheet() {
		sheet = document.document;
	}

	public void setCellIndex(Performer cell, int index) {
		if (null == cell) {
			// A null performer is passed to the drill as id -1.
			setIndexAt(-1, index);
		} else {
			setIndexAt(cell.getId(), index);
		}
	}

	public void setIndexAt(long id, int index) {
		sheet.setSelectedId(id, index);
	}

	public boolean containsCell(Performer cell) {
		return sheet.isSelected(cell);
	}

}
