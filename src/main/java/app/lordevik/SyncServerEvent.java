/*
 * Event handed to SyncServerListener callbacks, carrying an int code for what happened, the
 * request it concerns, and an optional message such as an error text or a package path. The
 * constructors chain from fewer to more arguments, so any part not given stays at -1 or null. The
 * file and file-name getters return null when there is no request or no file.
 */
package app.lordevik;

import java.util.EventObject;

import app.drill.TeamFile;

public class SyncServerEvent extends EventObject {

	// member variable declarations
	// ------------------------------------------------------------------
	private int code = -1;
	private String message = null;
	private SyncServerRequest request = null;

	public TeamFile getFile() {
		return request == null ? null: request.getFile();
	}

	public String getFileName() {
		return getFile() == null ? null : getFile().getKey();
	}
	
	// constructors
	// ---------------------------------------------------------------------------
	public SyncServerEvent(Object source) {
		super(source);
	}

	public SyncServerEvent(Object source, int code) {
		this(source);
		this.code = code;
	}

	public SyncServerEvent(Object source, int code, SyncServerRequest request) {
		this(source, code);
		this.request = request;
	}
	
	public SyncServerEvent(Object source, int code, SyncServerRequest request, String message) {
		this(source, code, request);
		this.message = message;
	}
	
	// public methods
	// ------------------------------------------------------------------------------------------
	 
	public boolean hasCode(int code) {
		return this.code == code;
	}
	/**
	 * Compares the request's code (101 to 104), not the event's own code, and returns false when
	 * there is no request.
	 */
	public boolean requestHasCode(int code) {
		return request == null ? false : request.hasCode(code);
	}

	public String getCodeName() {
		// A code with no name here, such as the -1 left by the one-argument constructor, gives an
		// empty string.
		if (code == 1) {
			return "SERVER_WORKING";
		} else if (code == 2) {
			return "SERVER_IDLE";
		} else if (code == 5) {
			return "UPLOAD_STARTED";
		} else if (code == 6) {
			return "UPLOAD_FINISHED";
		} else if (code == 7) {
			return "DOWNLOAD_STARTED";
		} else if (code == 8) {
			return "DOWNLOAD_FINISHED";
		} else if (code == 9) {
			return "SERVER_FAILED";
		}
		return "";
	}

	public String toString() {
		return "SyncServerEvent: " + getCodeName();
	}
}
