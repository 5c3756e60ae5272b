/*
 * Stand-in for the inpay card-charging component: a connection status message.
 */
package inpay;

import java.util.EventObject;

public class IchargeSSLStatusEvent extends EventObject {
	public String message;

	public IchargeSSLStatusEvent(Object source, String message) {
		super(source);
		this.message = message;
	}
}
