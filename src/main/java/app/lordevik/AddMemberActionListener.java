/*
 * Action listener whose every event goes unchanged to the owning editor's onAddGroups handler,
 * using an editor reference fixed at construction.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the editor's onAddGroups.
 */
class AddMemberActionListener implements ActionListener
  {final LordeVikEditor owner;
   AddMemberActionListener(LordeVikEditor lordeVikEditor)
     {
    	 owner = lordeVikEditor;
     }
    public void actionPerformed(ActionEvent ev)
    {
      owner.onAddGroups(ev);
    }
  }
