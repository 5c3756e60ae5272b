/*
 * A plot listener that passes each plot change to its LayoutState, which refreshes the captured
 * items.
 */
package clipboard;

import analysis.grid.PlotEvent;
import analysis.grid.PlotListener;

class ClipboardManagerAdapter extends PlotListener
{

	ClipboardManagerAdapter(LayoutState manager)
	{
		this.manager = manager;
	}

	@Override
	public void plotChanged(PlotEvent plotevent)
	{
		manager.plotChanged(plotevent);
	}

	final LayoutState manager;
}
