package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the open or save action to the filer's onOk handler.
 */
class FilerOkListener implements ActionListener
{
    final ProductionFiler adaptee;

    FilerOkListener(ProductionFiler adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        adaptee.onOk(evt);
    }
}
