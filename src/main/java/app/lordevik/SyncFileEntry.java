/*
 * Holds one backup file in the sync folder: its name, full path, modification time (0 if the file
 * is missing) and that time formatted for display.
 */
package app.lordevik;

import java.io.File;

import app.core.DisplayUtil;

class SyncFileEntry {
	final SyncRestoreDialog owner;
	String path;
	String name;
	String displayDate;
	long lastModified;
	
	public SyncFileEntry(SyncRestoreDialog owner, String name) {
		super();
		this.owner = owner;
		this.name = name;
		this.path = owner.workspace.getSyncPath() + name;
		this.lastModified = new File(path).lastModified();
		this.displayDate = DisplayUtil.formatDateTime(this.lastModified);
	}
}
