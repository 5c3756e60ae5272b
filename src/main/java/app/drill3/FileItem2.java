/*
 * Entry for the cast file list that holds a file path and shows a display name, which FileUtil
 * derives once at construction.
 */
package app.drill3;

import app.util.FileUtil;

class FileItem2 {

	public FileItem2(NewDrillPanel panel, String path) {
		this.panel = panel;
		this.path = path;
		displayName = FileUtil.getDisplayName(path);
	}

	public String toString() {
		return displayName;
	}
	String displayName;
	String path;
	final NewDrillPanel panel;
}
