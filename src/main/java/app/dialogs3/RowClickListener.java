/*
 * Passes the start of each stage mouse gesture to the owning panel's onRowClicked handler.
 */
package app.dialogs3;

import app.stride.ui.StageMouseEvent;
import app.stride.ui.ToolEventListener;

class RowClickListener extends ToolEventListener
{
	final DrillRewriterPanel owner;

	RowClickListener(DrillRewriterPanel owner)
	{
		this.owner=owner;
	}

	@Override
	public void onBegin(StageMouseEvent event)
	{
		owner.onRowClicked(event);
	}
}   // class RowClickListener
