/*
 * File name filter that accepts names ending in ".snc" and supplies a localized description for
 * file dialogs.
 */
package app.track;

import java.io.File;
import java.io.FilenameFilter;

import app.core.LocalizedStrings;

class SncFileFilter implements FilenameFilter {
	SncFileFilter(AudioFileSyncDialog owner) {
		this.owner=owner;
	}

	@Override
	public boolean accept(File dir, String name) {
		// Matching ignores case, so "Song.SNC" and "song.snc" are both accepted.
		return name.toLowerCase().endsWith(".snc");
	}

	public String getDescription() {
		return LocalizedStrings.getString("track.AudioFileSyncOptions.9"); //$NON-NLS-1$
	}
	final AudioFileSyncDialog owner;
}
