package app.settings.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Any key release marks that a restart notice is due, but does not set modified.
 */
class DisplayFontSizeKeyListener extends KeyAdapter {
    final DisplaySettingsPanel owner;

    DisplayFontSizeKeyListener(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        // No key is checked, so arrow and other navigation keys also trigger this.
        owner.showRestartNotice = true;
    }
}
