/*
 * Accepts file names ending in ".png" or ".zip" and supplies a localized description for them; the
 * folder argument is ignored, so only the name decides.
 */
package app.telrotec;

import java.io.File;
import java.io.FilenameFilter;

import app.core.LocalizedStrings;

class ArchiveFileFilter implements FilenameFilter {
	ArchiveFileFilter(AssetLibraryDialog owner) {
		this.owner = owner;
	}

	final AssetLibraryDialog owner;

	@Override
	public boolean accept(File dir, String name) {
		boolean isValidType = false;

		// The name is lowercased before each check, so "Sky.PNG" and "pack.Zip" are both accepted.
		if (name.toLowerCase().endsWith(".png")) {
			isValidType = true;
		}
		if (name.toLowerCase().endsWith(".zip")) {
			isValidType = true;
		}

		return isValidType;
	}

	public String getDescription() {
		return LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.25");
	}
}
