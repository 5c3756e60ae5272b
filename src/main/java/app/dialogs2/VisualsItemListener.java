package app.dialogs2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens for changes to the number of performers in the default
 * performer config. It will adjust the subtype (default performer)
 * accordingly.
 */
class VisualsItemListener
	implements ItemListener
{
	final DefaultVisualsPanel panel;

	VisualsItemListener(DefaultVisualsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent evt)
	{
		// Fires for both the deselect and the select event, so the combo is rebuilt twice for each
		// change.
		this.panel.updatePerformers(evt);
	}
}
