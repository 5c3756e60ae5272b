package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Despite its name, this calls the editor's onCancel.
 */
class MoveUpActionListener implements ActionListener
  {final LordeVikEditor owner;
   MoveUpActionListener(LordeVikEditor lordeVikEditor)
     {
    	 owner = lordeVikEditor;
     }
    public void actionPerformed(ActionEvent ev)
    {
      owner.onCancel(ev);
    }
  }
