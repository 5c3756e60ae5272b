/*
 * Exposes the owning pane's entries array as a Swing list model. It reports a size of zero while
 * that array is null.
 */
package ui.help;

import javax.swing.AbstractListModel;

class HelpListModel extends AbstractListModel {
  
    final HelpListPane owner;

    HelpListModel(HelpListPane helplistpane) {
        super();
        owner = helplistpane;
    }

    public int getSize() {
        return owner.entries != null ? owner.entries.length : 0;
    }

    public Object getElementAt(int i) {
        return owner.entries[i];
    }

}
