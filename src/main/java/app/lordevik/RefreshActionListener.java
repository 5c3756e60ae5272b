package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Despite its name, this calls the editor's onRevert.
 */
class RefreshActionListener implements ActionListener
  {final LordeVikEditor owner;
   RefreshActionListener(LordeVikEditor lordeVikEditor)
     {
    	 owner = lordeVikEditor;
     }
    public void actionPerformed(ActionEvent ev)
    {
      owner.onRevert(ev);
    }
  }
