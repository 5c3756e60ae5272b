/*
 * Checks the page-number field after each key release and rejects any text that is not a whole
 * number of at least one. On rejection it shows an error message and empties the field.
 */
package app.track;

import R.MessageDialog;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.JOptionPane;

//--------------------------------------------------------------------------------------------------
class PageNumberKeyListener extends KeyAdapter
{
	/**
	 * Package-private dialog reference whose pageNumberField this listener reads and clears.
	 */
	final PageTabOptionsDialog adaptee;

	//----------------------------------------------------------------------------------------------
	PageNumberKeyListener(PageTabOptionsDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	//----------------------------------------------------------------------------------------------
	@Override
	public void keyReleased(KeyEvent e)
	{
		// A lone minus sign is left alone and raises no error, and an empty field is also skipped
		// by the length test below.
		if (this.adaptee.pageNumberField.getText().equalsIgnoreCase("-"))
		{
			// do nothing
		}
		else if (this.adaptee.pageNumberField.getText().length() > 0 &&
			isBelowOneOrInvalid(this.adaptee.pageNumberField.getText()))
		{
			// Examples: "0" or "-3" parse below one, "abc" or " 5" fail to parse, and all of them
			// land here; "12" passes and is kept.
			MessageDialog.showMessage(DisplayUtil.getMainFrame(),
									  LocalizedStrings.getString("track.PageTabOptions.16"),
									  LocalizedStrings.getString("track.PageTabOptions.18"),
									  JOptionPane.ERROR_MESSAGE);
			this.adaptee.pageNumberField.setText("");	// clear it out
		}
	}

	//----------------------------------------------------------------------------------------------
	private static boolean isBelowOneOrInvalid(String text)
	{
		try
		{
			// Text too large for an int, such as "99999999999", throws NumberFormatException and
			// so counts as invalid.
			return Integer.parseInt(text) < 1;
		}
		catch (NumberFormatException ex)
		{
			return true;
		}
	}
}
