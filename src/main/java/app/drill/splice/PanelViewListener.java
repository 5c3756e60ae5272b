package app.drill.splice;

import model2.DocumentEvent;
import model2.DocumentListener;

class PanelViewListener extends DocumentListener
{
	final DrillRewritePanel2 panel;

	PanelViewListener( DrillRewritePanel2 panel )
	{ this.panel = panel; }

	@Override
	public void onPrePaint( DocumentEvent e )
	{
		if (!panel.active) return;
		panel.drawOverlay(e);
	}

	@Override
	public void onCursorMoved( DocumentEvent e )
	{
		panel.tempo = e.posY;
	}

	@Override
	public void onStyleChanged( DocumentEvent e )
	{
		if (!panel.active) return;
		// Only a change on the guide itself updates whether an end is selected in the controls.
		if (e.getBounds() == panel.guide)
			panel.controls.setCurrentTarget( panel.guide.getSelectedEnd() != 0, panel.pickedCell );
	}
}
