/*
 * Forwards each action event to the owning map editor's onApply. In that editor it is registered
 * on the fill button, so clicks there apply the mapping to performers.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener
	{
	
//==========================
// Fields
//==========================
	
	final RealViewMapEditor dialog;
	
//==========================
// Constructors
//==========================
	
	ApplyActionListener(RealViewMapEditor editorDialog)
		{
		dialog = editorDialog;
		}
		
//==========================
// Public Methods
//==========================
	
	public void actionPerformed(ActionEvent ae)
		{
		dialog.onApply(ae);
		}

	}
