/*
 * Unit of work for SyncServer, made of a code that picks the operation, the drill file it
 * concerns, and an optional message that holds the local path for a workfile upload. The static
 * factories pair each operation with the code that processCurrent matches. The fields are set only
 * by the constructors.
 */
package app.lordevik;

import app.drill.TeamFile;

public class SyncServerRequest {
	/**
	 * Starts at -1, but every constructor replaces it with the identity hash from Object.hashCode,
	 * which is not guaranteed to be unique.
	 */
	private int key = -1;
	private int code = -1;
	private TeamFile file = null;
	private String message;

	public boolean hasCode(int code) {
		return this.code == code;
	}

	public TeamFile getFile() {
		return file;
	}

	public int getKey() {
		return key;
	}
	public String getMessage() {
		return message;
	}
	
	// constructors
	// -----------------------------------------------------------
	public SyncServerRequest() {
		super();
		// key is taken from the request's hashCode()
		this.key = this.hashCode();
	}

	public SyncServerRequest(int code) {
		this();
		this.code = code;
	}

	public SyncServerRequest(int code, TeamFile file) {
		this(code);
		this.file = file;
	}

	public SyncServerRequest(int code, TeamFile file, String message) {
		this(code, file);
		this.message = message;
	}

	// public methods
	// ---------------------------------------------------------------

	public static SyncServerRequest forDownload(TeamFile file) {
		return new SyncServerRequest(102, file);
	}
	public static SyncServerRequest forWorkfileUpload(TeamFile file, String filePath) {
		return new SyncServerRequest(101, file, filePath);
	}

	public static SyncServerRequest forSyncDownload(TeamFile file) {
		return new SyncServerRequest(104, file);
	}

	public static SyncServerRequest forUpload(TeamFile file) {
		return new SyncServerRequest(103, file);
	}

}
