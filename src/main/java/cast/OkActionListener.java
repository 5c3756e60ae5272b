/*
 * Forwards each action event to the map editor's onOk, which saves the table into the drill,
 * stores the figurine column preference and hides the dialog.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener
	{

//==========================
// Fields
//==========================
	
	final RealViewMapEditor dialog;
	
//==========================
// Constructors
//==========================
	
	OkActionListener(RealViewMapEditor ownerDialog)
		{
		dialog = ownerDialog;
		}
	
//==========================
// Public Methods
//==========================
	
	public void actionPerformed(ActionEvent ae)
		{
		dialog.onOk(ae);
		}

	
	}
