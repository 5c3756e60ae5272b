/*
 * Runs a sample one-dollar sale through an Icharge gateway from a dialog button and reports the
 * outcome. The constructor sizes the dialog and calls buildUi, which configures the gateway's
 * login, endpoint and event listener before wiring the button. Gateway events come back through
 * GatewayEventLogger, which prints them and sends certificate checks to acceptCertificate.
 * runTestTransaction fills in a fixed customer, card and invoice, then calls sale. It prints the
 * response fields and returns whether the sale was approved, showing a message when it failed or
 * was declined.
 */
package app.settings.ui;

import inpay.EPCard;
import inpay.EPCustomer;
import inpay.Icharge;
import inpay.IchargeSSLServerAuthenticationEvent;
import inpay.InPayException;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import R.MessageDialog;

public class GatewayTestDialog extends JDialog {
    /**
     * One gateway object serves configuration, the event listener and every test run, so the
     * settings from configureGateway carry over between clicks.
     */
    private Icharge gateway = new Icharge();
    private final JButton testButton = new JButton();

    public GatewayTestDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            setSize(new Dimension(500, 300));
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildUi() {
        try {
            configureGateway();
            add(testButton);
            testButton.setText("Test ICharge");
            testButton.addActionListener(new EmptyActionListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the try block throws, so the button always ends with this label and
        // RunTestTransactionListener. After a clean try it also keeps the EmptyActionListener
        // added above.
        testButton.setText("Test iCHARGE Purchase");
        testButton.addActionListener(new RunTestTransactionListener(this));
        add(testButton);
    }

    private void configureGateway() {
        gateway.setMerchantLogin("YOUR_MERCHANT_LOGIN");
        gateway.setMerchantPassword("YOUR_MERCHANT_PASSWORD");
        gateway.setGateway(96);
        gateway.setGatewayURL("https://api.authorize.net/xml/v1/request.api");
        gateway.config("SSLEnabledProtocols=3072");
        try {
            // Registration may throw TooManyListenersException; it is only printed, and the
            // settings made above stay in place.
            gateway.addIchargeEventListener(new GatewayEventLogger(this));
        } catch (java.util.TooManyListenersException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when neither sale nor the response getters threw InPayException and the
     * response is approved. Any such exception is shown to the user and yields false.
     */
    final boolean runTestTransaction() {
        try {
            EPCustomer customer = new EPCustomer();
            customer.setFirstName("John");
            customer.setLastName("Smith");
            customer.setAddress("123 State Street");
            customer.setCity("Seattle");
            customer.setState("WA");
            customer.setZip("98101");

            EPCard card = new EPCard();
            card.setNumber("4111111111111111");
            card.setCardType(1);
            card.setExpMonth(12);
            card.setExpYear(2019);
            card.setCVVPresence(1);
            card.setCVVData("900");

            gateway.setCustomer(customer);
            gateway.setCard(card);

            gateway.setInvoiceNumber("123456");
            gateway.setTransactionAmount("1.00");
            gateway.setTransactionDesc("Sample Product Description");

            gateway.sale();

            // The summary goes only to the console, so an approved sale shows the user nothing.
            String responseMsg = "Approval Code: " + gateway.getResponse().getApprovalCode() + "\r\n";
            responseMsg = responseMsg + "Response AVS: " + gateway.getResponse().getAVSResult() + "\r\n";
            responseMsg = responseMsg + "Response Code: " + gateway.getResponse().getProcessorCode() + "\r\n";
            responseMsg = responseMsg + "Response CVV2: " + gateway.getResponse().getCVVResult() + "\r\n";
            responseMsg = responseMsg + "Invoice Number: " + gateway.getResponse().getInvoiceNumber() + "\r\n";
            responseMsg = responseMsg + "Transaction ID: " + gateway.getResponse().getTransactionId() + "\r\n";
            responseMsg = responseMsg + "Response Text: " + gateway.getResponse().getText() + "\r\n\r\n";
            responseMsg = responseMsg + "Transaction " + (gateway.getResponse().getApproved() ? "Approved." : "Declined.");
            System.out.println(responseMsg);
        } catch (InPayException e) {
            MessageDialog.showInfo(this, "ERROR: " + e.getMessage());
            return false;
        }
        // Reached only when no exception was thrown; a declined response shows an information
        // dialog and returns false.
        if (!gateway.getResponse().getApproved()) {
            MessageDialog.showMessage(this, "Your Credit Card verification was not successful.", "Credit Card Validation", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        return true;
    }

    // Asks the user whether to trust a server certificate the gateway did not accept on its own
    final void acceptCertificate(IchargeSSLServerAuthenticationEvent event) {
        // An event already marked accepted is left alone. Otherwise accept becomes true only when
        // the dialog returns OK_OPTION, so any other answer keeps it false.
        if (!event.accept) {
            event.accept = MessageDialog.showOkCancel(this, event.status + "\n\n" + event.certIssuer + "\n" + event.certSubject + "\n\nDo you accept it?", "Security information", 3) == JOptionPane.OK_OPTION;
        }
    }
}
