/*
 * Stand-in for the ipworks component library (not available): the exception its components
 * throw, with the server's reply code (e.g. 530 for a refused login) or 0 for a network failure.
 */
package ipworks;

public class IPWorksException extends Exception {
	private final int code;

	public IPWorksException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
