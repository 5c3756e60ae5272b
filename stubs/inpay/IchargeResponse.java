/*
 * Stand-in for the inpay card-charging component: the gateway's answer to a sale.
 */
package inpay;

public class IchargeResponse {
	boolean approved;
	String text = "";
	String invoiceNumber = "";
	String transactionId = "";
	String approvalCode = "";
	String processorCode = "";

	public boolean getApproved() { return approved; }
	public String getText() { return text; }
	public String getInvoiceNumber() { return invoiceNumber; }
	public String getTransactionId() { return transactionId; }
	public String getApprovalCode() { return approvalCode; }
	public String getProcessorCode() { return processorCode; }
	/**
	 * These are always empty in this stub; inpay gives the gateway's AVS and CVV check results.
	 */
	public String getAVSResult() { return ""; }
	public String getCVVResult() { return ""; }
}
