package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Despite its name, this calls the editor's onRemoveGroup.
 */
class ExportActionListener implements ActionListener
  {final LordeVikEditor owner;
   ExportActionListener(LordeVikEditor lordeVikEditor)
     {
    	 owner = lordeVikEditor;
     }
    public void actionPerformed(ActionEvent ev)
    {
      owner.onRemoveGroup(ev);
    }
  }
