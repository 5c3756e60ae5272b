package app.config;

import app.util.IniFile;

/**
 * Base of the classes that apply a settings file to the running program: the subclass keeps the
 * file it was built with and applies it in configure when applySettings is called.
 */
public abstract class ConfigHandler {

    private final IniFile settings;

    protected ConfigHandler(IniFile settings) {
        this.settings = settings;
    }

    /** Applies the given settings. */
    public abstract void configure(IniFile settings);

    /** Applies the settings this handler was built with; a missing file applies nothing. */
    public void applySettings() {
        if (settings != null) {
            configure(settings);
        }
    }

    public IniFile getSettings() {
        return settings;
    }
}
