/*
 * Listener for IP info lookups: DNS cache events are ignored, errors are printed to standard
 * output, and a completed request is handed to the manager's trackInstallation.
 */
package teltetec;

import ipworks.IpinfoDNSCacheEntryEvent;
import ipworks.IpinfoErrorEvent;
import ipworks.IpinfoEventListener;
import ipworks.IpinfoRequestCompleteEvent;

class IpLookupListener implements IpinfoEventListener {
	final FTPJobManager client;

	IpLookupListener(FTPJobManager client) {
		this.client = client;
	}

	public void DNSCacheEntry(IpinfoDNSCacheEntryEvent e) {
	}

	public void error(IpinfoErrorEvent e) {
		System.out.println("ipInfo error:" + e);
	}

	public void requestComplete(IpinfoRequestCompleteEvent e) {
		client.trackInstallation(e);
	}
}
