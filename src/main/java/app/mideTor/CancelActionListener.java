/*
 * Forwards a button's action event to the owning NewPageTabDialog's onCancel, which clears
 * remember, drops acceptance and hides the dialog.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener
{
    final NewPageTabDialog adaptee;

    CancelActionListener(NewPageTabDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        adaptee.onCancel(evt);
    }
}
