/*
 * Adapter that implements every JobListener callback as an empty method, so a listener can extend
 * it and override only the events it handles.
 */
package teltetec;

public class FtpEventAdapter implements JobListener {
	public FtpEventAdapter() {}
	public void onTaskStarted(JobEvent evt) {}
	public void onTaskFinished(JobEvent evt) {}
	public void onJobStarted(JobEvent evt) {}
	public void onJobFinished(JobEvent evt) {}
	public void onJobAborted(JobEvent evt) {}
	public void onConnectionStatus(JobEvent evt) {}
	public void onInstallationStatus(JobEvent evt) {}
	public void onFileTransferProgress(JobEvent evt) {}
	public void onInstallationApproved(JobEvent evt) {}
	public void onInstallationBanned(JobEvent evt) {}
}
