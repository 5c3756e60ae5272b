/*
 * Event passed to JobListener callbacks, with the manager as its source and a type code plus an
 * optional task, error, message or progress value. The connection state is copied from the manager
 * when the event is built, while getClientId asks the manager for its task list id at call time.
 * Accessors give fallbacks when a part is missing: -1 for task id and error code, null for the
 * error message, and an empty description.
 */
package teltetec;

import java.util.EventObject;

public class JobEvent extends EventObject {
	public static int TASK_STARTED_EVENT = 1;
	public static int TASK_FINISHED_EVENT = 2;
	public static int JOB_STARTED_EVENT = 3;
	public static int JOB_FINISHED_EVENT = 4;
	public static int JOB_ABORTED_EVENT = 5;
	public static int CONNECTION_STATUS_EVENT = 6;
	public static int INSTALLATION_STATUS_EVENT = 7;
	public static int FILE_TRANSFER_PROGRESS = 8;
	public static int INSTALLATION_APPROVED = 9;
	public static int INSTALLATION_BANNED = 10;
	public static int FTP_OPERATOR_MESSAGE = 11;
	
	private DownloadUtils task = null;
	private int type = 0;
	private DownloadException error = null;
	private int connectionState = 0;
	private String message = null;
	private int progress = 0;
	
	public JobEvent(int type, FTPJobManager client) {
		super(client);
		this.type = type;
		// Snapshot of the manager state at construction; it does not follow later changes.
		this.connectionState = client.getState();
	}
	
	public JobEvent(int type, FTPJobManager client, DownloadUtils task) {
		this(type, client);
		this.task = task;
	}

	public JobEvent(int type, FTPJobManager client, String msg) {
		this(type, client);
		this.message = msg;
	}
	
	public JobEvent(int type, FTPJobManager client, DownloadUtils task,
		DownloadException error) {
		this(type, client, task);
		this.error = error;
	}
	
	public static JobEvent createProgressEvent(FTPJobManager client,
			DownloadUtils task, int percentComplete) {
		JobEvent evt = new JobEvent(FILE_TRANSFER_PROGRESS, client, task);
		evt.progress = percentComplete;
		return evt;
	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * Events without a task report -1, so matchesTask(-1) is true for every taskless event.
	 */
	public long getTaskId() {
		if (task == null) {
			return -1;
		}
		return task.uniqueKey;
	}
	
	public boolean matchesTask(long taskId) {
		return getTaskId() == taskId;
	}
	
	public long getClientId() {
		return ((FTPJobManager)getSource()).getTaskListId();
	}

	public boolean matchesClient(long clientId) {
		return getClientId() == clientId;
	}

	public int getProgress() {
		return progress;
	}
	
	/**
	 * A message takes precedence over the task's display name; with neither the result is "".
	 */
	public String getDescription() {
		if (message != null) {
			return message;
		} else if (task != null) {
			return task.displayName;
		}
		return "";
	}
	
	public String getErrorMessage() {
		if (error != null) {
			return error.getMessage();
		}
		return null;
	}
	
	public long getErrorCode() {
		if (error != null) {
			return error.getCode();
		}
		return -1;
	}
	
	public String getTypeName() {
		if (type == TASK_STARTED_EVENT) {
			return "TASK_STARTED_EVENT";
		} else if (type == TASK_FINISHED_EVENT) {
			return "TASK_FINISHED_EVENT";
		} else if (type == JOB_STARTED_EVENT) {
			return "JOB_STARTED_EVENT";
		} else if (type == JOB_FINISHED_EVENT) {
			return "JOB_FINISHED_EVENT";
		} else if (type == JOB_ABORTED_EVENT) {
			return "JOB_ABORTED_EVENT";
		} else if (type == CONNECTION_STATUS_EVENT) {
			return "CONNECTION_STATUS_EVENT";
		} else if (type == INSTALLATION_STATUS_EVENT) {
			return "INSTALLATION_STATUS_EVENT";
		} else if (type == FILE_TRANSFER_PROGRESS) {
			return "FILE_TRANSFER_PROGRESS";
		} else if (type == INSTALLATION_APPROVED) {
			return "INSTALLATION_APPROVED";
		} else if (type == INSTALLATION_BANNED) {
			return "INSTALLATION_BANNED";
		} else if (type == FTP_OPERATOR_MESSAGE) {
			return "FTP_OPERATOR_MESSAGE";
		}
		return "?";
	}
	
	/**
	 * Appends the message when present and the progress only for progress events, for example
	 * "FILE_TRANSFER_PROGRESS 40".
	 */
	public String toString() {
		StringBuffer str = new StringBuffer(getTypeName());
		if (message != null) {
			str.append(" " + message);
		}
		if (type == FILE_TRANSFER_PROGRESS) {
			str.append(" " + progress);
		}
		return str.toString();
	}
}
