/*
 * Action listener that hands each action event to the owning editor's onAddGroups handler, through
 * an editor reference fixed at construction.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the editor's onAddGroups.
 */
class AddGroupsActionListener implements ActionListener
  {final LordeVikEditor owner;
   AddGroupsActionListener(LordeVikEditor lordeVikEditor)
     {
    	 owner = lordeVikEditor;
     }
    public void actionPerformed(ActionEvent ev)
    {
      owner.onAddGroups(ev);
    }
  }
