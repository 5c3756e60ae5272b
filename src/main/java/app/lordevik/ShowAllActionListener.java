package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the assign-all checkbox state and false to setSharedMode.
 */
class ShowAllActionListener implements ActionListener
  {final LordeVikEditor owner;
   ShowAllActionListener(LordeVikEditor lordeVikEditor)
     {
    	 owner = lordeVikEditor;
     }
    public void actionPerformed(ActionEvent ev)
    {
      owner.setSharedMode(owner.assignAllCheck.isSelected(), false);
    }
  }
