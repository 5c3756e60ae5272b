/*
 * Action listener that passes each event unchanged to the owning editor's onRevert handler,
 * through an editor reference set once.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the editor's onRevert.
 */
class RevertActionListener implements ActionListener
  {final LordeVikEditor owner;
   RevertActionListener(LordeVikEditor lordeVikEditor)
     {
    	 owner = lordeVikEditor;
     }
    public void actionPerformed(ActionEvent ev)
    {
      owner.onRevert(ev);
    }
  }
