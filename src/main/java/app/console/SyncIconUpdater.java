/*
 * Runs on the Swing event thread and puts the up or down sync icon on whichever tab currently
 * holds the manual sync panel.
 */
package app.console;

class SyncIconUpdater implements Runnable {

  final boolean useUpIcon;
  final SyncIndicator indicator;

  SyncIconUpdater(SyncIndicator context, boolean flag) {
    indicator = context;
    useUpIcon = flag;
  }

  @Override
  public void run()
  {
    indicator.owner.tabs.setIconAt(indicator.owner.tabs.indexOfComponent(indicator.owner.manualSyncPanel),
                              useUpIcon ? indicator.upIcon : indicator.downIcon);
  }
}
