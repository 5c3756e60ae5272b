package udb;

/**
 * A failed UDB step; the code tells its kind (1 connection, 2 bad answer, 3 I/O, 4 cancelled,
 * 5 busy or timed out, 7 server error, 8 expired, 9 blocked, 11 too large, 20 not logged in,
 * 31 and 35 vendor registry, 33 inactive, 40 bad address).
 */
public class UdbException extends Exception {
	private final int code;

	public UdbException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public boolean matchesCode(int value) {
		return code == value;
	}

	public String toString() {
		return getMessage() + " (" + code + ")";
	}
}
