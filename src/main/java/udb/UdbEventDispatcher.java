/*
 * Delivers one UdbEvent to each listener held by the task manager, calling every callback whose
 * code the event reports; being a Runnable, it can be handed to a thread or executor.
 */
package udb;

import java.util.Iterator;

class UdbEventDispatcher implements Runnable
{
  final UdbEvent event;
  final UdbTaskManager manager;

  UdbEventDispatcher(UdbTaskManager mgr,UdbEvent evt) {
    manager = mgr;
    event = evt;
  }

  @Override
  public void run()
  {
    // Listeners are notified in the iteration order of the manager's listener collection, each
    // cast to EventAdapter.
    Iterator it = manager.listeners.iterator();

    while (it.hasNext())
    {
      EventAdapter listener = (EventAdapter)it.next();

      // These are separate ifs rather than else-if, so every code the event matches fires its own
      // callback.
      if (event.hasCode(1)) listener.loginSucceeded(event);
      if (event.hasCode(2)) listener.logoutSucceeded(event);
      if (event.hasCode(3)) listener.songListLoaded(event);
      if (event.hasCode(4)) listener.filePrepared(event);

      if (event.hasCode(5)) listener.uploadStarted(event);
      if (event.hasCode(6)) listener.uploadProgress(event);
      if (event.hasCode(7)) listener.uploadSucceeded(event);

      if (event.hasCode(8))  listener.processorStarted(event);
      if (event.hasCode(9))  listener.processorStatus(event);
      if (event.hasCode(10)) listener.processorSucceeded(event);

      // Code -1 routes to taskFailed.
      if (event.hasCode(-1)) listener.taskFailed(event);
    }

  }
}
