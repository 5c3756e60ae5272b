/*
 * Stand-in for the ipworks component library: a DNS cache entry seen by Ipinfo.
 */
package ipworks;

import java.util.EventObject;

public class IpinfoDNSCacheEntryEvent extends EventObject {
	public String hostName;
	public String hostAddress;

	public IpinfoDNSCacheEntryEvent(Object source, String hostName, String hostAddress) {
		super(source);
		this.hostName = hostName;
		this.hostAddress = hostAddress;
	}
}
