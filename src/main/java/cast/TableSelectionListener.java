/*
 * Relays each action event, unchanged, to the owning cast editor's onTableSelection method.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableSelectionListener implements ActionListener
	{
	
	final CastEditor owner;
	
	
	TableSelectionListener(CastEditor ownerPanel)
		{
		owner = ownerPanel;
		}
		
	
	public void actionPerformed(ActionEvent ae)
		{
		owner.onTableSelection(ae);
		}

	}
