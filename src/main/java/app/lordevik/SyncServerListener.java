/*
 * Base class with empty callbacks for every server event, so a subclass overrides only the ones it
 * needs; each event triggers at most one of them per listener.
 */
package app.lordevik;

public class SyncServerListener {

	@SuppressWarnings("unused")
	public void onUploadStarted(SyncServerEvent be) {}

	@SuppressWarnings("unused")
	public void onUploadFinished(SyncServerEvent be) {}

	@SuppressWarnings("unused")
	public void onDownloadStarted(SyncServerEvent be) {}

	@SuppressWarnings("unused")
	public void onDownloadFinished(SyncServerEvent be) {}

	@SuppressWarnings("unused")
	public void onServerWorking(SyncServerEvent be) {}

	@SuppressWarnings("unused")
	public void onServerIdle(SyncServerEvent be) {}

	@SuppressWarnings("unused")
	public void onServerFailed(SyncServerEvent be) {}

}
