package app.drill;

import app.figurine.FigureEvent;
import java.util.EventListener;

/**
 * Adapter whose methods all do nothing; subclasses override just the events they need.
 */
public class ClientListener implements EventListener
{
	public void onTransferBegun(ClientEvent e){}
	public void onDrillLoaded(ClientEvent e){}
	public void onTaskSkipped(ClientEvent e){}
	public void onTaskResumed(ClientEvent e){}
	public void onTaskFailed(ClientEvent e){}
	public void onTaskCompleted(ClientEvent e){}
	public void onTaskCancelled(ClientEvent e){}
	public void onTaskRetried(ClientEvent e){}
	public void onErrorRaised(ClientEvent e){}
	/**
	 * Figure events come as FigureEvent, not ClientEvent.
	 */
	public void onVisualChanged(FigureEvent e){}
	public void onTaskUpdated(ClientEvent e){}
	public void onStateChanged(ClientEvent e){}
	public void onTransferEnded(ClientEvent e){}
	public void onTransferStalled(ClientEvent e){}
	public void onTransferRecovered(ClientEvent e){}
	public void onProgressChanged(ClientEvent e){}
	public void onRateChanged(ClientEvent e){}
	public void onAlertRaised(ClientEvent e){}
	public void onVerified(ClientEvent e){}
	public void onLoaded(ClientEvent e){}
	public void onLocationSelected(FigureEvent e){}
	public void onSaved(ClientEvent e){}
	public void onLocationRemoved(FigureEvent e){}
	public void onReset(ClientEvent e){}
	public void onTaskStopped(ClientEvent e){}
	public void onTaskPaused(ClientEvent e){}
	public void onSettingsChanged(ClientEvent e){}
	public void onDrillLoadFinished(ClientEvent e){}
	public void onLocationAdded(FigureEvent e){}
	public void onVisualSelected(FigureEvent event){}
	public void onWarningRaised(ClientEvent ce){}
	public void onCleared(ClientEvent e){}
}
