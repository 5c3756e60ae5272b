/*
 * Filters a directory listing by file-name suffix for the owning dialog, and supplies a localized
 * description text to show for the filter.
 */
package app.telrotec;

import app.core.LocalizedStrings;
import java.io.File;
import java.io.FilenameFilter;

class ModelFileFilter implements FilenameFilter {
	final PortalLibrarianDialog owner;

	ModelFileFilter(PortalLibrarianDialog owner) {
		this.owner = owner;
	}

	/**
	 * The directory argument is ignored and the match is case-insensitive: "Part.PDF" lowercases
	 * to "part.pdf" and is accepted, while "part.3dz.bak" ends with none of the seven suffixes and
	 * is rejected.
	 */
	@Override
	public boolean accept(File dir, String name) {
		boolean accepted = false;

		if (name.toLowerCase().endsWith(".3da")) {
			accepted = true;
		}

		if (name.toLowerCase().endsWith(".3dj")) {
			accepted = true;
		}

		if (name.toLowerCase().endsWith(".3dz")) {
			accepted = true;
		}

		if (name.toLowerCase().endsWith(".3dzatt")) {
			accepted = true;
		}

		if (name.toLowerCase().endsWith(".prod")) {
			accepted = true;
		}

		if (name.toLowerCase().endsWith(".pdf")) {
			accepted = true;
		}

		if (name.toLowerCase().endsWith(".3dudb")) {
			accepted = true;
		}

		return accepted;
	}

	public String getFilterDescription() {
		return LocalizedStrings.getString("portal.PywarePortalLibrarian.31");
	}
}
