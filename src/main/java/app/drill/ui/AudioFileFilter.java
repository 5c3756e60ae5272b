/*
 * Filename filter for audio files. accept matches names ending in .wav, .mid or .ogg, ignoring
 * case, so "Beep.WAV" passes and "beep.mp3" does not. getDescription returns a localized label.
 */
package app.drill.ui;

import java.io.File;
import java.io.FilenameFilter;

import app.core.LocalizedStrings;

class AudioFileFilter implements FilenameFilter {

	final PreferencesPanel panel;

	AudioFileFilter(PreferencesPanel front) {
		this.panel = front;
	}

	public boolean accept(File dir, String name) {
		boolean found = false;
		if (name.toLowerCase().endsWith(".wav")) found = true;
		if (name.toLowerCase().endsWith(".mid")) found = true;
		if (name.toLowerCase().endsWith(".ogg")) found = true;
		return found;
	}

	public String getDescription() {
		return LocalizedStrings.getString("drill.PnlPreferences.6");
	}

}
