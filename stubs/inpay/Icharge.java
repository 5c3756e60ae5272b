/*
 * Stand-in for the inpay card-charging component. No billing service is reached: every sale
 * is answered unpaid (declined), unless a test's own call to setTestApproval says otherwise.
 * Missing card, customer or amount are refused with an InPayException, as a gateway would.
 */
package inpay;

import java.util.TooManyListenersException;

public class Icharge {
	private static boolean testApproval = false;
	private static int nextTransaction = 1;
	private IchargeEventListener listener;
	private EPCustomer customer;
	private EPCard card;
	private String invoiceNumber = "";
	private String amount = "";
	private String description = "";
	private IchargeResponse response = new IchargeResponse();

	/** For tests only: makes following sales approved (true) or unpaid (false, the default). */
	public static void setTestApproval(boolean approve) {
		testApproval = approve;
	}

	public void addIchargeEventListener(IchargeEventListener l) throws TooManyListenersException {
		if (listener != null) {
			throw new TooManyListenersException();
		}
		listener = l;
	}

	/**
	 * The merchant login, password, gateway and gateway URL are ignored in this stub, unlike the
	 * inpay component, which uses them to reach the payment gateway.
	 */
	public void setMerchantLogin(String v) {}
	public void setMerchantPassword(String v) {}
	public void setGateway(int gateway) {}
	public void setGatewayURL(String url) {}
	public String config(String setting) { return ""; }
	public void setCustomer(EPCustomer c) { customer = c; }
	public void setCard(EPCard c) { card = c; }
	public void setInvoiceNumber(String v) { invoiceNumber = v; }
	public void setTransactionAmount(String v) { amount = v; }
	public void setTransactionDesc(String v) { description = v; }

	public IchargeResponse getResponse() {
		return response;
	}

	public void sale() throws InPayException {
		if (card == null || card.getNumber().length() == 0) {
			throw new InPayException(101, "No card number.");
		}
		if (customer == null) {
			throw new InPayException(102, "No customer.");
		}
		try {
			if (Double.parseDouble(amount) <= 0) {
				throw new InPayException(103, "Invalid amount: " + amount);
			}
		} catch (NumberFormatException e) {
			throw new InPayException(103, "Invalid amount: " + amount);
		}
		response = new IchargeResponse();
		response.invoiceNumber = invoiceNumber;
		response.approved = testApproval;
		if (testApproval) {
			response.transactionId = Integer.toString(nextTransaction++);
			response.approvalCode = "TEST";
			response.processorCode = "1";
			response.text = "This transaction has been approved.";
		} else {
			response.processorCode = "2";
			response.text = "This transaction has been declined (no billing service).";
		}
		if (listener != null) {
			listener.SSLStatus(new IchargeSSLStatusEvent(this, response.text));
		}
	}
}
