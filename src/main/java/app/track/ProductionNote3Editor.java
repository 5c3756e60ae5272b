/*
 * Opens a larger text editor for the third production note when its area in PageTabOptionsDialog
 * is double-clicked, and copies accepted text back into that area.
 */
package app.track;

import app.core.DisplayUtil;
import app.mideTor.TextInputDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//--------------------------------------------------------------------------------------------------
class ProductionNote3Editor extends MouseAdapter
{
	final PageTabOptionsDialog adaptee;

	//----------------------------------------------------------------------------------------------
	ProductionNote3Editor(PageTabOptionsDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	//----------------------------------------------------------------------------------------------
	@Override
	public void mousePressed(MouseEvent e)
	{
		// getClickCount is 2 only on the second press of a double click; single presses and the
		// third press of a triple click return here.
		if (e.getClickCount() != 2)	// not double click
		{
			return;		// do nothing
		}

		// The editor starts from the area's current text, so repeated edits build on each other.
		TextInputDialog note3Dialog =
			new TextInputDialog(this.adaptee.project, this.adaptee.note3Area.getText(),
								true,
								"");
		note3Dialog.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
		note3Dialog.setVisible(true);
		// Only an accepted edit replaces the area's text; otherwise the note is left as it was.
		if (note3Dialog.isAccepted())
		{
			// This changes only the area; the tab entry receives the text later, when save runs.
			this.adaptee.note3Area.setText(note3Dialog.getText());
		}
	}
}
