package app.settings.ui;

/**
 * Marks the display panel as modified, without requesting a restart notice.
 */
class DisplayPerspectiveViewListener extends DisplayHudListener {

    /**
     * Inherits DisplayHudListener's action, which sets only the modified flag.
     */
    DisplayPerspectiveViewListener(DisplaySettingsPanel owner) {
        super(owner);
    }
}
