package app.settings.ui;

/**
 * Marks the display panel as modified and flags that a restart notice is due.
 */
class DisplaySystemLafListener extends DisplayShadowsListener {

    /**
     * Inherits the restart flag as well as the modified flag.
     */
    DisplaySystemLafListener(DisplaySettingsPanel owner) {
        super(owner);
    }
}
