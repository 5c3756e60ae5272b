/*
 * Callbacks a job's observers receive, one per event kind: task start and finish, job start,
 * finish and abort, connection and installation status, installation approval or ban, and transfer
 * progress.
 */
package teltetec;

import java.util.EventListener;

public interface JobListener extends EventListener {
	public void onTaskStarted(JobEvent evt);
	public void onTaskFinished(JobEvent evt);
	public void onJobStarted(JobEvent evt);
	public void onJobFinished(JobEvent evt);
	public void onJobAborted(JobEvent evt);
	public void onConnectionStatus(JobEvent evt);
	public void onInstallationStatus(JobEvent evt);
	public void onFileTransferProgress(JobEvent evt);
	public void onInstallationApproved(JobEvent evt);
	public void onInstallationBanned(JobEvent evt);
}
