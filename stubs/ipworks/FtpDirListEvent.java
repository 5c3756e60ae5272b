/*
 * Stand-in for the ipworks component library: one entry of a long directory listing.
 */
package ipworks;

import java.util.EventObject;

public class FtpDirListEvent extends EventObject {
	public String dirEntry;
	public String fileName;
	public boolean isDir;
	public long fileSize;
	public String fileTime;

	public FtpDirListEvent(Object source, String dirEntry, String fileName, boolean isDir,
			long fileSize, String fileTime) {
		super(source);
		this.dirEntry = dirEntry;
		this.fileName = fileName;
		this.isDir = isDir;
		this.fileSize = fileSize;
		this.fileTime = fileTime;
	}
}
