package app.drill.splice;

import app.stride.ui.StageMouseEvent;
import app.stride.ui.ToolEventListener;

class PanelMouseListener extends ToolEventListener
{
	final DrillRewritePanel2 panel;

	PanelMouseListener( DrillRewritePanel2 panel )
	{ this.panel = panel; }

	@Override
	public void onBegin( StageMouseEvent e )
	{
		if (!panel.active) return;
		
		if (e.getLevel() == 0)
			panel.handlePick(e);
	}

	@Override
	public void onRelease( StageMouseEvent e )
	{
		if (!panel.active) return;
		panel.performerLine.setSelected(false);
		
		if (e.getLevel() == 0)
			panel.handleRelease(e);
	}
	
	@Override
	public void onDrag( StageMouseEvent e )
	{
		if (panel.performerLine.isSelected())
			panel.performerLine.moveToLocation(e.getHitPosition());
	}

}
