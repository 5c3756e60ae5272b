/*
 * Opens a larger text editor for the fifth production note when its area in PageTabOptionsDialog
 * is double-clicked, and copies accepted text back into that area.
 */
package app.track;

import app.core.DisplayUtil;
import app.mideTor.TextInputDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//--------------------------------------------------------------------------------------------------
class ProductionNote5Editor extends MouseAdapter
{
	final PageTabOptionsDialog adaptee;

	//----------------------------------------------------------------------------------------------
	ProductionNote5Editor(PageTabOptionsDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	//----------------------------------------------------------------------------------------------
	@Override
	public void mousePressed(MouseEvent e)
	{
		// Only the second press of a double click opens the editor; all other presses return at
		// once.
		if (e.getClickCount() != 2)	// not double click
		{
			return;		// do nothing
		}

		// Each double click builds a new editor, starting from whatever the area holds now.
		TextInputDialog note5Dialog =
			new TextInputDialog(this.adaptee.project, this.adaptee.note5Area.getText(),
								true,
								"");
		note5Dialog.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
		note5Dialog.setVisible(true);
		// If the edit is not accepted, the area keeps its previous text.
		if (note5Dialog.isAccepted())
		{
			// The note reaches the tab entry only if the user later confirms the whole dialog with
			// save.
			this.adaptee.note5Area.setText(note5Dialog.getText());
		}
	}
}
