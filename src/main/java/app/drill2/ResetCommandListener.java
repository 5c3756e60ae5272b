package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the dialog's onLastDir; the class name does not match the handler it
 * calls.
 */
class ResetCommandListener implements ActionListener
{
   final OpenFileDialog target;

   ResetCommandListener(OpenFileDialog owner){target=owner;}

    public void actionPerformed(ActionEvent ev)
    {
        target.onLastDir(ev);
    }
}// end ResetCommandListener
