/*
 * Selection listener that forwards every list selection event to onSelectionChanged of a
 * SaveFileDialog2.
 */
package app.drill2;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*******************************************************************************
* Forwards list selection changes to the dialog.
*******************************************************************************/

class ListChangeListener implements ListSelectionListener
	{
	final SaveFileDialog2 owner;

	ListChangeListener(SaveFileDialog2 d)
		{
		this.owner = d;
		}
	
	public void valueChanged(ListSelectionEvent e)
		{
		// Adjusting events, with getValueIsAdjusting true, are passed on too; nothing is filtered
		// here.
		owner.onSelectionChanged(e);
		}
	}
