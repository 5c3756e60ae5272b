/*
 * Action listener that passes each event unchanged to the owning editor's onOk handler, through an
 * editor reference set once.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the editor's onOk.
 */
class EditorOkListener implements ActionListener
  {final LordeVikEditor owner;
   EditorOkListener(LordeVikEditor lordeVikEditor)
     {
    	 owner = lordeVikEditor;
     }
    public void actionPerformed(ActionEvent ev)
    {
      owner.onOk(ev);
    }
  }
