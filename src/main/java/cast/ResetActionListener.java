/*
 * Forwards each action event to the map editor's onReset. That method asks for confirmation,
 * reloads the cells from session defaults and enables saving.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener
	{

//==========================
// Fields
//==========================
	
	final RealViewMapEditor dialog;

//==========================
// Constructors
//==========================
	
	ResetActionListener(RealViewMapEditor ownerDialog)
		{
		dialog = ownerDialog;
		}
		
//==========================
// Public Methods
//==========================
	
	public void actionPerformed(ActionEvent ae)
		{
		dialog.onReset(ae);
		}
	
	
	}
