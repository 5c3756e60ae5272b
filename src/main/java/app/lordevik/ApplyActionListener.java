/*
 * Action listener that passes each event unchanged to the owning editor's onApply handler, through
 * an editor reference set once.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the editor's onApply.
 */
class ApplyActionListener implements ActionListener
  {final LordeVikEditor owner;
   ApplyActionListener(LordeVikEditor lordeVikEditor)
     {
    	 owner = lordeVikEditor;
     }
    public void actionPerformed(ActionEvent ev)
    {
      owner.onApply(ev);
    }
  }
