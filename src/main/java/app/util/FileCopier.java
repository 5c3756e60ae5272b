package app.util;

import java.io.File;
import java.util.Vector;

/**
	FileCopier is a class used to recursively copy an entire directory of files.

	METHODS
	* FileCopier() - initiates an instance of the class.
	* copy(source,target,recursive) - calls a recursive thread to copy files.
	* start() - begin copying files.
	* stop() - aborts the current copy operation.
*/

public class FileCopier implements Runnable {

	// PRIVATE

	// the original directory

	private String source;

	// the destination directory

    private String target;

	// the flag to use subdirectories

	private boolean recursive = true;

	// the number of files to copy and the number copied so far

	private int fileCount = 0;
	/**
	 * Reset at each run; fileCount comes from countFiles, which also skips name-filtered files.
	 */
	private int copiedCount = 0;

    // a string for checking a file against

    private String nameFilter = null;

    // whether to use a prefix match or exact match

    private boolean prefixMatch = false;

	// skip directories whose path ends with this

	private String extensionFilter = null;

	// whether or not to overwrite existing files

	private boolean overwrite = true;

	// the listener

	private Vector listeners = new Vector();

	// the thread object

	private Thread thread = null;

	public FileCopier () {

    }

    /**
        checks a filename against the internal filter string.
     */

    private boolean matchesName (String s) {

        if (nameFilter == null)
            return false;

    	if (prefixMatch) {
			// The file name is upper-cased but the filter is not, so a prefix match needs an
			// upper-case filter.
			if (s.toUpperCase().startsWith(nameFilter)) {
				return true;
			}
		} else {
			if (s.equalsIgnoreCase(nameFilter)) {
				return true;
			}
		}

		return false;
    }

	private boolean matchesExtension (String s) {

        if (extensionFilter == null)
            return false;

		// Tested against the whole path, so any directory whose path ends with the filter is
		// skipped.
		if (s.toLowerCase().endsWith(extensionFilter.toLowerCase())) {

			return true;

		} else {

			return false;
		}
	}

	/**
		recursively copy files between directories.
		PRIVATE.
	 */

	private void copyDir (String sdir, String tdir) {

		// we've killed the thread - so back out

		if (thread != Thread.currentThread()) return;

		// check the source path if it doesn't exist - so back out

		File f2 = new File(sdir);
		if (!f2.exists()) return;

		// create some vars for new paths and get the list of objects

		String targetSubdir;
		File f[];
		f = f2.listFiles();
		if (f == null) return;

		for (int x = 0;x < f.length;x++) {

			// stop() clears thread, so the copy ends before the next entry.
			if (thread != Thread.currentThread()) return;

			f2 = f[x];

			if (f2.isFile()) {
				boolean skip = false;
				if (!overwrite) {
					// The target path is built by concatenation, so tdir must end with a
					// separator.
					if (FileUtil.fileExists(tdir + f2.getName())) skip = true;
				}

                // skip files matching the name filter

				if (matchesName(f2.getName())) {
					skip = true;
				}

				if (!skip) {
					// The folder is created only when a file is copied, so empty source folders
					// are not recreated.
					new File(tdir).mkdirs();
					FileUtil.copyFile(f2.getPath(), tdir + f2.getName());

					copiedCount++;
					notifyCopied(f2);
				}
			}
			else if (f2.isDirectory()) {

				boolean skip = false;

				if (matchesExtension(f2.getPath())) {

					skip = true;
				}

				// recurivively copy subdirectories

				if (recursive && !skip) {

					// The '/' keeps the separator that child paths need.
					targetSubdir = tdir + f2.getName() + '/';
					copyDir(f2.getPath(), targetSubdir);
				}
			}
		}
	}

	public void run() {

		// Counting first gives listeners a total before any copy.
		fileCount = countFiles(source, recursive);
		copiedCount = 0;
		copyDir(source, target);
		notifyDone();
		// Cleared after notifyDone, so a normal finish still reports thread as set.
		if (thread == Thread.currentThread()) thread = null;
	}

	/**
		begin file copier operation.  PRIVATE
	 */

	private void startThread() {

		// jump off any copying operation that might exist

		if (thread != null)
			stop();

		// start the operation

		thread = new Thread(this);
        thread.setName("CopyFiles");
		thread.start();
	}

	/**
		clears the thread, which makes the copy loop back out.
	 */

	private void clearThread() {
		thread = null;
	}

	/**
        counts all the files within a directory.
        PUBLIC.
     */

	public int countFiles (String dirName, boolean recursive) {

		int filecount = 0;

        File dir = new File(dirName);
        if (!dir.exists()) return filecount;

		// get the files

		File files[] = dir.listFiles();
		// listFiles returns null for a non-directory path, which is guarded here.
		if (files == null) return filecount;
		for (int x = 0;x < files.length;x++) {
			File f2 = files[x];

			if (f2.isFile()) {

				// skip files matching the name filter

				if (!matchesName(f2.getName())) {
					filecount++;
				}
			}
			else if (f2.isDirectory()) {

				if (recursive) {

					filecount += countFiles(f2.getPath(), recursive);
				}
			}
		}
		return filecount;
	}

    /**
		mark off files that already exist and should be overwritten.
    	PUBLIC
     */

	public void setOverwrite (boolean v) { overwrite = v; }

	public void setSource (String v) { source = v; }

    public void setTarget (String v) { target = v; }

    public void setRecursive (boolean v) { recursive = v; }

    /**
        starts copying operation.
        PUBLIC.
     */

	public void copy (String source, String target, boolean recursive) {

        setSource(source);
        setTarget(target);
        setRecursive(recursive);

		start();
    }

	/**
    	begins copy operation.
	 */

	public void start() {

		startThread();
	}

	/**
    	halts copy operation.
	 */

	public void stop() {

		clearThread();
	}

	/**
    	adds EventListener interface instance to be notified.
	 */

	public synchronized void addListener(ZipProgressAdapter listener) {

		listeners.addElement(listener);
	}

	/**
    	notifies listeners of Complete operation.
	 */

	public void notifyDone() {

		final ZipProgress event = new ZipProgress(copiedCount, fileCount);

		// A thread cleared by stop() marks the completion as the start kind; a normal finish is
		// the entry kind.
		if (thread == null) event.setPercent(ZipProgress.EVENT_START);
		else event.setPercent(ZipProgress.EVENT_ENTRY);

		for (int n = 0;n < listeners.size();n++) {
			((ZipProgressAdapter) listeners.elementAt(n)).onComplete(event);
		}
	}

	/**
    	notifies listeners that a file was copied.
	 */

	public void notifyCopied (File f) {

		final ZipProgress event = new ZipProgress(f, copiedCount, fileCount);

		event.setPercent(ZipProgress.EVENT_FINISH);

		for (int n = 0;n < listeners.size();n++) {
			((ZipProgressAdapter) listeners.elementAt(n)).onUpdate(event);
		}
	}
}
