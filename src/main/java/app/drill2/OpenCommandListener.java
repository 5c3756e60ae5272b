package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the open action to the owning dialog's onOpen; the listener holds no state of its own.
 */
class OpenCommandListener implements ActionListener
{
   final OpenFileDialog target;

   OpenCommandListener(OpenFileDialog owner){target=owner;}

    public void actionPerformed(ActionEvent ev)
    {
        target.onOpen(ev);
    }
}
