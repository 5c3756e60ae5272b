/*
 * Forwards the OK button's action to the dialog's onOk, which checks an append count before
 * accepting and hiding the dialog.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener
{
    final NewPageTabDialog adaptee;

    OkActionListener(NewPageTabDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        adaptee.onOk(evt);
    }
}
