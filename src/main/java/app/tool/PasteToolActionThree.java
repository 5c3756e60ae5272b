package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards an action event to the interval dialog's mixed-selection handler.
 */
class PasteToolActionThree implements ActionListener
{
    final IntervalDialog target;
    PasteToolActionThree(IntervalDialog adaptee)
    {
        this.target = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        target.onMixedSelected(e);
    }
}
