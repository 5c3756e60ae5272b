/*
 * Passes each mouse press to the owning AboutDialog's onLogoPressed handler. Other mouse events do
 * nothing here.
 */
package app.dialogs3;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MousePressAdapter extends MouseAdapter {

    final AboutDialog owner;

    MousePressAdapter(AboutDialog owner) {
        super();
        this.owner = owner;
    }

    public void mousePressed(MouseEvent evt) {
        this.owner.onLogoPressed(evt);
    }
}
