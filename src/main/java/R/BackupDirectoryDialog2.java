/*
 * Swing dialog that lets the user pick a directory through an embedded JFileChooser whose own
 * buttons are hidden. The dialog's own buttons drive the outcome, and each is wired through a
 * small listener class that calls back into the dialog. The chooser opens on the session's
 * documents path, and a separate button jumps to the profile's documents path, creating it if
 * needed. On confirm, the selection is resolved (with a prompt if it does not exist) and the user
 * is asked once more; only a Yes answer stores the path. Callers show the dialog, then read
 * getDirectoryPath, which yields null unless a path was stored.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.FileUtil;
import app.util.Utils;
import app.widgets.ScalableButton;

  public class BackupDirectoryDialog2 extends JDialog {

  private MainController context;
  private JPanel centerPanel = new JPanel();
  private JFileChooser chooser = new JFileChooser();
  private ScalableButton defaultButton = new ScalableButton();
  private Frame parentFrame;
  /**
   * Holds the path stored by a Yes answer in onConfirm and stays null until then; cancel leaves
   * any earlier value in place.
   */
  private String selectedPath = null;
  private ScalableButton confirmButton = new ScalableButton();
  private ScalableButton cancelButton = new ScalableButton();
  private JPanel bottomPanel = new JPanel();
  private JPanel chooserPanel = new JPanel();
  private BorderLayout centerLayout = new BorderLayout();
  private BorderLayout chooserLayout = new BorderLayout();
  private JPanel buttonsPanel = new JPanel();
  private JPanel leftPanel = new JPanel();
  private BorderLayout bottomLayout = new BorderLayout();

    public BackupDirectoryDialog2() {
    this(null, "", false, null);
  }

    public BackupDirectoryDialog2(Frame owner, MainController context) {
    this(owner, LocalizedStrings.getString("utils.CustomDocumentsPathDialog.3"), true, context);
  }

    public BackupDirectoryDialog2(Frame owner, String title, boolean modal, MainController context) {
    super(owner, title, modal);
    parentFrame = owner;
    this.context = context;
    // Exceptions while building the UI are printed and swallowed, so the constructor still returns
    // a dialog.
    try {
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      buildUi();
      pack();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

    private void buildUi() {
      // When Utils.isMac() is true, the dialog is kept above other windows.
      if (Utils.isMac()) {
        setAlwaysOnTop(true);
      }
    centerPanel.setLayout(centerLayout);
    defaultButton.setText(LocalizedStrings.getString("utils.PickBackupDirectory.3"));
    defaultButton.addActionListener(new DefaultDirectoryListener(this));
    chooser.addActionListener(new ChooserActionListener(this));
    confirmButton.setText(LocalizedStrings.getString("utils.PickBackupDirectory.4"));
    confirmButton.addActionListener(new ConfirmListener(this));
    cancelButton.setText(LocalizedStrings.getString("utils.PickBackupDirectory.5"));
    cancelButton.addActionListener(new CancelListener(this));
    chooserPanel.setLayout(chooserLayout);
    bottomPanel.setLayout(bottomLayout);
    leftPanel.add(defaultButton);
    buttonsPanel.add(cancelButton);
    buttonsPanel.add(confirmButton);
    this.getContentPane().add(centerPanel, BorderLayout.CENTER);
    centerPanel.add(chooserPanel, java.awt.BorderLayout.CENTER);
    chooserPanel.add(chooser, BorderLayout.CENTER);
    this.getContentPane().add(bottomPanel, BorderLayout.SOUTH);
    bottomPanel.add(buttonsPanel, BorderLayout.EAST);
    bottomPanel.add(leftPanel, BorderLayout.WEST);
    DirectoryFileFilter filter = new DirectoryFileFilter(this);
    chooser.setFileFilter(filter);
    // The chooser's own approve and cancel buttons are hidden because the dialog's confirm and
    // cancel buttons decide the outcome instead.
    chooser.setControlButtonsAreShown(false);
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setFileHidingEnabled(true);
    // The chooser opens on the session's documents path and preselects it.
    String directory = context.getSessionState().getDocumentsPath();
    chooser.setCurrentDirectory(new File(directory));
    chooser.setSelectedFile(new File(directory));
    chooser.setDialogType(JFileChooser.OPEN_DIALOG);
  }

    void onChooserAction(ActionEvent e) {
  }

    void setDefaultDirectory(ActionEvent evt) {
    File file = new File(context.getProfile().getDocumentsPath());
    // mkdirs creates the profile's documents folder and any missing parents so the chooser can
    // open it; its boolean result is not checked.
    file.mkdirs();
    chooser.setCurrentDirectory(file);
    chooser.setSelectedFile(file);
  }

    void cancel(ActionEvent evt) {
    // Hiding returns control to a caller blocked in a modal setVisible(true) and leaves
    // selectedPath untouched.
    this.setVisible(false);
  }

    /**
     * Works from the chooser's current selection rather than the argument. An existing directory
     * is returned as is, and an existing plain file is normalized through FileUtil. A missing path
     * is returned only if the user answers Yes to the localized prompt; otherwise the result is
     * null.
     */
    private String resolvePath(String original) {
    File file = new File(chooser.getSelectedFile().getPath());
    String path = file.getPath();
    if (file.isDirectory()) {
      return path;
    }
    String pathName;
    if (file.exists()) {
      pathName = path;
      return FileUtil.normalize(pathName);
    }
    if (!file.exists()) {
      pathName = LocalizedStrings.getString("utils.PickBackupDirectory.6")
          + path;
      int option = MessageDialog.showOptionDialog(
          parentFrame,
          pathName,
          LocalizedStrings.getString("utils.PickBackupDirectory.7"),
          1, JOptionPane.QUESTION_MESSAGE, null, null,
          null);
      if (option == JOptionPane.YES_OPTION) {
        return path;
      }
    }
    else {
      MessageDialog.showInfo(parentFrame,
                                LocalizedStrings.getString("utils.PickBackupDirectory.8"));
    }
    return null;
  }

    void onConfirm(ActionEvent evt) {
    File selectedFile = chooser.getSelectedFile();
    // Without a selection the click is ignored and the dialog stays open.
    if (selectedFile == null) {
      return;
    }
    String path = selectedFile.getPath();
    String resolved = resolvePath(path);
    StringBuilder b = new StringBuilder();
    b.append(LocalizedStrings.getString("utils.CustomDocumentsPathDialog.4"));
    b.append(" ");
    b.append(resolved);
    b.append(LocalizedStrings.getString("utils.PickBackupDirectory.10"));
    // A second question shows the resolved path; selectedPath is set only on Yes, but the dialog
    // hides whatever the answer.
    int option = MessageDialog.showOptionDialog(parentFrame, b.toString(),
                                                   LocalizedStrings.getString("utils.CustomDocumentsPathDialog.5"),
                                                   1, JOptionPane.QUESTION_MESSAGE, null, null,
                                                   null);
    if (option == JOptionPane.YES_OPTION) {
      selectedPath = resolved;
    }
    this.setVisible(false);
  }

    /**
     * Ensures a trailing slash, so "/home/u/backup" becomes "/home/u/backup/" while
     * "/home/u/backup/" is returned unchanged; the result is null when nothing was stored.
     */
    public String getDirectoryPath() {
    if (selectedPath == null) {
      return null;
    }
    if (selectedPath.endsWith("/")) {
      return selectedPath;
    }
    return selectedPath + "/";
  }

}
