/*
 * Selects the owning dialog's mixedButton every time a key is released in the component it listens
 * to.
 */
package app.tool;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseAdapter extends KeyAdapter {

    final IntervalDialog owner;

    KeyReleaseAdapter(IntervalDialog owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        owner.mixedButton.setSelected(true);
    }
}
