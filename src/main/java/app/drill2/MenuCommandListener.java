package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the menu action to the owning dialog's onOpen; the listener holds no state of its own.
 */
class MenuCommandListener implements ActionListener
{
   final OpenFileDialog target;

   MenuCommandListener(OpenFileDialog owner){target=owner;}

    public void actionPerformed(ActionEvent ev)
    {
        target.onOpen(ev);
    }
}
