package app.drill.splice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button listener that starts the controller of the panel it was built with; the panel reference is
 * fixed at construction.
 */
class StartListener  implements ActionListener 
{

	final DrillRewritePanel panel;
	
	StartListener (DrillRewritePanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		panel.controller.startEditing();
	};
			
}
