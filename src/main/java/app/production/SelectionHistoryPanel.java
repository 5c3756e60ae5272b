package app.production;

import R.DockPanel;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.drill.ElementGroup;
import app.drill.Page;
import app.drill.Performer;
import model2.CellSelection;
import model2.DocumentController;
import model2.DocumentEvent;
import model2.DocumentListener;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Docked panel listing the most recent performer selections, newest first; a pick on one selects
 * its performers again.
 */
public class SelectionHistoryPanel extends DockPanel {

  /**
   * Entries past this are dropped; groups and entries stay index-aligned, newest at 0.
   */
  private static final int MAX_ENTRIES = 20;

  private final DocumentController document;
  private final DefaultListModel entries = new DefaultListModel();
  private final Vector<ElementGroup> groups = new Vector<ElementGroup>();
  private final JList list = new JList(entries);
  private ElementGroup last = null;

  public SelectionHistoryPanel(MainController app, Drill drill, DocumentController document) {
    super("SelectionHistory", DockPanel.defaultRaised, app);
    this.document = document;
    setHeaderTitle(LocalizedStrings.getString("selectionHistory.SelectionHistoryPanel.1"));
    JPanel content = new JPanel(new BorderLayout());
    content.add(new JScrollPane(list), BorderLayout.CENTER);
    setCenterPanel(content);
    setSize(180, 220);
    list.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Skips adjusting events and the cleared selection (-1) that recordSelection causes.
        if (!e.getValueIsAdjusting() && list.getSelectedIndex() != -1) restoreSelection(list.getSelectedIndex());
      }
    });
    document.addListener(new DocumentListener() {
      @Override
      public void onLayoutChanged(DocumentEvent e) {
        recordSelection();
      }
    });
  }

  /**
   * Adds the label layer's current selection to the top of the list unless it is empty or
   * unchanged; the pick made before is let go, so the list's shift does not pick again.
   */
  void recordSelection() {
    ElementGroup group = new ElementGroup("");
    for (Performer p : document.getLabelLayer().current)
      group.addItem(p);
    // A restore sets last to the picked group, so the same selection is not added again.
    if (group.isEmpty() || (last != null && last.sameIds(group))) return;
    last = group;
    list.clearSelection();
    groups.add(0, group);
    entries.add(0, group.getDisplayName() + " (" + group.getCount() + ")");
    // Both lists are trimmed together so their indexes keep matching; the oldest entry goes.
    if (entries.size() > MAX_ENTRIES) {
      entries.removeElementAt(MAX_ENTRIES);
      groups.removeElementAt(MAX_ENTRIES);
    }
  }

  /** Selects the listed selection's performers of the page shown again, as the pointer selects. */
  void restoreSelection(int index) {
    last = groups.elementAt(index);
    CellSelection current = document.getLabelLayer().current;
    Page page = document.getPage(document.getCurrentPage());
    current.clear();
    for (int i = 0; i < last.getCount(); i++) {
      Performer p = page.findById(last.getIdAt(i));
      // Performers missing from the page shown, or busy, are skipped.
      if (p != null && !p.isBusy()) current.swapIn(p, true);
    }
    // One change notice, after the whole selection is built.
    current.notifyChanged();
  }
}
