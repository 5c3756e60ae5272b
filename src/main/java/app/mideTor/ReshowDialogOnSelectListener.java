/*
 * Every action event, not only one that selects the button, calls showDialog and ignores its
 * returned index.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReshowDialogOnSelectListener implements ActionListener
{
    final NewPageTabDialog adaptee;

    ReshowDialogOnSelectListener(NewPageTabDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        adaptee.showDialog();
    }
}
