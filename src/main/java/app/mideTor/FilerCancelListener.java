/*
 * Holds the ProductionFiler given at construction and adapts it to the ActionListener interface,
 * passing every event through untouched.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes cancel actions to the filer's onCancel handler.
 */
class FilerCancelListener implements ActionListener
{
    final ProductionFiler adaptee;

    FilerCancelListener(ProductionFiler adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        adaptee.onCancel(evt);
    }
}
