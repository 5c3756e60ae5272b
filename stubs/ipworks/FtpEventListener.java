/*
 * Stand-in for the ipworks component library: listener of Ftp listings and transfers.
 */
package ipworks;

import java.util.EventListener;

public interface FtpEventListener extends EventListener {
	void dirList(FtpDirListEvent e);
	void transfer(Object source, long bytesTransferred);
}
