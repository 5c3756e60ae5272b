/*
 * Opens a text input dialog on a double click in the first note area and writes the text back only
 * when the dialog is accepted.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.core.DisplayUtil;
import app.mideTor.TextInputDialog;

class ProductionNote1Editor extends MouseAdapter {
	ProductionNote1Editor(PageTabOptionsDialog owner) {
		super();
		this.owner=owner;
	}
	public void mousePressed(MouseEvent evt) {
		// Single clicks are ignored so normal editing in the area is undisturbed.
		if (evt.getClickCount()!=2) return;
		TextInputDialog dialog=new TextInputDialog(owner.project, owner.note1Area.getText(),true,"");
		dialog.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
		dialog.setVisible(true);
		if (dialog.isAccepted()) {
			owner.note1Area.setText(dialog.getText());
		}
	}
	final PageTabOptionsDialog owner;
}
