package cast;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import R.MessageDialog;
import app.drill.CastList;
import app.drill.Drill;
import app.drill.DrillRecord;
import app.util.FileUtil;
import app.util.Utils;
import app.ui.StyledTextField;
import app.widgets.ScalableButton;
import model2.DocumentController;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Imports the cast data (names, labels, notes, heights) of another drill file into this drill's
 * cast. Records are matched by id, name, label and symbol (CastList.resolveEntry). Into the cast
 * editor's working copy when toWorkingCopy is set, else straight into the drill.
 */
public class CastImporter extends JDialog {
  private final boolean toWorkingCopy;
  private final Drill drill;
  private final MainController project;
  private final DocumentController controller;
  private final StyledTextField pathField = new StyledTextField();
  private final ScalableButton browseButton = new ScalableButton();
  private final ScalableButton startButton = new ScalableButton();
  private final ScalableButton cancelButton = new ScalableButton();
  /**
   * Stays false on cancel or when nothing matched, so the caller reacts only to real changes.
   */
  private boolean imported = false;
  private int matchedCount = 0;

  public CastImporter(boolean toWorkingCopy, Drill drill, MainController project, DocumentController controller) {
    super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("cast.CastImporter.1"), true);
    this.toWorkingCopy = toWorkingCopy;
    this.drill = drill;
    this.project = project;
    this.controller = controller;
    if (Utils.isMac()) {
      setAlwaysOnTop(true);
    }
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    JPanel pathPanel = new JPanel(new BorderLayout(5, 5));
    pathPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    pathPanel.add(new JLabel(LocalizedStrings.getString("cast.CastImporter.2")), BorderLayout.WEST);
    pathPanel.add(pathField, BorderLayout.CENTER);
    browseButton.setText(LocalizedStrings.getString("cast.CastImporter.3"));
    browseButton.addActionListener(new DrillAccessListener(this));
    pathPanel.add(browseButton, BorderLayout.EAST);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    startButton.setText(LocalizedStrings.getString("cast.CastImporter.43"));
    startButton.addActionListener(new DrillExportListener(this));
    cancelButton.setText(LocalizedStrings.getString("cast.CastImporter.4"));
    cancelButton.addActionListener(new CastImportListener(this));
    buttons.add(startButton);
    buttons.add(cancelButton);
    getContentPane().add(pathPanel, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    setSize(DisplayUtil.scaleDimension(520, 130));
    DisplayUtil.centerDialog(this);
  }

  /** Shows the dialog (modal); true when cast data was imported. */
  public boolean showDialog() {
    setVisible(true);
    return imported;
  }

  /** Picks the drill file to import from. */
  void onAccess(ActionEvent e) {
    FileDialog chooser = new FileDialog(DisplayUtil.getMainFrame(), LocalizedStrings.getString("cast.CastImporter.5"), FileDialog.LOAD);
    chooser.setDirectory(project.getProfile().getDrillsDir());
    chooser.setVisible(true);
    if (chooser.getFile() != null) {
      pathField.setText(chooser.getDirectory() + chooser.getFile());
    }
  }

  void onCancel(ActionEvent e) {
    imported = false;
    setVisible(false);
  }

  void onStart(ActionEvent e) {
    String path = pathField.getText().trim();
    // Checked before parsing, so a missing file and an invalid one get different messages.
    if (!FileUtil.exists(path)) {
      MessageDialog.showInfo(this, LocalizedStrings.getString("cast.CastImporter.6") + " " + path);
      return;
    }
    Drill source = new Drill();
    if (!source.isValidFile(path)) {
      MessageDialog.showInfo(this, LocalizedStrings.getString("cast.CastImporter.7") + " " + path);
      return;
    }
    source.loadDrillPath(path, (int) new File(path).length(), false);
    // The editor's working copy holds the data until the editor commits it; otherwise the drill
    // changes at once.
    CastList target = toWorkingCopy ? controller.getPageLayer() : drill.getCastList();
    matchedCount = importRecords(source.getCastList(), target);
    // Only a direct write marks the document dirty; the cast editor tracks its copy itself.
    if (matchedCount > 0 && !toWorkingCopy) {
      controller.markDirty();
    }
    // With no match the count 0 is still shown, but nothing is reported as imported.
    imported = matchedCount > 0;
    MessageDialog.showInfo(this, LocalizedStrings.getString("cast.CastImporter.8") + " " + matchedCount);
    setVisible(false);
  }

  /**
   * Copies name, label, notes and height of each source record onto its match in target; the
   * target keeps its own id and symbol. Returns the number of records matched.
   */
  static int importRecords(CastList source, CastList target) {
    int count = 0;
    for (int i = 0; i < source.size(); i++) {
      DrillRecord from = source.getEntry(i);
      // A null result means target has no match for this record.
      DrillRecord to = target.resolveEntry(from, null);
      // A record that resolves to itself is skipped and not counted.
      if (to == null || to == from) {
        continue;
      }
      // Detail holds the notes that the cast editor shows.
      to.setLabel(from.getLabel());
      to.setName(from.getName());
      to.setDetail(from.getDetail());
      to.setExtra(from.getExtra());
      to.setPlacement(from.getPlacement());
      // Two source records matching the same target are both counted, and the later one's data
      // stays.
      count++;
    }
    return count;
  }
}
