/*
 * Stand-in for the inpay card-charging component: an error report.
 */
package inpay;

import java.util.EventObject;

public class IchargeErrorEvent extends EventObject {
	public int errorCode;
	public String description;

	public IchargeErrorEvent(Object source, int errorCode, String description) {
		super(source);
		this.errorCode = errorCode;
		this.description = description;
	}
}
