/*
 * Forwards each action event it receives to the owning BuildPanel's onButtonClick handler, which
 * starts the production build.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuildButtonListener implements ActionListener
{
    final BuildPanel adaptee;

    BuildButtonListener(BuildPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        adaptee.onButtonClick(e);
    }
}
