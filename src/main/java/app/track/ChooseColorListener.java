/*
 * Forwards the choose-color button's action to PageTabOptionsDialog.chooseColor, which opens a
 * palette-based color chooser starting from the swatch's current color.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* (non-Javadoc)
 * @see java.awt.event.ActionListener
 */
//--------------------------------------------------------------------------------------------------
class ChooseColorListener implements ActionListener
{
	final PageTabOptionsDialog adaptee;

	//----------------------------------------------------------------------------------------------
	ChooseColorListener(PageTabOptionsDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	//----------------------------------------------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The event is dropped here; when the chooser returns no color, chooseColor goes on to ask
		// whether to fall back to the default color.
		this.adaptee.chooseColor();
	}
}
