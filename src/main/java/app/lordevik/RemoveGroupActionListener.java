/*
 * Action listener that hands each event unchanged to the owning editor's onRemoveGroup handler,
 * through an editor reference set once.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the editor's onRemoveGroup.
 */
class RemoveGroupActionListener implements ActionListener
  {final LordeVikEditor owner;
   RemoveGroupActionListener(LordeVikEditor lordeVikEditor)
     {
    	 owner = lordeVikEditor;
     }
    public void actionPerformed(ActionEvent ev)
    {
      owner.onRemoveGroup(ev);
    }
  }
