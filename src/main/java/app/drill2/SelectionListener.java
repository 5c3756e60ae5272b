/*
 * Selection listener on SaveFileDialog's file list that forwards each event, adjusting ones
 * included, to onSelectionChanged.
 */
package app.drill2;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*******************************************************************************
* Forwards file list selection changes to the dialog.
*******************************************************************************/

class SelectionListener implements ListSelectionListener
	{
	final SaveFileDialog owner;

	SelectionListener(SaveFileDialog d)
		{
		this.owner = d;
		}
	
	public void valueChanged(ListSelectionEvent e)
		{
		// onSelectionChanged ignores the event and reads the list directly, so each call
		// recomputes the name and the Save state.
		owner.onSelectionChanged(e);
		}
	}
