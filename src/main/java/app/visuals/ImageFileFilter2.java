/*
 * Accepts a file name only if its lowercased form ends in .jpeg, .jpg, .gif or .png, so
 * "Photo.JPG" passes and "photo.bmp" does not. getDescription returns a localized label for the
 * filter.
 */
package app.visuals;

import app.core.LocalizedStrings;

import java.io.File;
import java.io.FilenameFilter;

class ImageFileFilter2 implements FilenameFilter {
    final VisualsPropsPanel panel;
    ImageFileFilter2(VisualsPropsPanel panel) {
        this.panel = panel;
    }


	public boolean accept(File dir, String name) {
		// A null name is rejected first, so the lowercasing below never runs on null.
		if(name == null) return false;
		if(name.toLowerCase().endsWith(".jpeg")) return true;
		if(name.toLowerCase().endsWith(".jpg")) return true;
		if(name.toLowerCase().endsWith(".gif")) return true;
		if(name.toLowerCase().endsWith(".png")) return true;
		return false;
	}

	public String getDescription() {
		return LocalizedStrings.getString("dalleBex.PropsToolPanelV7.34");
	}
}
