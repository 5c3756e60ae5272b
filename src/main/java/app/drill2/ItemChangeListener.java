/*
 * Item listener that passes every item event to onFormatChanged of a SaveFileDialog2.
 */
package app.drill2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/*******************************************************************************
* Forwards item state changes to the dialog.
*******************************************************************************/

class ItemChangeListener implements ItemListener
	{
	final SaveFileDialog2 owner;

	ItemChangeListener(SaveFileDialog2 d)
		{
		this.owner = d;
		}
	
	public void itemStateChanged(ItemEvent e)
		{
		// Receives both SELECTED and DESELECTED events; each is passed on unchanged.
		owner.onFormatChanged(e);
		}
	}
