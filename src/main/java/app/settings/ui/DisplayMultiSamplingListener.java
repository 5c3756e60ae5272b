package app.settings.ui;

/**
 * Marks the display panel as modified and flags that a restart notice is due.
 */
class DisplayMultiSamplingListener extends DisplayShadowsListener {

    /**
     * All behaviour is inherited from DisplayShadowsListener; only the type differs.
     */
    DisplayMultiSamplingListener(DisplaySettingsPanel owner) {
        super(owner);
    }
}
