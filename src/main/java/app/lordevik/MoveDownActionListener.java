package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Despite its name, this calls the editor's onAddGroups.
 */
class MoveDownActionListener implements ActionListener
  {final LordeVikEditor owner;
   MoveDownActionListener(LordeVikEditor lordeVikEditor)
     {
    	 owner = lordeVikEditor;
     }
    public void actionPerformed(ActionEvent ev)
    {
      owner.onAddGroups(ev);
    }
  }
