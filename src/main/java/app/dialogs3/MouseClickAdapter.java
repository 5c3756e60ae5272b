/*
 * Passes each completed mouse click to the owning AboutDialog's onLogoClicked handler. Other mouse
 * events do nothing here.
 */
package app.dialogs3;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickAdapter extends MouseAdapter {

    final AboutDialog owner;

    MouseClickAdapter(AboutDialog owner) {
        super();
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent evt) {
        this.owner.onLogoClicked(evt);
    }
}
