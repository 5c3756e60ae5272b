/*
 * Holds the ProductionFiler given at construction and hands it every action event unchanged,
 * leaving all folder logic to onResetDirectory.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes default-folder actions to the filer's onResetDirectory handler.
 */
class FilerResetDirectoryListener implements ActionListener
{
    final ProductionFiler adaptee;

    FilerResetDirectoryListener(ProductionFiler adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        adaptee.onResetDirectory(evt);
    }
}
