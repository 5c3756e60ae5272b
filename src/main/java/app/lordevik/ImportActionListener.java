package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the editor's onImport.
 */
class ImportActionListener implements ActionListener
  {final LordeVikEditor owner;
   ImportActionListener(LordeVikEditor lordeVikEditor)
     {
    	 owner = lordeVikEditor;
     }
    public void actionPerformed(ActionEvent ev)
    {
      owner.onImport(ev);
    }
  }
