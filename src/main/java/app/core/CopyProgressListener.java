/*
 * Feeds FileCopier progress back to StartupManager: each update shows the current file's name, and
 * each completion starts the next queued copy or finishes startup.
 */
package app.core;

import app.util.ZipProgress;
import app.util.ZipProgressAdapter;

class CopyProgressListener extends ZipProgressAdapter
{
	final StartupManager owner;

	CopyProgressListener(StartupManager owner) {
		this.owner = owner;
	}

	public void onUpdate(ZipProgress progress) {
		owner.statusLabel.setPendingText(progress.getFile().getName());
	}

	public void onComplete(ZipProgress progress) {
		if (!owner.copyQueue.isEmpty()) {
			owner.processCopyQueue();
		} else {
			owner.finishStartup();
		}
	}
}
