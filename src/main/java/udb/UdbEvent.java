package udb;

import java.util.EventObject;

/**
 * A step of the UDB task queue: its code (1 login, 2 logout, 3 song list, 4 file prepared,
 * 5-7 upload started/progress/done, 8-10 processor started/status/done, -1 failed), the task it
 * belongs to and, for failures, the error.
 */
public class UdbEvent extends EventObject {
	public final int type;
	public final Task task;
	public final UdbException error;
	/** Upload progress, 0 to 1. */
	public double progress = 0;

	public UdbEvent(UdbTaskManager source, int type) {
		this(source, type, null, null);
	}

	public UdbEvent(UdbTaskManager source, int type, Task task, UdbException error) {
		super(source);
		this.type = type;
		this.task = task;
		this.error = error;
	}

	public boolean hasCode(int code) {
		return type == code;
	}

	public boolean hasErrorCode(int code) {
		return error != null && error.matchesCode(code);
	}

	public String getErrorMessage() {
		return error == null ? "" : error.getMessage();
	}

	/** The id of the task the event belongs to, -1 without one. */
	public int getSongId() {
		return task == null ? -1 : task.uniqueId;
	}

	public boolean matchesSong(int taskId) {
		return task != null && task.uniqueId == taskId;
	}

	public int getProgressPercent() {
		return (int) Math.round(progress * 100);
	}

	/** The task queue that sent the event. */
	public UdbTaskManager getExporter() {
		return (UdbTaskManager) getSource();
	}

	public String toString() {
		return "UdbEvent " + type + (task == null ? "" : " " + task) + (error == null ? "" : " " + error);
	}
}
