package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Despite its name, this calls the editor's onOk.
 */
class RemoveActionListener implements ActionListener
  {final LordeVikEditor owner;
   RemoveActionListener(LordeVikEditor lordeVikEditor)
     {
    	 owner = lordeVikEditor;
     }
    public void actionPerformed(ActionEvent ev)
    {
      owner.onOk(ev);
    }
  }
