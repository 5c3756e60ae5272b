/*
 * One queued copy job for StartupManager: source and destination paths, and the overwrite flag
 * passed to FileCopier.setOverwrite.
 */
package app.core;

class FileCopyTask
{
	String source;
	String destination;
	boolean mustCopy;
	final StartupManager owner;

	public FileCopyTask(StartupManager owner, String source, String destination, boolean mustCopy) {
		this.owner = owner;
		this.source = source;
		this.destination = destination;
		this.mustCopy = mustCopy;
	}

	@Override
	public String toString() {
		return "Copy " + source + " to " + destination;
	}
}
