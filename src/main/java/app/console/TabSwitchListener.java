package app.console;

import app.ui.SettingEvent;
import app.ui.SettingListener;

/**
 * Follows the tool view: hiding it shows the tool palette tab, showing it returns to the console
 * tab.
 */
class TabSwitchListener extends SettingListener {

  final ConsolePanel owner;

  TabSwitchListener(ConsolePanel panel) {
    owner = panel;
  }

  @Override
  public void onShown(SettingEvent event)
  {
    owner.tabs.setSelectedIndex(owner.consoleTabIndex); // switch to console
  }

  @Override
  public void onHidden(SettingEvent event) {
    // Without an attached palette the index is -1, and selecting it would throw, so the call is
    // skipped.
    if (owner.toolBarTabIndex != -1) {
      owner.tabs.setSelectedIndex(owner.toolBarTabIndex); // show tool bar if available
    }
  }

}
