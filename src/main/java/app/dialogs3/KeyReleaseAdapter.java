/*
 * Registered on CountEditorDialog's count field, it runs validatePrimary after each key release,
 * so a negative entry is reset right away.
 */
package app.dialogs3;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseAdapter extends KeyAdapter
{

    final CountEditorDialog owner;

    KeyReleaseAdapter(CountEditorDialog owner) {
        super();
        this.owner = owner;
    }

    public void keyReleased(KeyEvent evt)
    {
        this.owner.validatePrimary(evt);
    }
}
