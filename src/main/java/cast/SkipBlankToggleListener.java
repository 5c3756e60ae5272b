/*
 * Relays each action event, unchanged, to the owning cast editor's onSkipBlankToggle method.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SkipBlankToggleListener implements ActionListener
	{
	
	final CastEditor owner;
	
	
	SkipBlankToggleListener(CastEditor ownerPanel)
		{
		owner = ownerPanel;
		}
		
	
	public void actionPerformed(ActionEvent ae)
		{
		owner.onSkipBlankToggle(ae);
		}

	}
