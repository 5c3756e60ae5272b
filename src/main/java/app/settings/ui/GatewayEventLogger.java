/*
 * Receives Icharge gateway callbacks for a GatewayTestDialog and prints errors, certificate checks
 * and SSL status messages to standard output.
 */
package app.settings.ui;

import inpay.IchargeErrorEvent;
import inpay.IchargeEventListener;
import inpay.IchargeSSLServerAuthenticationEvent;
import inpay.IchargeSSLStatusEvent;

class GatewayEventLogger implements IchargeEventListener {
    final GatewayTestDialog owner;

    GatewayEventLogger(GatewayTestDialog owner) {
        this.owner = owner;
    }

    public void error(IchargeErrorEvent event) {
        System.out.println("error: " + event.description);
    }

    public void SSLServerAuthentication(IchargeSSLServerAuthenticationEvent event) {
        System.out.println("Auth: " + event.status);
        // Hands the certificate event to the dialog, which may set its accept flag after asking
        // the user.
        owner.acceptCertificate(event);
    }

    public void SSLStatus(IchargeSSLStatusEvent event) {
        System.out.println("Status: " + event.message);
    }
}
