/*
 * A scrollable, single-selection list of every helper key from the HelpBroker, each shown as a
 * HelpEntry. Entries are sorted by title, ignoring case. init picks up the broker, the session
 * state and a capped UI scale, then builds the entries. Checked flags changed by the user live
 * only in the entries until saveSelections writes them all to session state. Selection changes and
 * reloads fire a UserInput property change.
 */
package ui.help;

import app.core.DisplayUtil;
import app.core.MainController;
import app.core.ViewPreferences;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HelpListPane extends javax.swing.JScrollPane {
   
	private JList list = new JList();
    /**
     * The array is replaced as a whole on each reload. After sorting, its index order is the
     * list's row order, read through HelpListModel.
     */
    HelpEntry entries[];
    private ListModel listModel;
    private HelpBroker helpSource;
    private ViewPreferences stateStore;
    /**
     * Read by HelpCellRenderer for font size. init caps it at 2.5.
     */
    float fontScale;

    public HelpListPane(MainController context) {
        fontScale = 1.0F;
        // The model must exist before init, because reloadEntries installs it on the list.
        listModel = new HelpListModel(this);
        
        try {
            init(context);
            setupList();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    private void setupList() {
    	list.setCellRenderer(new HelpCellRenderer(this));
        list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent listselectionevent) {
                onSelectionChanged(listselectionevent);
            }

        });
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getViewport().add(list);
    }

    private void onSelectionChanged(ListSelectionEvent listselectionevent) {
        if(!listselectionevent.getValueIsAdjusting())
            firePropertyChange("UserInput", "", "Selection");
    }

    /**
     * An in-place quicksort between indices i and j inclusive. It compares titles with
     * compareToIgnoreCase against the middle element.
     */
    private void sortEntries(int i, int j) {
        int k = i;
        int l = j;
        if(i >= j)
            return;
        // + binds tighter than >>, so this is (i + j) / 2. For indices 0 and 5 it picks index 2.
        HelpEntry helpentry = entries[i + j >> 1];
        do {
            do {
                if(entries[k].toString().compareToIgnoreCase(helpentry.toString()) >= 0)
                    break;
                k++;
            } while(true);
            // Scans down from the right past titles greater than the pivot. The pivot itself stops
            // both scans, keeping them in bounds.
            for(; entries[l].toString().compareToIgnoreCase(helpentry.toString()) > 0; l--);
            if(k <= l) {
                HelpEntry helpentry1 = entries[k];
                entries[k] = entries[l];
                entries[l] = helpentry1;
                k++;
                l--;
            }
        } while(k <= l);
        sortEntries(i, l);
        sortEntries(k, j);
    }

    final boolean isListEnabled() {
        return isEnabled();
    }

    private void selectFirst() {
        if(entries.length > 0)
            list.setSelectedIndex(0);
    }

    private HelpEntry getSelectedEntry() {
        return (HelpEntry)list.getSelectedValue();
    }

    public void init(MainController context) {
        helpSource = context.getClock();
        stateStore = context.getSessionState();
        fontScale = DisplayUtil.getUiScale();
        // For example, a UI scale of 3.0 becomes 2.5.
        if(fontScale > 2.5D)
            fontScale = 2.5F;
        reloadEntries();
    }

    @SuppressWarnings("unchecked")
	public void reloadEntries() {
        String as[] = helpSource.getKeys();
        Vector vector = new Vector();
        // Entries are built in reverse key order. The sort below decides the final order.
        for(int i = as.length - 1; i >= 0; i--)
            vector.addElement(new HelpEntry(this, helpSource, as[i]));

        entries = new HelpEntry[vector.size()];
        vector.copyInto(entries);
        // A selection past the end of the new array moves to the first row. When the new array is
        // empty, this step selects nothing.
        if(list.getSelectedIndex() >= entries.length)
            selectFirst();
        sortEntries(0, entries.length - 1);
        list.setModel(listModel);
        firePropertyChange("UserInput", "", "Selection");
    }

    public boolean hasSelection() {
        return getSelectedEntry() != null;
    }

    public boolean isSelectedChecked() {
        HelpEntry helpentry = getSelectedEntry();
        return helpentry != null ? helpentry.isChecked() : false;
    }

    public String getSelectedBody() {
        HelpEntry helpentry = getSelectedEntry();
        return helpentry != null ? helpentry.getBody() : null;
    }

    public void setEnabled(boolean flag) {
        list.setEnabled(flag);
        super.setEnabled(flag);
    }

    public void setSelectedChecked(boolean flag) {
        HelpEntry helpentry = getSelectedEntry();
        if(helpentry != null)
            helpentry.setChecked(flag);
        // The repaint lets the renderer show the new bold or gray state at once.
        list.repaint();
    }

    public void setAllChecked(boolean flag) {
        for(int i = 0; i < entries.length; i++)
            entries[i].setChecked(flag);

        list.repaint();
    }

    public void saveSelections() {
        // Every entry is written, whether checked or not, so unchecked helpers are stored as
        // disabled.
        for(int i = 0; i < entries.length; i++) {
            HelpEntry helpentry = entries[i];
            stateStore.setHelperEnabled(helpentry.getKey(), helpentry.isChecked());
        }

        stateStore.shouldAskUpdate();
    }

}
