/*
 * Key releases in the count field reach onPageCountKey, which switches the dialog to append mode
 * and recomputes whether OK is enabled.
 */
package app.mideTor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PageCountKeyListener extends KeyAdapter
{
    final NewPageTabDialog adaptee;

    PageCountKeyListener(NewPageTabDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void keyReleased(KeyEvent evt)
    {
        adaptee.onPageCountKey(evt);
    }
}
