/*
 * When the panel's action bar fires, stores the relocation checkbox state in session state under
 * the PropsTool/ShowRelocation key that the panel constructor reads back.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelocationSaveListener implements ActionListener
{
	PropsToolPanel owner;
	RelocationSaveListener(PropsToolPanel adaptee)
	{
	  owner = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
	  owner.document.getController().getSessionState().setControlPanelBoolean("PropsTool", "ShowRelocation", owner.relocationCheckBox.isSelected());
	}
}
