/*
 * Routes each action event, unchanged, to the ProductionFiler's onBrowse handler; the filer
 * reference is fixed at construction.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilerBrowseListener implements ActionListener
{
    final ProductionFiler adaptee;

    FilerBrowseListener(ProductionFiler adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        adaptee.onBrowse(evt);
    }
}
