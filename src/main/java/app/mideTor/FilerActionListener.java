/*
 * Keeps the ProductionFiler it was built with and hands it each event unchanged, so the filer
 * alone decides what a separator change means.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the filer's onSeparatorChanged handler.
 */
class FilerActionListener implements ActionListener
{
    final ProductionFiler adaptee;

    FilerActionListener(ProductionFiler adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        adaptee.onSeparatorChanged(evt);
    }
}
