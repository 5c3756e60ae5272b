/*
 * Passes each item event, deselect and select alike, to onSectionChanged without checking its
 * state change.
 */
package app.mideTor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SectionChangeListener implements ItemListener
{
    final NewPageTabDialog adaptee;

    SectionChangeListener(NewPageTabDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void itemStateChanged(ItemEvent e) {
      adaptee.onSectionChanged(e);
    }
}
