package teltetec;

/**
 * A failure of the FTP job manager or of one of its files, with a code telling its kind.
 */
public class DownloadException extends java.io.IOException {
	/**
	 * The codes are plain ints returned by getCode. FTPJobManager also uses ERROR_NONE for a job
	 * with no steps.
	 */
	public static int ERROR_NONE = 0;
	public static int ERROR_CONNECTION = 1;
	public static int ERROR_AUTH = 2;
	public static int ERROR_TRANSFER = 3;
	public static int FILE_ERROR = 4;
	public static int SAVE_ERROR = 5;
	public static int UPDATE_ERROR = 6;

	private int code;

	public DownloadException(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
