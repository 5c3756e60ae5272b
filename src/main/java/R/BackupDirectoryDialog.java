/*
 * Lets the user pick a backup directory in a modal dialog that embeds a directories-only
 * JFileChooser with its own buttons hidden. buildUi wires the reset, OK and Cancel buttons through
 * small listener classes to onResetToDefault, onOk and onHide. It also starts the chooser at the
 * backup path stored in the session state. onOk runs validatePath, asks for a second confirmation
 * and only then stores selectedPath. getSelectedPath returns that path with a trailing slash, or
 * null until an OK has been confirmed.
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

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.FileUtil;
import app.util.Utils;
import app.widgets.ScalableButton;

public class BackupDirectoryDialog extends JDialog {
   private MainController settings;
   private JPanel mainPanel = new JPanel();
   private JFileChooser chooser = new JFileChooser();
   private ScalableButton chooseButton = new ScalableButton();
   private Frame owner;
   /**
    * Set only when the user confirms in onOk; it stays null after Cancel, after a declined
    * confirmation or after the window is closed.
    */
   private String selectedPath = null;
   private ScalableButton okButton = new ScalableButton();
   private ScalableButton cancelButton = new ScalableButton();
   private JPanel southPanel = new JPanel();
   private JPanel centerPanel = new JPanel();
   private JPanel eastPanel = new JPanel();
   private JPanel westPanel = new JPanel();
   private BorderLayout mainLayout = new BorderLayout();
   private BorderLayout centerLayout = new BorderLayout();
   private BorderLayout southLayout = new BorderLayout();

   public BackupDirectoryDialog(Frame owner, String title, boolean modal, MainController settings) {
      super(owner, title, modal);
      this.owner = owner;
      this.settings = settings;
      if (Utils.isMac()) {
         this.setAlwaysOnTop(true);
      }

      // Any exception while building or centering is printed, and the dialog is still constructed,
      // possibly only partly built.
      try {
         this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
         this.buildUi();
         this.pack();
         DisplayUtil.centerDialog(this);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public BackupDirectoryDialog() {
      this((Frame)null, "", false, (MainController)null);
   }

   public BackupDirectoryDialog(Frame owner, MainController settings) {
      this(owner, LocalizedStrings.getString("utils.PickBackupDirectory.2"), true, settings);
   }

   private void buildUi() {
      this.mainPanel.setLayout(this.mainLayout);
      this.chooseButton.setText(LocalizedStrings.getString("utils.PickBackupDirectory.3"));
      this.chooseButton.addActionListener(new ResetListener(this));
      this.chooser.addActionListener(new ChooserListener(this));
      this.okButton.setText(LocalizedStrings.getString("utils.PickBackupDirectory.4"));
      this.okButton.addActionListener(new OkListener(this));
      this.cancelButton.setText(LocalizedStrings.getString("utils.PickBackupDirectory.5"));
      this.cancelButton.addActionListener(new HideListener(this));
      this.centerPanel.setLayout(this.centerLayout);
      this.southPanel.setLayout(this.southLayout);
      this.westPanel.add(this.chooseButton);
      this.eastPanel.add(this.cancelButton);
      this.eastPanel.add(this.okButton);
      this.getContentPane().add(this.mainPanel, "Center");
      this.mainPanel.add(this.centerPanel, "Center");
      this.centerPanel.add(this.chooser, "Center");
      this.getContentPane().add(this.southPanel, "South");
      this.southPanel.add(this.eastPanel, "East");
      this.southPanel.add(this.westPanel, "West");
      DirectoryFilter filter = new DirectoryFilter(this);
      this.chooser.setFileFilter(filter);
      // The chooser's own approve and cancel buttons are hidden; the OK and Cancel buttons in the
      // south panel take their place and read getSelectedFile directly.
      this.chooser.setControlButtonsAreShown(false);
      this.chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      this.chooser.setFileHidingEnabled(true);
      // The current directory and the selection both start at the session's stored backup path, so
      // pressing OK at once re-confirms that path.
      String defaultDir = settings.getSessionState().getBackupPath();
      this.chooser.setCurrentDirectory(new File(defaultDir));
      this.chooser.setSelectedFile(new File(defaultDir));
      this.chooser.setDialogType(JFileChooser.OPEN_DIALOG);
   }

   void onChooserAction(ActionEvent e) {
   }

   void onResetToDefault(ActionEvent e) {
      // mkdirs creates the profile's drills backup directory first, so the chooser can open it
      // even if it did not exist yet.
      File defaultDir = new File(this.settings.getProfile().getDrillsBackupDir());
      defaultDir.mkdirs();
      this.chooser.setCurrentDirectory(defaultDir);
      this.chooser.setSelectedFile(defaultDir);
   }

   void onHide(ActionEvent e) {
      // Only hides the dialog; selectedPath keeps whatever value an earlier confirmed OK stored.
      this.setVisible(false);
   }

   // Resolves the chooser's selection; asks before accepting a directory that does not exist yet.
   private String validatePath(String path) {
      // The path is taken from the chooser's current selection, not from the argument. An existing
      // directory is returned as is, and an existing non-directory goes to FileUtil.uniquePath. A
      // missing path is returned only if the user answers yes to the create prompt; otherwise the
      // result is null.
      File dir = new File(this.chooser.getSelectedFile().getPath());
      path = dir.getPath();
      if (dir.isDirectory()) {
         return path;
      } else if (dir.exists()) {
         return FileUtil.uniquePath(path);
      } else {
         if (!dir.exists()) {
            if (MessageDialog.showOptionDialog(this.owner, LocalizedStrings.getString("utils.PickBackupDirectory.6") + path, LocalizedStrings.getString("utils.PickBackupDirectory.7"), 1, JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.YES_OPTION) {
               return path;
            }
         } else {
            MessageDialog.showInfo(this.owner, LocalizedStrings.getString("utils.PickBackupDirectory.8"));
         }

         return null;
      }
   }

   void onOk(ActionEvent e) {
      File dir = this.chooser.getSelectedFile();
      // With no selection the button does nothing and the dialog stays open.
      if (dir != null) {
         String path = this.validatePath(dir.getPath());
         // A second yes/no prompt shows the resolved path; only YES stores it, but the dialog
         // hides whatever the answer.
         if (MessageDialog.showOptionDialog(this.owner, LocalizedStrings.getString("utils.PickBackupDirectory.9") + path + LocalizedStrings.getString("utils.PickBackupDirectory.10"), LocalizedStrings.getString("utils.PickBackupDirectory.11"), 1, JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.YES_OPTION) {
            this.selectedPath = path;
         }

         this.setVisible(false);
      }
   }

   public String getSelectedPath() {
      if (this.selectedPath == null) {
         return null;
      } else {
         // A stored path such as /data/backups is returned as /data/backups/, while one already
         // ending in a slash comes back unchanged.
         return this.selectedPath.endsWith("/") ? this.selectedPath : this.selectedPath + "/";
      }
   }
}
