package app.drill.splice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button listener that hands the panel's current splice mode to the controller's commitEdit, read at
 * click time rather than at construction.
 */
class CommitEditListener implements ActionListener 
{

	final DrillRewritePanel panel;
	
	CommitEditListener(DrillRewritePanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		
	 panel.controller.commitEdit(panel.getSpliceMode());
	};
			
}
