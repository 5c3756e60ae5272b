package solmenix;

import R.MessageDialog;

import app.util.FileUtil;
import app.util.Utils;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

//S: ;UpdaterWindow
//P: Main updater window class.

public class UpdaterWindow extends JFrame {
  private JPanel contentPane;

  // Composants de la fen&ecirc;tre
  private BorderLayout contentLayout = new BorderLayout();
  private JLabel logoLabel = new JLabel();
  private ImageIcon logoIcon = new ImageIcon("logo.3d.100x64.png");
  private JPanel headerPanel = new JPanel();
  private BorderLayout headerLayout = new BorderLayout();
  private JLabel messageLabel = new JLabel();
  /**
   * Package-private so the version listeners can enable it once a version is picked.
   */
  JButton updateButton = new JButton();
  private JPanel centerPanel = new JPanel();
  private JPanel buttonPanel = new JPanel();
  private VerticalFlowLayout centerLayout = new VerticalFlowLayout();
  private Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.white, new Color(178, 178, 178));
  private JPanel versionPanel = new JPanel();
  private JRadioButton version3Button = new JRadioButton();
  private JRadioButton version21Button = new JRadioButton();
  private JLabel selectLabel = new JLabel();
  private VerticalFlowLayout versionLayout = new VerticalFlowLayout();
  private ButtonGroup versionGroup = new ButtonGroup();
  private JLabel updateLabel = new JLabel();
  private BoxLayout2 buttonLayout = new BoxLayout2();
  private Border centerBorder = BorderFactory.createEmptyBorder(0,70,0,0);
  private Border buttonBorder = BorderFactory.createEmptyBorder(10,0,0,0);


//S: ;UpdaterWindow
//F: Constructor
//P: Initializes the updater window and sets its initial properties and states.

  /** Construct the frame */
  public UpdaterWindow() {
    try {
      // Closing the window ends the whole updater, the same way showResultAndExit does.
      this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      buildUi();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }


//S: ;buildUi
//F: Creates all of the updater window's components and places them in the window.
//P: Assembles the updater's dialog components to provide its complete user interface.

  // Build the entire Updater User-Interface
  private void buildUi() {
  	// Instantiate the content pane
    contentPane = (JPanel) this.getContentPane();
      contentPane.setLayout(contentLayout);

    // Setup frame
    this.setSize(new Dimension(625, 400));
    this.setTitle("Fieldstep 3D Security Update v2.1-v3");

		// Setup logo
		logoLabel.setIcon(logoIcon);

		// Setup Header Panel
		headerPanel.setLayout(headerLayout);
		messageLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 16));
		messageLabel.setText("This is a security update for version 2.1 and version 3 of Fieldstep 3D.");
		headerPanel.setBackground(Color.white);
		headerPanel.setBorder(etchedBorder);
		// Disabled until a version radio button is clicked, so performUpdate always runs with a
		// version selected.
		updateButton.setEnabled(false);
		updateButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
		updateButton.setText("Update");
		updateButton.addActionListener(new UpdateButtonListener(this));

		centerPanel.setLayout(centerLayout);
		centerLayout.setAlignment(FlowLayout.CENTER);

		// Setup version selectors
		version3Button.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
		version3Button.setFocusPainted(false);
		version3Button.setMargin(new Insets(2, 20, 2, 2));
		version3Button.setText("Version 3");
	  version3Button.addActionListener(new Version3Listener(this));

		version21Button.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
		version21Button.setFocusPainted(false);
		version21Button.setMargin(new Insets(2, 20, 2, 2));
		version21Button.setText("Version 2.1");
		version21Button.addActionListener(new Version21Listener(this));

		selectLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
		selectLabel.setText("1) Select the version of 3D you want to update.");
		versionPanel.setLayout(versionLayout);

		updateLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
		updateLabel.setText("2) Click here to update:  ");
		buttonPanel.setLayout(buttonLayout);

		// Apply borders
		centerPanel.setBorder(centerBorder);
		buttonPanel.setBorder(buttonBorder);

		// Add elements to main window

		// Header Panel
		headerPanel.add(messageLabel, BorderLayout.CENTER);
		headerPanel.add(logoLabel, BorderLayout.WEST);

		// Center Panel
		centerPanel.add(versionPanel);
		versionPanel.add(selectLabel);
		versionPanel.add(version21Button);
		versionPanel.add(version3Button);

		centerPanel.add(buttonPanel);
		buttonPanel.add(updateLabel);
		buttonPanel.add(updateButton);

		contentPane.add(centerPanel, BorderLayout.CENTER);

		// Stitch version radio button together
		versionGroup.add(version21Button);
		versionGroup.add(version3Button);

    // Add header panel to top
    contentPane.add(headerPanel, BorderLayout.NORTH);
	}


//S: ;isVersion21Selected
//F: IsVersion21Selected -> Boolean
//P: Returns whether or not version 2.1 of 3D is currently selected.

	// Tell whether or not version 2.1 of 3D is currently selected under this window
	private boolean isVersion21Selected() {
		return version21Button.isSelected();
	}


//S: ;showResultAndExit
//F: ShowResultAndExit(Boolean) -> [None].
//P: Shows the result of the update ("successful" versus "unsuccessful"), and exits the application.

	// Tell the user of the result of the operation, and exit the application
	private void showResultAndExit(boolean success) {

		if (success)
		{
		  MessageDialog.showInfo(this, "Update successfully completed...");
		}
		else
		{
		  MessageDialog.showInfo(this, "Unable to complete the update...");
		}

		// The process exits with status 0 whether or not the update succeeded; the outcome is only
		// shown in the dialog.
		System.exit(0);
	}


//S: ;promptForAppLocation
//F: PromptForAppLocation -> String | null
//P: Shows a dialog letting the user pick the location of the 3D program.

	// Returns a string with the folder name where the 3D application is located,
	// or null if no folder was selected.
	private String promptForAppLocation()
	{
		// Let the user know that we need to know where the 3D is to update it
		int action = MessageDialog.showOkCancel(this,
			"The updater was unable to find the 3D Application in the default location.\n\n" +
			"Do you want to find the 3D program yourself?",
			"Unable to find 3D",
			1);

		// Any answer other than OK, including closing the dialog, is treated as a cancel and
		// yields null.
		if (action == JOptionPane.OK_OPTION)
		{
			FolderChooserDialog fcd = new FolderChooserDialog(this, isVersion21Selected());
			// setVisible blocks here because the dialog is modal, so getSelectedPath reads the
			// value left by the user's choice or cancel.
			fcd.setVisible(true);	// This is actually a modal dialog...
			return fcd.getSelectedPath();
		}
		else
		{
			return null;
		}
	}


//S: ;defaultV21Path
//F: DefaultV21Path -> String
//P: Returns the default installation path of 3D version 2.1, or null if it is missing.

	// Returns a String with the default path for version 2 of the 3D Application
	private String defaultV21Path()
	{
		// Prepare ftp.cmp path for Windows or Macintosh
		String _filePath;
		if (Utils.isMac())
		{
			// These are absolute paths with no drive letter, so on Windows they resolve against
			// the current drive.
			_filePath = "/Applications/Pyware 3D Java Interactive/lib/ftp.cmp";
		}
		else
		{
			_filePath = "/Program Files/Pyware 3D Java Interactive/lib/ftp.cmp";
		}
System.out.println("Looking for: " + _filePath);

		// The path returned is the file itself, not the install folder; copyUpdateTo overwrites
		// it.
		return FileUtil.exists(_filePath)? _filePath : null;
	}


//S: ;defaultV3Path
//F: DefaultV3Path -> String
//P: Returns the default installation path of 3D version 3, or null if it is missing.

	// Returns a String with the default path for version 3 of the 3D Application
	private String defaultV3Path()
	{
		// Prepare ftp2.cmp path for Windows or Macintosh
		String _filePath;
		if (Utils.isMac())
		{
			_filePath = "/Applications/Pyware 3D Java Interactive/lib/ftp2.cmp";
		}
		else
		{
			_filePath = "/Program Files/Pyware 3D Java Interactive/lib/ftp2.cmp";
		}
System.out.println("Looking for: " + _filePath);

		return FileUtil.exists(_filePath)? _filePath : null;
	}


//S: ;findDefaultPath
//F: FindDefaultPath -> String
//P: Returns the default 3D install path for the currently-selected version of 3D.

	// Find default install path based on target version of 3D
	private String findDefaultPath()
	{
		// Version 3 is the fallback whenever version 2.1 is not selected.
		return isVersion21Selected() ? defaultV21Path() : defaultV3Path();
	}


//S: ;targetFileName
//F: TargetFileName -> String
//P: Returns the name of the file that will be used to replace the old ftp.cmp file.

	// Returns the target file name for the currently-selected version of 3D
	private String targetFileName()
	{
		// Relative names, so the update files are read from the current working directory.
		return isVersion21Selected() ? "ftp.v2.cmp" : "ftp2.v3.cmp";
	}


//S: ;copyUpdateTo
//F: CopyUpdateTo(String) -> Boolean
//P: Copies the update file to the specified path.

	// Copy update files to the given path
	// returns true if copy was succesful
	private boolean copyUpdateTo(String path)
	{
	  // The selected version's update file is copied onto the existing file at path, replacing it.
	  boolean copied = FileUtil.copy(targetFileName(), path);
	  // If unable to overwrite target file, show error
		if (!copied)
			MessageDialog.showInfo(this, "Unable to write to " + path);
		return copied;
	}


//S: ;performUpdate
//F: PerformUpdate(ActionEvent) -> [None]
//P: Shows a dialog if an error occurred, whether the update was successful or not, and exits the application.

	// This method is invoked when the user clicks "update" on the updater window
	void performUpdate(ActionEvent e)
	{
	  String updatePath;
	  boolean updated = false;

		// First, try to find the default path where 3D is installed
		updatePath = findDefaultPath();
		// The folder chooser is offered only when the default location has no matching file.
		if (updatePath == null)
		{
			// Couldn't find out where to install update, ask user...
			updatePath = promptForAppLocation();
		}
		// A null path skips the copy and is reported to the user as an unsuccessful update.
		if (updatePath != null)	// this path can be null if user cancels "choose folder" dialog
		{
			// If we have a path, now its time to update
			updated = copyUpdateTo(updatePath);
		}
		// Tell user of the result, and close application
		showResultAndExit(updated);
	}
}
