package app.production;

import R.DockPanel;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.drill.ElementGroup;
import model2.DocumentController;
import model2.DocumentEvent;
import model2.DocumentListener;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Docked panel listing the most recent performer selections, newest first.
 */
public class SelectionHistoryPanel extends DockPanel {

  private static final int MAX_ENTRIES = 20;

  private final MainController app;
  private final DefaultListModel entries = new DefaultListModel();
  private final JList list = new JList(entries);
  private ElementGroup last = null;

  public SelectionHistoryPanel(MainController app, Drill drill, DocumentController document) {
    super("SelectionHistory", DockPanel.defaultRaised, app);
    this.app = app;
    setHeaderTitle(LocalizedStrings.getString("selectionHistory.SelectionHistoryPanel.1"));
    JPanel content = new JPanel(new BorderLayout());
    content.add(new JScrollPane(list), BorderLayout.CENTER);
    setCenterPanel(content);
    setSize(180, 220);
    document.addListener(new DocumentListener() {
      @Override
      public void onLayoutChanged(DocumentEvent e) {
        recordSelection();
      }
    });
  }

  /** Adds the current selection to the top of the list unless it is empty or unchanged. */
  void recordSelection() {
    ElementGroup group = app.getScoreBoard().getElementGroup();
    if (group.isEmpty() || (last != null && last.sameIds(group))) return;
    last = group;
    entries.add(0, group.getDisplayName() + " (" + group.getCount() + ")");
    if (entries.size() > MAX_ENTRIES) entries.removeElementAt(MAX_ENTRIES);
  }
}
