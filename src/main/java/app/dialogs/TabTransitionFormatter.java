package app.dialogs;

import ui.help.HelpBroker;

public class TabTransitionFormatter {
  /**
   * Fills the TransitionOverTabs helper text with the span of tabs moved; zero or negative
   * differences leave it unchanged.
   */
  public static void applyTransition(HelpBroker topic, int oldTabIndex, int newTabIndex, int numDifferences) {
    if(numDifferences < 1) {
      return;
    }

    String property = "TransitionOverTabs";
    if (!topic.hasEntry(property)) return;
    String transition = topic.getText(property);
    if (transition == null) return;

    String tabString = "tab";
    if(numDifferences > 1) {
      // Plural word for more than one tab.
      tabString = tabString + 's';
    }

    //Invert tab order otherwise
    int startTab = oldTabIndex;
    int endTab = newTabIndex;
    // Start is always the lower index; moving from 5 to 2 gives start 2, stop 5.
    if (oldTabIndex > newTabIndex) {
      startTab = newTabIndex;
      endTab = oldTabIndex;
    }

    // replaceAll treats these as regular expressions; the slashes carry no special meaning there.
    transition = transition.replaceAll("/start/", Integer.toString(startTab));
    transition = transition.replaceAll("/stop/", Integer.toString(endTab));
    transition = transition.replaceAll("/tabs/", Integer.toString(numDifferences));
    transition = transition.replaceAll("/tabWord/", tabString);

    topic.setText(property, transition);
  }
}
