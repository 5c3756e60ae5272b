/*
 * Accepts file names ending in .txt and offers a localized description of that filter.
 */
package app.printing;

import java.io.File;
import java.io.FilenameFilter;

import app.core.LocalizedStrings;

class TextFileFilter implements FilenameFilter {
    final CoverSheetDialog owner;

    TextFileFilter(CoverSheetDialog owner) {
        this.owner = owner;
    }

    @Override
	public boolean accept(File dir, String name) {
        boolean accept = false;

        // The check is case-insensitive and ignores dir, so notes.TXT passes while notes.txt.bak
        // does not.
        if (name.toLowerCase().endsWith(".txt")) {
            accept = true;
        }
        return accept;
    }

    public String getDescription() {
        return LocalizedStrings.getString("CoverSheetPrinter.15");
    }
}
