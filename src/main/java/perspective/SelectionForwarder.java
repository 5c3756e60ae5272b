/*
 * Relays list selection events to the owning pane, which fires its property change only once the
 * adjustment has finished.
 */
package perspective;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionForwarder implements ListSelectionListener
{
	final FileSelectionPane owner;

	SelectionForwarder(FileSelectionPane owner)
	{
		this.owner=owner;
	}
	@Override
	public void valueChanged(ListSelectionEvent event)
	{
		owner.onSelectionChanged(event);
	}
}   // class SelectionForwarder
