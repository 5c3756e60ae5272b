/*
 * Runs PageTabOptionsDialog.resetColor when the color swatch is pressed, offering a return to the
 * default tab color.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//--------------------------------------------------------------------------------------------------
class ResetColorListener extends MouseAdapter
{
	final PageTabOptionsDialog adaptee;

	//----------------------------------------------------------------------------------------------
	ResetColorListener(PageTabOptionsDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	//----------------------------------------------------------------------------------------------
	@Override
	public void mousePressed(MouseEvent e)
	{
		// Every press, not only a double click, brings up the reset question; the chooser itself
		// opens only from the choose-color button.
		this.adaptee.resetColor();
	}
}
