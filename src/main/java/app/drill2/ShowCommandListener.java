package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the dialog's onStartDir, whatever the class name suggests.
 */
class ShowCommandListener implements ActionListener
{
   final OpenFileDialog target;
     ShowCommandListener(OpenFileDialog owner){target=owner;}

    public void actionPerformed(ActionEvent ev)
    {
        target.onStartDir(ev);
    }
}
