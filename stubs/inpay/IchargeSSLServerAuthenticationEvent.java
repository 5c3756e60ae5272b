/*
 * Stand-in for the inpay card-charging component: a server certificate to accept or refuse.
 */
package inpay;

import java.util.EventObject;

public class IchargeSSLServerAuthenticationEvent extends EventObject {
	public boolean accept;
	public String status = "";
	public String certIssuer = "";
	public String certSubject = "";

	public IchargeSSLServerAuthenticationEvent(Object source) {
		super(source);
	}
}
