package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes delete actions to the filer's onDelete handler.
 */
class FilerDeleteListener implements ActionListener
{
    final ProductionFiler adaptee;

    FilerDeleteListener(ProductionFiler adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        adaptee.onDelete(evt);
    }
}
