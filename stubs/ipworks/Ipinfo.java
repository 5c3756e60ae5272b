/*
 * Stand-in for the ipworks component library (not available): name lookups handed on to the
 * JDK's resolver. One listener, as the original component allows.
 */
package ipworks;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.TooManyListenersException;

public class Ipinfo {
	private IpinfoEventListener listener;

	public void addIpinfoEventListener(IpinfoEventListener l) throws TooManyListenersException {
		if (listener != null) {
			throw new TooManyListenersException();
		}
		listener = l;
	}

	public void removeIpinfoEventListener(IpinfoEventListener l) {
		if (listener == l) {
			listener = null;
		}
	}

	/** Resolves the host and reports the result to the listener; returns the address or null. */
	public String resolveAddress(String hostName) {
		try {
			String address = InetAddress.getByName(hostName).getHostAddress();
			if (listener != null) {
				listener.DNSCacheEntry(new IpinfoDNSCacheEntryEvent(this, hostName, address));
				listener.requestComplete(new IpinfoRequestCompleteEvent(this, hostName, address, 0, "OK"));
			}
			return address;
		} catch (UnknownHostException e) {
			if (listener != null) {
				listener.error(new IpinfoErrorEvent(this, 11001, "Host not found: " + hostName));
			}
			return null;
		}
	}
}
