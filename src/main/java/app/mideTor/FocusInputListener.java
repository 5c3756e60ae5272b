/*
 * On any action, returns keyboard focus to the dialog's active number field: the insert field in
 * insert mode, else the count field.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FocusInputListener implements ActionListener
{
    final NewPageTabDialog adaptee;

    FocusInputListener(NewPageTabDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        adaptee.focusInput();
    }
}
