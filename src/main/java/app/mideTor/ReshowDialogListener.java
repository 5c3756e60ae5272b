/*
 * Any action reruns the dialog's showDialog, refreshing range labels and clearing inputs; the int
 * it returns is discarded here.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReshowDialogListener implements ActionListener
{
    final NewPageTabDialog adaptee;

    ReshowDialogListener(NewPageTabDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        adaptee.showDialog();
    }
}
