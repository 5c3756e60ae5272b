/*
 * Stand-in for the inpay card-charging component: its listener.
 */
package inpay;

import java.util.EventListener;

public interface IchargeEventListener extends EventListener {
	void error(IchargeErrorEvent e);
	void SSLServerAuthentication(IchargeSSLServerAuthenticationEvent e);
	void SSLStatus(IchargeSSLStatusEvent e);
}
