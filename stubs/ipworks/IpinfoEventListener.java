/*
 * Stand-in for the ipworks component library: listener of Ipinfo lookups.
 */
package ipworks;

import java.util.EventListener;

public interface IpinfoEventListener extends EventListener {
	void DNSCacheEntry(IpinfoDNSCacheEntryEvent e);
	void error(IpinfoErrorEvent e);
	void requestComplete(IpinfoRequestCompleteEvent e);
}
