package solmenix;

import app.util.FileUtil;
import app.util.Utils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

//S: ;FolderChooserDialog
//P: Class implementing a folder chooser dialog that lets a user pick the 
//	3D folder containing the ftp.cmp or ftp2.cmp file.

public class FolderChooserDialog extends JDialog {
  // GUI elements
  private JPanel contentPanel = new JPanel();
  private BorderLayout contentLayout = new BorderLayout();
  private JFileChooser fileChooser = new JFileChooser();


  // Properties
  private boolean targetV21 = true;
  private String selectedPath = null;


//S: ;setInitialDirectory
//F: SetInitialDirectory() -> [None].
//P: Sets the dialog's initial (default) target directory.

	// Start in the default applications directory of the platform
	private void setInitialDirectory()
	{
		if (Utils.isMac())
		{
			fileChooser.setCurrentDirectory(new File("/Applications"));
		}
		else
		{
			fileChooser.setCurrentDirectory(new File("/Program Files"));
		}
	}


//S: ;FolderChooserDialog
//F: FolderChooserDialog(Frame, String, boolean) -> FolderChooserDialog
//P: Constructs the folder chooser dialog with the specified owner, caption and modality, and initializes the default target directory.

  public FolderChooserDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);

    try {
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      buildUi();
      // Runs after buildUi so the file chooser already has its listeners and filter when the
      // directory is set.
      setInitialDirectory();
      this.pack();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }


//S: ;FolderChooserDialog
//F: FolderChooserDialog() -> FolderChooserDialog
//P: Constructs a non-modal folder chooser dialog with a new owner frame.

  // Empty constructor
  public FolderChooserDialog() {
    this(new Frame(), "UpdaterFolderChooser", false);
  }


//S: ;FolderChooserDialog
//F: FolderChooserDialog(Frame, boolean) -> FolderChooserDialog
//P: Constructs the modal folder chooser window and fixes which version of 3D it looks for.

  public FolderChooserDialog(Frame frame, boolean targetVersionIs21) {
    this(frame, "Choose a 3D folder to update.", true);
    // Set after the delegated constructor finishes, so it is in place before the dialog is shown.
    targetV21 = targetVersionIs21;
  }


//S: ;buildUi
//F: [None].
//P: Assembles the folder chooser dialog's components to provide its user interface.

  private void buildUi() {

	  // Instantiate the file chooser
	  fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	  // Control the ActionListener and PropertyChangeListener for this file chooser
	  fileChooser.addActionListener(new FileChooserActionListener(this));
	  fileChooser.addPropertyChangeListener(new FileChooserPropertyListener(this));

		// Instantiate our file filter
	  fileChooser.setFileFilter(new AppFolderFilter(this));

    // Instantiate the content panel
    contentPanel.setLayout(contentLayout);
    getContentPane().add(contentPanel);
    contentPanel.add(fileChooser, BorderLayout.CENTER);
  }


//S: ;isValidAppFolder
//F: IsValidAppFolder(String) -> Boolean
//P: Tests whether or not the specified folder appears to be a valid 3D folder.

	// Tests whether the given folder contains the ftp.cmp or ftp2.cmp file,
	// and records the path of that file
	private boolean isValidAppFolder(String fullPath)
	{
		// for version 2, we validate that ftp.cmp exists in the 3D folder
		// for version 3, we validate that ftp2.cmp exists in the 3D folder
	  String targetFile;
	  // The version picks which file must exist under lib; the saved path is that file, not the
	  // folder.
	  if (targetV21)
	    targetFile = fullPath + "/lib/ftp.cmp";
	  else
	    targetFile = fullPath + "/lib/ftp2.cmp";

		// selectedPath is overwritten on every check, so an invalid folder clears an earlier valid
		// one.
		if (FileUtil.exists(targetFile))
			selectedPath = targetFile;
		else
			selectedPath = null;

		return selectedPath != null;
	}


//S: ;onSelectionChanged
//F: OnSelectionChanged(PropertyChangeEvent) -> [None].
//P: Accepts the selected folder and closes the dialog.

	// React to the file chooser's selected-file-changed property
  void onSelectionChanged(PropertyChangeEvent e) {
		// If user changes selected file, validate it
    if (e.getPropertyName().equalsIgnoreCase("SelectedFileChangedProperty"))
		{
			// Picking a valid folder closes the dialog right away, with no need to press approve.
			if (isValidAppFolder(e.getNewValue().toString()))
				setVisible(false);	// the window should close, path should be set
		}
	}


//S: ;onFileChooserAction
//F: OnFileChooserAction(ActionEvent) -> [None].
//P: Handles the file chooser's cancel and approve actions.

	// React to the file chooser's actions: cancelling hides the window, approving opens the selected folder.
  void onFileChooserAction(ActionEvent e) {
		// If the user cancels his selection, clear the path and hide the dialog
		if (e.getActionCommand().equalsIgnoreCase("CancelSelection"))
		{
			selectedPath = null;
			// Hiding ends the modal wait in promptForAppLocation, which then reads the null path.
			setVisible(false);
		}
		// If the user approves his selection, then set the new current directory
		else if (e.getActionCommand().equalsIgnoreCase("ApproveSelection"))
		{
			// Approve only opens the chosen folder in the chooser; accepting happens through the
			// selection-change check.
			fileChooser.setCurrentDirectory(fileChooser.getSelectedFile());
		}
	}

//S: ;getSelectedPath
//F: GetSelectedPath() -> String
//P: Returns the path of the found ftp.cmp or ftp2.cmp file, or null if the user canceled out of the dialog.

	// Simply get the path that was selected
	public String getSelectedPath() {
		return selectedPath;
	}
}
