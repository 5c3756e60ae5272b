/*
 * A job: an ordered list of DownloadUtils steps with an id and, when built with one, the manager
 * that runs it. submit passes the whole list to the manager's startTaskListAuto and abort passes
 * it to runTaskList with true; both throw a DownloadException with code -1 when the job was built
 * without a manager. createJob assembles the standard order: reply check, cd, file transfer for
 * the account, rmdir, then a notice.
 */
package teltetec;

import app.ftpclient.AccountInfo;
import app.ftpclient.Messages;

import java.util.Vector;

public class DownloadTask extends Vector {
	private long id = 0;
	private FTPJobManager client = null;
	
	public DownloadTask(long taskId) {
		id = taskId;
	}

	public DownloadTask(long taskId, FTPJobManager client) {
		id = taskId;
		this.client = client;
	}

	public DownloadUtils getTask(int offset) {
		return (DownloadUtils)elementAt(offset);
	}
	
	/**
	 * The returned key is the task's uniqueKey, so callers can later match JobEvents by getTaskId.
	 */
	public long addTask(DownloadUtils task) {
		add(task);
		return task.uniqueKey;
	}

	public long getId() {
		return id;
	}
	
	public void submit() throws DownloadException {
		if (client == null) {
			throw new DownloadException("Job has no manager.", -1);
		}
		client.startTaskListAuto(this);
	}

	public void abort() throws DownloadException {
		if (client == null) {
			throw new DownloadException("Job has no manager.", -1);
		}
		client.runTaskList(this, true);
	}
	
	/* Builds a job from the standard sequence of tasks for an account. */
	public static DownloadTask createJob(FTPJobManager client, long taskId,
			AccountInfo remoteLoc, boolean download) {
		DownloadTask task = new DownloadTask(taskId, client);
		task.addTask(DownloadUtils.createReplyTask(client,
			Messages.getString("FTPJob.29"), download));
		task.addTask(DownloadUtils.createCdTask(client));
		task.addTask(DownloadUtils.createFileTask(client, remoteLoc, download,
			false, Messages.getString("FTPJob.30")
			+ remoteLoc.getPrefix()));
		task.addTask(DownloadUtils.createRmdirTask(client));
		task.addTask(DownloadUtils.createNoticeTask(
			Messages.getString("FTPJob.31")));
		return task;
	}
}
