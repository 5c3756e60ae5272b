package app.drill.splice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button listener that ends the controller's editing on the panel it was built with.
 */
class CancelListener  implements ActionListener 
{

	final DrillRewritePanel panel;
	
	CancelListener (DrillRewritePanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		 panel.controller.endEditing();
	};
			
}
