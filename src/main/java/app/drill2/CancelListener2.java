/*
 * Routes a button's action event to SaveFirstDialog.cancel, which records Cancel and hides the
 * dialog.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener2 implements ActionListener
{
    final SaveFirstDialog owner;
    CancelListener2(SaveFirstDialog target){owner=target;}

    public void actionPerformed(ActionEvent ev){ owner.cancel(ev); }
}// end CancelListener2
