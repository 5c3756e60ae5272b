/*
 * Hooks document events into the controller. Pre-paint draws the overlay, and a style change on
 * the guide updates the panel's current target, both only while the controller is active. Cursor
 * moves always store posY as the bridge index.
 */
package app.drill.splice;

import model2.DocumentEvent;
import model2.DocumentListener;

class PanelViewListener extends DocumentListener
{
	final DrillRewriteController controller;

	PanelViewListener( DrillRewriteController controller )
	{ this.controller = controller; }

	@Override
	public void onPrePaint( DocumentEvent e )
	{
		if (!controller.active) return;
		controller.drawOverlay(e);
	}

	@Override
	public void onCursorMoved( DocumentEvent e )
	{
		controller.bridgeIndex = e.posY;
	}

	@Override
	public void onStyleChanged( DocumentEvent e )
	{
		if (!controller.active) return;
		if (e.getBounds() == controller.guide)
			controller.controls.setCurrentTarget( controller.guide.getSelectedEnd() != 0, controller.pickedCell );
	}
}
