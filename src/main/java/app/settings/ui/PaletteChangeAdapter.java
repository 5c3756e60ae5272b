/*
 * Reacts to any settings change by telling the owning ToolPalettePanel to handle a catalog change;
 * the event itself is ignored.
 */
package app.settings.ui;

import app.setup.SettingsEvent;
import app.setup.SettingsListener;

class PaletteChangeAdapter extends SettingsListener {
    final ToolPalettePanel owner;

    PaletteChangeAdapter(ToolPalettePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onSettingsChanged(SettingsEvent event) {
        owner.onCatalogChanged();
    }
}
