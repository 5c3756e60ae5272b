/*
 * Action listener that hands each event unchanged to the owning editor's onCancel handler, through
 * an editor reference set once.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the editor's onCancel.
 */
class EditorCancelListener implements ActionListener
  {final LordeVikEditor owner;
   EditorCancelListener(LordeVikEditor lordeVikEditor)
     {
    	 owner = lordeVikEditor;
     }
    public void actionPerformed(ActionEvent ev)
    {
      owner.onCancel(ev);
    }
  }
