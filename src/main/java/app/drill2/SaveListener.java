/*
 * Passes the action event to SaveFirstDialog.save, which records Save and hides the dialog.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener
{
    final SaveFirstDialog owner;

    SaveListener(SaveFirstDialog target){owner=target;}

    public void actionPerformed(ActionEvent ev){ owner.save(ev); }
}// end SaveListener
