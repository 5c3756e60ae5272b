/*
 * Carries a settings change whose source is a SettingsStore, optionally naming a section, a key
 * (kept as line) and a value; parts the constructor is not given stay null.
 */
package app.setup;

import java.util.EventObject;

public class SettingsEvent extends EventObject {
	private String section = null;
	private String line = null;
	private String value = null;

	public SettingsEvent(SettingsStore settings) {
		super(settings);
	}

	public SettingsEvent(SettingsStore settings, String sectionName) {
		super(settings);
		section = sectionName;
	}

	public SettingsEvent(SettingsStore settings, String sectionName, String key,
			String valueValue) {
		super(settings);
		section = sectionName;
		line = key;
		value = valueValue;
	}

	/**
	 * Compares ignoring case, and returns false whenever the event was built without a section
	 * name; matchesLine below works the same way.
	 */
	public boolean matchesSection(String s) {
		if (section == null) return false;
		return section.equalsIgnoreCase(s);
	}

	public boolean matchesLine(String s) {
		if (line == null) return false;
		return line.equalsIgnoreCase(s);
	}

	@Override
	public String toString() {

		return "SettingsEvent: section=" + section + " line=" + line + " value=" + value;
	}
}
