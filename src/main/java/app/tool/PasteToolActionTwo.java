package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards an action event to the interval dialog's cancel handler.
 */
class PasteToolActionTwo implements ActionListener
{
    final IntervalDialog target;
    PasteToolActionTwo(IntervalDialog adaptee)
    {
        this.target = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        target.onCancel(e);
    }
}
