/*
 * Cache of CachedFile entries built from FTP directory listings for the manager's current account.
 * addOrUpdate merges each listing event by its zip-renamed name, either refreshing an entry or
 * adding one. markListed reconciles marks against the files present in the account's local
 * directory, and deleteUnlisted removes local archives and mapped files that no cached archive
 * entry names. Both local scans do nothing when the manager has no account.
 */
package teltetec;

import app.ftpclient.VersionInfo;
import app.util.FileUtil;

import ipworks.FtpDirListEvent;

import java.util.Vector;

public class FileCache extends Vector {
	private FTPJobManager client;
	
	/* Cache of directory listings. */
	public FileCache(FTPJobManager ftpJob) {
		client = ftpJob;
	}
	
	public void reload() {
		this.removeAllElements();
		markListed();
	}
	
	public void markListed() {
		if (!client.hasAccount()) {
			return;
		}
		String target = client.getAccountPath();
		String postfix = client.getCurrentAccount().getPrefix();
		String[] files = FileUtil.listFiles(target);
		
		// clear current marking
		for (int i = 0; i < this.size(); i++) {
			getEntry(i).marked = false;
		}

		// mark all available, overwriting any existing mark
		for (int i = 0; i < files.length; i++) {
			// Each local file is matched by name ignoring case and by the current account prefix,
			// and its saved time key is refreshed before marking.
			String path = FileUtil.fileName(files[i]);
			CachedFile match = findByLocation(path, postfix);
			if (match != null) {
				match.updateSavedTime(client.getUiNotifier());
				match.marked = true;
			}
		}
	}
	
	/* Cleanup unused files. */
	public void deleteUnlisted() {
		if (!client.hasAccount()) {
			return;
		}
		String target = client.getAccountPath();
		String[] files = FileUtil.listFiles(target);
		// Collect the names of archive entries, plus the original names of
		// marked ones.
		Vector archives = new Vector();
		for (int i = 0; i < this.size(); i++) {
			CachedFile file = getEntry(i);
			if (file.hasType(CachedFile.TYPE_ARCHIVE)) {
				archives.add(file.getFileName());
				if (file.marked) {
					archives.add(file.getLocalFile().getOriginalName());
				}
			}
		}

		// Delete local archives and mapped files whose names were not collected.
		for (int i = 0; i < files.length; i++) {
			String path = files[i];
			boolean listed = false;
			for (int k = 0; k < archives.size(); k++) {
				// Names are compared ignoring case against each entry in turn.
				if (path.equalsIgnoreCase((String)archives.elementAt(k))) {
					listed = true;
				}
			}
			boolean archive = FileUtil.hasExtension(path, VersionInfo.semExtension);
			// A local file is deleted only if no collected name matches it and it either has the
			// archive extension or has a mapping under the root path.
			if (!listed && (archive | client.getParameters().lookupMapping(
					client.getRootPath(), path) != null)) {
				FileUtil.deleteFile(target + path);
			}
		}
	}
	
	public CachedFile getEntry(int offset) {
		return (CachedFile)elementAt(offset);
	}
	
	/**
	 * Returns the existing entry when one is updated and null when a new entry was added.
	 */
	public synchronized CachedFile addOrUpdate(FtpDirListEvent evt) {
		String filename = FileUtil.replaceExtension(evt.fileName,
			"zip");
		CachedFile match = findByName(filename);
		if (match != null) {
			match.updateFromEvent(evt);
		} else {
			this.add(new CachedFile(client, evt));
		}
		return match;
	}
	
	public CachedFile findByName(String filename) {
		for (int i = 0; i < this.size(); i++) {
			if (getEntry(i).matchesName(filename)) {
				return getEntry(i);
			}
		}
		return null;
	}
	
	public CachedFile findByLocation(String path, String postfix) {
		for (int i = 0; i < this.size(); i++) {
			if (getEntry(i).matchesLocation(path, postfix)) {
				return getEntry(i);
			}
		}
		return null;
	}
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < this.size(); i++) {
			buf.append(this.getEntry(i));
			buf.append('\n');
		}
		return buf.toString();
	}
}
