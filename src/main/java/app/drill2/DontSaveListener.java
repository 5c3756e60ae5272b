/*
 * Passes the action event to SaveFirstDialog.dontSave, which records DontSave and hides the
 * dialog.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DontSaveListener implements ActionListener
{
    final SaveFirstDialog owner;

    DontSaveListener(SaveFirstDialog owner){this.owner=owner;}

    public void actionPerformed(ActionEvent ev){ owner.dontSave(ev); }
}
