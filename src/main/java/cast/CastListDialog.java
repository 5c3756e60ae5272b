package cast;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import R.MessageDialog;
import app.drill.Drill;
import app.util.FileUtil;
import app.util.Utils;
import app.ui.StyledTextField;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableButton;
import model2.DocumentController;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * Chooses a cast list file (txt or csv) in a folder list, for importing a cast list into the
 * drill, exporting the drill's cast to one, or only picking where to export.
 */
public class CastListDialog extends JDialog {
  static final String parentEntryLabel = "..";

  final Icon docIcon = UIManager.getIcon("FileView.fileIcon");
  final Icon folderIcon = UIManager.getIcon("FileView.directoryIcon");
  final Icon upFolderIcon = UIManager.getIcon("FileChooser.upFolderIcon");
  final StyledTextField pathField = new StyledTextField();

  private final MainController context;
  private final Drill castData;
  private final DocumentController drillData;
  private final DefaultListModel listModel = new DefaultListModel();
  private final JList fileList = new JList(listModel);
  private final StyledTextField nameField = new StyledTextField();
  private final NoFocusRadioButton commaButton = new NoFocusRadioButton();
  private final NoFocusRadioButton tabButton = new NoFocusRadioButton();
  private final ScalableButton okButton = new ScalableButton();
  private final ScalableButton cancelButton = new ScalableButton();
  private boolean accepted = false;

  public CastListDialog(MainController context, Drill castData, DocumentController drillData) {
    super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("cast.CastListDialog.1"), true);
    this.context = context;
    this.castData = castData;
    this.drillData = drillData;
    if (Utils.isMac()) {
      setAlwaysOnTop(true);
    }
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    fileList.setCellRenderer(new FileListRenderer(this));
    fileList.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        onListClicked(e.getClickCount());
      }
    });
    pathField.setEditable(false);
    commaButton.setText(LocalizedStrings.getString("cast.CastListDialog.2"));
    tabButton.setText(LocalizedStrings.getString("cast.CastListDialog.3"));
    ButtonGroup separators = new ButtonGroup();
    separators.add(commaButton);
    separators.add(tabButton);
    commaButton.setSelected(true);
    okButton.setText(LocalizedStrings.getString("common.Okay"));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onOk();
      }
    });
    cancelButton.setText(LocalizedStrings.getString("cast.CastImporter.4"));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        accepted = false;
        setVisible(false);
      }
    });
    JPanel south = new JPanel(new BorderLayout(5, 5));
    south.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    south.add(nameField, BorderLayout.NORTH);
    JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
    options.add(commaButton);
    options.add(tabButton);
    south.add(options, BorderLayout.WEST);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(okButton);
    buttons.add(cancelButton);
    south.add(buttons, BorderLayout.EAST);
    getContentPane().add(pathField, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(fileList), BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
    setSize(DisplayUtil.scaleDimension(500, 450));
    DisplayUtil.centerDialog(this);
    setDirectory(context.getSessionState().getRecentPath("CastListFolder", context.getProfile().getCastListsDir()));
  }

  /** Lists the parent entry, the sub folders and the txt/csv files of directory. */
  void setDirectory(String directory) {
    if (!directory.endsWith(File.separator)) {
      directory = directory + File.separator;
    }
    pathField.setText(directory);
    listModel.clear();
    if (new File(directory).getParentFile() != null) {
      listModel.addElement(parentEntryLabel);
    }
    String[] names = new File(directory).list();
    if (names == null) {
      return;
    }
    Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
    TextFileFilter filter = new TextFileFilter(this);
    for (String name : names) {
      if (FileUtil.isDirectory(directory + name) || filter.accept(null, name)) {
        listModel.addElement(name);
      }
    }
  }

  private void onListClicked(int clicks) {
    String value = (String) fileList.getSelectedValue();
    if (value == null) {
      return;
    }
    if (value.startsWith(parentEntryLabel)) {
      if (clicks == 2) {
        setDirectory(new File(pathField.getText()).getParent());
      }
      return;
    }
    if (FileUtil.isDirectory(pathField.getText() + value)) {
      if (clicks == 2) {
        setDirectory(pathField.getText() + value);
      }
      return;
    }
    nameField.setText(value);
    if (clicks == 2) {
      onOk();
    }
  }

  private void onOk() {
    if (nameField.getText().trim().length() == 0) {
      return;
    }
    accepted = true;
    context.getSessionState().setRecentPath("CastListFolder", pathField.getText());
    setVisible(false);
  }

  private boolean choose(String title, boolean forSave) {
    setTitle(title);
    accepted = false;
    setVisible(true);
    if (accepted && forSave && !new TextFileFilter(this).accept(null, nameField.getText())) {
      nameField.setText(FileUtil.withExtension(nameField.getText().trim(), commaButton.isSelected() ? "csv" : "txt"));
    }
    return accepted;
  }

  /** The chosen file: folder plus name. */
  public String getFullPath() {
    return pathField.getText() + nameField.getText().trim();
  }

  /** Comma for csv files or when comma is chosen, else tab. */
  public String getSeparator() {
    return commaButton.isSelected() || FileUtil.hasExtension(nameField.getText(), "csv") ? "," : "\t";
  }

  /** Reads a cast list file and writes its rows onto the drill's matching cast records. */
  public ExportResult showForImport() {
    if (!choose(LocalizedStrings.getString("cast.ImportExportLaunchDialog.2"), false)) {
      return ExportResult.NothingHappened;
    }
    CastList list = new CastList();
    if (!list.load(getFullPath(), getSeparator())) {
      return ExportResult.NothingHappened;
    }
    list.applyToDrills(castData.getCastList());
    drillData.markDirty();
    drillData.fullRefresh();
    return ExportResult.CastListImported;
  }

  /** Writes the drill's cast (with the tracks of the first page) to the chosen file. */
  public ExportResult showForExport() {
    if (!choose(LocalizedStrings.getString("cast.ImportExportLaunchDialog.3"), true)) {
      return ExportResult.NothingHappened;
    }
    if (FileUtil.exists(getFullPath())
        && MessageDialog.showYesNo(this, LocalizedStrings.getString("cast.CastListDialog.4") + " " + getFullPath()) != JOptionPane.YES_OPTION) {
      return ExportResult.NothingHappened;
    }
    CastList list = new CastList();
    list.loadFrom(castData.getCastList(), castData.getPerformerAt(0));
    list.save(getFullPath(), getSeparator());
    return ExportResult.CastListImported;
  }

  /** Only picks the file to export to; the caller writes it (getFullPath, getSeparator). */
  public ExportResult showForPickExport() {
    if (!choose(LocalizedStrings.getString("cast.ImportExportLaunchDialog.3"), true)) {
      return ExportResult.NothingHappened;
    }
    return ExportResult.CastListExported;
  }
}
