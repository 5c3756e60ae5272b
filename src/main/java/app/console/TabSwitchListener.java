package app.console;

import app.ui.SettingEvent;
import app.ui.SettingListener;

/**
 * Follows tool selection in the tool view: selecting shows the tool palette tab, deselecting
 * returns to the console tab.
 */
class TabSwitchListener extends SettingListener {

  final ConsolePanel owner;

  TabSwitchListener(ConsolePanel panel) {
    owner = panel;
  }

  @Override
  public void onDeselect(SettingEvent event)
  {
    owner.tabs.setSelectedIndex(owner.consoleTabIndex); // switch to console
  }

  @Override
  public void onSelect(SettingEvent event) {
    // Without an attached palette the index is -1, and selecting it would throw, so the call is
    // skipped.
    if (owner.toolBarTabIndex != -1) {
      owner.tabs.setSelectedIndex(owner.toolBarTabIndex); // show tool bar if available
    }
  }

}
