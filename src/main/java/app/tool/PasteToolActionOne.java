package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards an action event to the interval dialog's OK handler.
 */
class PasteToolActionOne implements ActionListener
{
    final IntervalDialog target;
    PasteToolActionOne(IntervalDialog adaptee)
    {
        this.target = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        target.onOk(e);
    }
}
