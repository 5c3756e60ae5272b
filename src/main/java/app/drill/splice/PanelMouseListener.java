/*
 * Routes stage mouse events to the controller. While it is active, level-0 presses become picks
 * and level-0 releases become guide-anchor updates, and each release first deselects the performer
 * marker. A drag moves the marker whenever it is selected, with no check of active.
 */
package app.drill.splice;

import app.stride.ui.StageMouseEvent;
import app.stride.ui.ToolEventListener;

class PanelMouseListener extends ToolEventListener
{
	final DrillRewriteController controller;

	PanelMouseListener( DrillRewriteController controller )
	{ this.controller = controller; }

	@Override
	public void onBegin( StageMouseEvent e )
	{
		if (!controller.active) return;
		
		if (e.getLevel() == 0)
			controller.handlePick(e);
	}

	@Override
	public void onRelease( StageMouseEvent e )
	{
		if (!controller.active) return;
		controller.performerLine.setSelected(false);
		
		if (e.getLevel() == 0)
			controller.handleRelease(e);
	}
	
	@Override
	public void onDrag( StageMouseEvent e )
	{
		if (controller.performerLine.isSelected())
			controller.performerLine.moveToLocation(e.getHitPosition());
	}

}
