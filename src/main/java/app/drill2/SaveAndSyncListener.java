/*
 * Passes the action event to SaveFirstDialog.saveAndSync, which records SaveAndSync and hides the
 * dialog.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAndSyncListener implements ActionListener
{
   final SaveFirstDialog owner;
   SaveAndSyncListener(SaveFirstDialog target){owner =target;}

    public void actionPerformed(ActionEvent ev){ owner.saveAndSync(ev); }
}
