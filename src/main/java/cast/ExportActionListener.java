/*
 * Forwards each action event to the map editor's onExport. That method writes the current table
 * mapping to session preferences and shows a confirmation; the editor registers this listener on
 * okButton.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener implements ActionListener
	{
	
//==========================
// Fields
//==========================
	
	final RealViewMapEditor dialog;
	

//==========================
// Constructors
//==========================
	
	ExportActionListener(RealViewMapEditor ownerDialog)
		{
		dialog = ownerDialog;
		}
		
//==========================
// Public Methods
//==========================
	
	public void actionPerformed(ActionEvent ae)
		{
		dialog.onExport(ae);
		}

	
	}
