/*
 * Stand-in for the ipworks component library: a failed Ipinfo lookup.
 */
package ipworks;

import java.util.EventObject;

public class IpinfoErrorEvent extends EventObject {
	public int errorCode;
	public String description;

	public IpinfoErrorEvent(Object source, int errorCode, String description) {
		super(source);
		this.errorCode = errorCode;
		this.description = description;
	}

	public String toString() {
		return errorCode + ": " + description;
	}
}
