/*
 * Stand-in for the inpay card-charging component (a billing service that cannot be had).
 */
package inpay;

public class InPayException extends Exception {
	private final int code;

	public InPayException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
