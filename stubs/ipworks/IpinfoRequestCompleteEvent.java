/*
 * Stand-in for the ipworks component library: a finished Ipinfo lookup.
 */
package ipworks;

import java.util.EventObject;

public class IpinfoRequestCompleteEvent extends EventObject {
	public String hostName;
	public String hostAddress;
	public int statusCode;
	public String description;

	public IpinfoRequestCompleteEvent(Object source, String hostName, String hostAddress,
			int statusCode, String description) {
		super(source);
		this.hostName = hostName;
		this.hostAddress = hostAddress;
		this.statusCode = statusCode;
		this.description = description;
	}
}
