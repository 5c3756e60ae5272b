/*
 * Relays each action event, unchanged, to the owning cast editor's applySettings method.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplySettingsListener implements ActionListener
	{
	
	final CastEditor owner;

	ApplySettingsListener(CastEditor ownerPanel)
		{
		owner = ownerPanel;
		}
		
	
	public void actionPerformed(ActionEvent ae)
		{
		owner.applySettings(ae);
		}

	}
