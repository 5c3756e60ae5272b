/*
 * Calls the dialog's onMeasureKey on key release, when the field's text already includes the typed
 * key, switching to insert mode.
 */
package app.mideTor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MeasureKeyListener extends KeyAdapter
{
    final NewPageTabDialog adaptee;

    MeasureKeyListener(NewPageTabDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void keyReleased(KeyEvent evt)
    {
        adaptee.onMeasureKey(evt);
    }
}
