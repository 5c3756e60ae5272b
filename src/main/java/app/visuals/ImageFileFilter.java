/*
 * Accepts file names ending in .jpg, .gif or .png, in any letter case, and supplies a localized
 * title for the filter.
 */
package app.visuals;

import java.io.File;
import java.io.FilenameFilter;

import app.core.LocalizedStrings;

class ImageFileFilter implements FilenameFilter {

	final PropsPanel owner;
	
	/**
	 * Creates a new ImageFileFilter.
	 */
	ImageFileFilter( PropsPanel owner) {
		this.owner = owner;
	}

	public boolean accept( File f1, String s1 ) {
		// A null name is rejected here rather than causing an exception in the suffix checks.
		if ( s1 == null )
			return false;
		if ( s1.toLowerCase().endsWith(".jpg") )
			return true;
		if ( s1.toLowerCase().endsWith(".gif") )
			return true;
		if ( s1.toLowerCase().endsWith(".png") )
			return true;
		return false;
	}

	public String getTitle() {
		return LocalizedStrings.getString("dalleBex.PropsToolPanelV7.34");
	}
}
