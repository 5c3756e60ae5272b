/*
 * Accepts a file name only when it ends in .jpg, .gif or .png, compared in lower case, so
 * "PHOTO.PNG" passes.
 */
package app.dialogs2;

import java.io.File;
import java.io.FilenameFilter;

class ImageFileFilter implements FilenameFilter {
	
	final PickTextureDialog owner;
	
	ImageFileFilter(PickTextureDialog owner) {
		this.owner = owner;
	}
	
	public boolean accept(File dir, String name) {  
		boolean accept = false;
	// A null name is rejected before lowercasing.
	if (name == null)
	return accept;
	if (name.toLowerCase().endsWith(".jpg"))
	accept = true;
	if (name.toLowerCase().endsWith(".gif"))
	accept = true;
	if (name.toLowerCase().endsWith(".png"))
	accept = true;
	return accept;
	}

}
