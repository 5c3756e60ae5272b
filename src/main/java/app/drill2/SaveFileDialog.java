/*
 * Modal dialog that saves one drill into the profile's documents folder as a .3dj file. The
 * constructor loads four list icons, builds the layout in initComponents and fills the list with
 * refreshFileList; from then on small listener classes call back into its package-visible methods.
 * Picking a row copies its name into nameField and enables saveButton, a double click presses
 * saveButton, and Browse runs a native FileDialog whose chosen name, but not folder, is kept.
 * onSave joins pathField with the normalized name, asks before overwriting, hands the path to the
 * board view's saveDrillFile, then sets confirmed and hides the dialog.
 */
package app.drill2;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import R.MessageDialog;
import app.drill.Drill;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.StyledTextField;
import app.util.FileUtil;
import app.util.Utils;

/*******************************************************************************
* Modal dialog for picking a file name in the profile folder and saving the
* drill there as a .3dj file.
*******************************************************************************/

public class SaveFileDialog extends JDialog
	{
	/**
	 * Source of the profile paths and of the board view that performs the save.
	 */
	private MainController app;
	private Drill document;
	/**
	 * Starts false; onSave sets it true only after saveDrillFile returns, and onCancel sets it
	 * false again.
	 */
	private boolean confirmed = false;
	
	//icons
	ImageIcon folderIcon;
	/**
	 * Package-visible, like the other icons, because FileCellRenderer2 reads them when drawing
	 * rows.
	 */
	ImageIcon docIcon;
	ImageIcon archiveIcon;
	ImageIcon upFolderIcon;
	/**
	 * Localized text that FileCellRenderer2 matches with startsWith to choose upFolderIcon.
	 */
	String upFolderLabel;
	
	//borders
	private final Border topBorder = BorderFactory.createEmptyBorder(10,10,0,10);
	/**
	 * Insets are top, left, bottom, right in pixels; the top and bottom strips leave out the edge
	 * they share with the padded center panel, so neighbours meet with one 10-pixel gap rather
	 * than 20.
	 */
	private final Border paddingBorder = BorderFactory.createEmptyBorder(10,10,10,10);
	private final Border bottomBorder = BorderFactory.createEmptyBorder(0,10,10,10);
	
	//layouts
	private final VerticalFlowLayout buttonLayout = new VerticalFlowLayout();

	//components
	private final JScrollPane fileScroll = new JScrollPane();
	/**
	 * Holds the plain String names from FileUtil.listFiles; onSelectionChanged casts the selected
	 * value back to String.
	 */
	private final JList fileList = new JList();
	
	private final ScaledLabel nameLabel = new ScaledLabel();
	private final ScaledLabel pathLabel = new ScaledLabel();
	private final ScaledLabel hintLabel = new ScaledLabel();
	
	private final ScaledToggleButton cancelButton = new ScaledToggleButton();
	/**
	 * Package-visible so NameKeyListener can enable it; onSelectionChanged and onBrowse also set
	 * its enabled state.
	 */
	final ScaledToggleButton saveButton = new ScaledToggleButton();
	private final ScaledToggleButton browseButton = new ScaledToggleButton();
	
	/**
	 * Shows the current folder and is what getDirectory returns; getFullPath and FileCellRenderer2
	 * append a name to this text with no separator added, so the text needs a trailing one.
	 */
	final StyledTextField pathField = new StyledTextField();
	private final StyledTextField nameField = new StyledTextField();
	/**
	 * Only its selected state matters here: onSave passes it to saveDrillFile.
	 */
	private final ScaledButton optionCheck = new ScaledButton();

	//panels
	private final SizedPanel leftPanel = new SizedPanel();
	private final SizedPanel hintPanel = new SizedPanel();
	private final SizedPanel buttonPanel = new SizedPanel();
	private final SizedPanel namePanel = new SizedPanel();
	private final SizedPanel listPanel = new SizedPanel();
	private final SizedPanel pathPanel = new SizedPanel();
	private final SizedPanel centerPanel = new SizedPanel();
	private final SizedPanel southPanel = new SizedPanel();
	private final SizedPanel mainPanel = new SizedPanel();
	
	/*****************************************************************************
	* Build the dialog for saving the given drill.
	*****************************************************************************/
	
	public SaveFileDialog(MainController app, Drill d)
		{
		// Modal with the main frame as owner, so a caller's setVisible(true) blocks until onCancel
		// or onSave hides the dialog.
		super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.SaveFileDialog.21"), true); 

		// Any Exception during setup is printed and swallowed, so none leaves the constructor,
		// though the dialog may then be only partly built.
		try 
			{
			// Closing through the window frame disposes the dialog without going through onCancel,
			// so confirmed keeps whatever value it had.
			this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			// Only when Utils.isMac returns true is the dialog kept above other windows.
			if (Utils.isMac()) this.setAlwaysOnTop(true);

			this.app = app;
			this.document = d;

			// Each icon width below is round(20 * s * 0.75); with s = 2 that is 30 pixels, and the
			// -1 height keeps each image's aspect ratio.
			float s = DisplayUtil.limitScale(2.5f);
			
			
			//load images (dark versions when feature C is on)
			upFolderLabel = LocalizedStrings.getString("drill.SaveFileDialog.0");
			
			// In the dark theme the .dark.png variant is loaded; every image path is resolved
			// through the profile.
			Image im1 = Toolkit.getDefaultToolkit().getImage(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "folder.dark.png" : "folder.png"));
			folderIcon = new ImageIcon(im1.getScaledInstance((int) Math.round(20 * s * 0.75), -1, Image.SCALE_SMOOTH));
			
			Image im2 = Toolkit.getDefaultToolkit().getImage(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "doc.dark.png" : "doc.png"));
			docIcon = new ImageIcon(im2.getScaledInstance((int) Math.round(20 * s * 0.75), -1, Image.SCALE_SMOOTH));
			
			Image im3 = Toolkit.getDefaultToolkit().getImage(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "archive.dark.png" : "archive.png"));
			archiveIcon = new ImageIcon(im3.getScaledInstance((int) Math.round(20 * s * 0.75), -1, Image.SCALE_SMOOTH));
			
			Image im5 = Toolkit.getDefaultToolkit().getImage(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "upFolder.dark.png" : "upFolder.png"));
			upFolderIcon = new ImageIcon(im5.getScaledInstance((int) Math.round(20 * s * 0.75), -1, Image.SCALE_SMOOTH));
			
			// Runs after the icons and upFolderLabel are set, since it installs FileCellRenderer2,
			// which reads them for each row.
			initComponents();
			
			//appearance
			this.mainPanel.setBackground(DisplayUtil.getBackgroundColor());
			this.leftPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
			
			//set up keyboard functionality
			Utils.installButtons(getRootPane(), saveButton, cancelButton);
			app.getDisplay();
			
			//display
			DisplayUtil.centerDialog(this);
			// Fills pathField and the list last, so the dialog opens on the documents folder with
			// no row selected and Save disabled.
			this.refreshFileList();
			}
		catch (Exception e) { e.printStackTrace(); }
		}
	
	/*****************************************************************************
	* Initialize standard components.
	* Note that the window size is specified here.
	*****************************************************************************/
	
	private void initComponents()
		{
		
//**BUTTONS*/ 
		buttonLayout.setAlignment(2);	
		
		cancelButton.setFont(DisplayUtil.plainFont(11));
		cancelButton.setFocusPainted(false);
		cancelButton.setText(LocalizedStrings.getString("drill.SaveFileDialog.9"));
		// CancelListener3 calls onCancel, which hides the dialog with confirmed false.
		cancelButton.addActionListener(new CancelListener3(this));
		
		saveButton.setEnabled(false); //needs a valid file name to enable "Save" button
		saveButton.setFont(DisplayUtil.plainFont(11));
		saveButton.setFocusPainted(false);
		saveButton.setText(LocalizedStrings.getString("drill.SaveFileDialog.11"));
		// SaveListener2 calls onSave; the doClick in onListDoubleClick goes through this same
		// listener.
		saveButton.addActionListener(new SaveListener2(this));
	
//**OTHERS*/
		fileList.setCellRenderer(new FileCellRenderer2(this));
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fileList.setFont(DisplayUtil.plainFont(11));
		// DoubleClickListener forwards every click; onListDoubleClick drops all but those with a
		// click count of exactly 2.
		fileList.addMouseListener(new DoubleClickListener(this));
		fileList.addListSelectionListener(new SelectionListener(this)); //sets "saveButton" enabledness
		fileScroll.getViewport().add(fileList, null);
		
		browseButton.setFont(DisplayUtil.plainFont(10));
		browseButton.setFocusPainted(false);
		browseButton.setText(LocalizedStrings.getString("drill.SaveFileDialog.13"));
		browseButton.addActionListener(new BrowseListener(this));

		optionCheck.setOpaque(true);
		optionCheck.setFont(DisplayUtil.plainFont(11));
		optionCheck.setText(LocalizedStrings.getString("drill.SaveFileDialog.16"));
		
//**TEXTFIELDS*/
		pathField.setFont(DisplayUtil.plainFont(11));
		// Read-only; refreshFileList is the one place that sets this text.
		pathField.setEditable(false);
		
		nameField.setFont(DisplayUtil.plainFont(11));
		// NameKeyListener enables saveButton on every key release, whatever the field then holds.
		nameField.addKeyListener(new NameKeyListener(this));
		
//**LABELS*/
		nameLabel.setFont(DisplayUtil.plainFont(11));
		nameLabel.setText(LocalizedStrings.getString("drill.SaveFileDialog.14"));
		
		pathLabel.setFont(DisplayUtil.plainFont(11));
		pathLabel.setText(LocalizedStrings.getString("drill.SaveFileDialog.12") + "  ");
		
		hintLabel.setFont(DisplayUtil.plainFont(11));
		hintLabel.setHorizontalAlignment(SwingConstants.LEFT);
		hintLabel.setText(LocalizedStrings.getString("drill.SaveFileDialog.37"));
		
//**PANELS*/
		buttonPanel.setLayout(this.buttonLayout);
		buttonPanel.add(saveButton);
		buttonPanel.add(cancelButton);
		
		leftPanel.setLayout(new BorderLayout());
		leftPanel.add(hintPanel, BorderLayout.CENTER);

		namePanel.setLayout(new VerticalFlowLayout());
		namePanel.add(nameLabel);
		namePanel.add(nameField);

		hintPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		hintPanel.setLayout(new VerticalFlowLayout());
		hintPanel.add(hintLabel);
		hintPanel.add(optionCheck);
		
		listPanel.setLayout(new BorderLayout());
		listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		listPanel.add(fileScroll, BorderLayout.CENTER);
		
		pathPanel.setLayout(new BoxLayout2());
		pathPanel.setBorder(topBorder);
		pathPanel.add(pathLabel);
		pathPanel.add(pathField);
		pathPanel.add(browseButton);
		
		centerPanel.setLayout(new BorderLayout());
		centerPanel.setBorder(paddingBorder);
		// The side panel goes east, and the list in the center takes the remaining width.
		centerPanel.add(leftPanel, BorderLayout.EAST);
		centerPanel.add(listPanel, BorderLayout.CENTER);
		
		southPanel.setLayout(new BorderLayout());
		southPanel.setBorder(bottomBorder);
		southPanel.add(buttonPanel, BorderLayout.EAST);
		southPanel.add(namePanel, BorderLayout.CENTER);
		
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(pathPanel, BorderLayout.NORTH);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		mainPanel.add(southPanel, BorderLayout.SOUTH);
		
//**INSTALL*/
		this.setSize(DisplayUtil.scaleDimension(600,400));
		this.getContentPane().add(mainPanel);
		}
	
	/*****************************************************************************
	* Get list of files from profile path and display.
	*****************************************************************************/
	
	private void refreshFileList()
		{
		// Always resets to the profile documents path, so after Browse the list shows this folder
		// again, not the one picked in the FileDialog.
		String path = app.getProfile().getDocumentsPath();
		pathField.setText(path);
		
		// Entries appear in the order FileUtil.listFiles returns them; the loop copies them into a
		// Vector for setListData.
		String[] names = FileUtil.listFiles(path);
		Vector list = new Vector();
		for (int x=0; x<names.length; x++) list.addElement(names[x]);
		// Replacing the data drops any selection, which can fire onSelectionChanged and disable
		// saveButton.
		this.fileList.setListData(list); //put data in component
		}
	
	/*****************************************************************************
	* Ask for a .3dj or .3dz file name; the result always ends with .3dj.
	* Returns null if the dialog was cancelled or the name isn't allowed.
	*****************************************************************************/
	
	private String browseForFile()
		{
		// Native save dialog owned by the main frame, opening in the documents folder with
		// ExtensionFilter as its name filter.
		FileDialog fd = new FileDialog(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.SaveFileDialog.63"), FileDialog.SAVE); //dialog title
		ExtensionFilter filter = new ExtensionFilter(this);
		fd.setFilenameFilter(filter);
		fd.setDirectory(app.getProfile().getDocumentsPath());
		
		fd.setVisible(true);

		String fileName = fd.getFile();
		// getFile is null when the user cancels the FileDialog.
		if (fileName == null) return null;
		
		// The two checks run one after the other, so a name such as plan.3dz.3dj can lose both
		// endings; plan.3dz becomes plan here and plan.3dj below.
		if (FileUtil.hasSuffix(fileName, ".3dj")) fileName = FileUtil.stripExtension(fileName);
		if (FileUtil.hasSuffix(fileName, ".3dz")) fileName = FileUtil.stripExtension(fileName);
		
		// Only the file name survives; the FileDialog's chosen folder is never read, so the save
		// goes to pathField's folder.
		fileName = FileUtil.appendSuffix(fileName, ".3dj");
		
		if (fileName == null) return null;
		// dir is passed as null because accept reads only the name.
		if (filter.accept(null,fileName) == false)
			{
			MessageDialog.showInfo(DisplayUtil.getMainFrame(), filter.getErrorMessage()); //tell why file isn't allowed
			return null;
			}
		
		return fileName;
		}
	
	/*****************************************************************************
	* List selection changed: copy the selected name into the name field.
	*****************************************************************************/
	
	void onSelectionChanged(ListSelectionEvent e)
		{
		// Enabled exactly when a row is selected, as getSelectedIndex is -1 when none is; the
		// event argument is never read, which lets onListDoubleClick pass null.
		saveButton.setEnabled(this.fileList.getSelectedIndex()>-1);
		// The enabled flag doubles as the row-selected test; with no selection the name field
		// keeps its text.
		if (saveButton.isEnabled()) //pick out selection from list
			{ 
			String fullName = (String)fileList.getSelectedValue();
			// Copies the entry as listed, e.g. plan.3dj; getFileName later strips and re-adds the
			// ending before a save.
			nameField.setText(fullName); //file name, not path
			}
		}
	
	/*****************************************************************************
	* Double click on a list entry saves to that file.
	*****************************************************************************/
	
	void onListDoubleClick(MouseEvent e)
		{
		// Click counts of 1 and of 3 or more all return here.
		if (e.getClickCount() != 2) return; //must be double-click
		
		this.onSelectionChanged(null); //make sure "saveButton" is updated
		// doClick fires SaveListener2, so the save runs through onSave and its overwrite prompt.
		if (saveButton.isEnabled()) saveButton.doClick();
		}
	
	/*****************************************************************************
	* Browse button pressed.
	*****************************************************************************/
	
	void onBrowse(ActionEvent e)
		{
		// When browsing is cancelled, browseForFile returns null and that null goes straight into
		// setText.
		nameField.setText(browseForFile());
		
		// Resets pathField to the documents folder and clears any selection before the chosen name
		// is looked up.
		this.refreshFileList();
		// If no list entry equals the name, JList clears the selection instead; either way
		// onSelectionChanged runs for any change.
		this.fileList.setSelectedValue(nameField.getText(), true); //highlight row of chosen file
		// Runs last so it overrides the enabled state set by selection events from the two lines
		// above; a browsed name that is not in the list still enables Save.
		this.saveButton.setEnabled(nameField.getText().length() > 0);
		}
		
	/*****************************************************************************
	* Cancel button pressed.
	*****************************************************************************/
	
	final void onCancel(ActionEvent e)
		{
		this.confirmed = false;
		// Only hides the dialog; a modal caller's setVisible(true) then returns and can read the
		// outcome.
		this.setVisible(false);
		}
		
	/*****************************************************************************
	* Save button pressed; asks before overwriting an existing file.
	*****************************************************************************/
	
	final void onSave(ActionEvent e)
		{
		// getFullPath is recomputed from the current fields on each call here.
		if (FileUtil.fileExists(this.getFullPath()))
			{
			// Any answer but Yes (0), closing the prompt too, aborts the save and leaves the dialog open.
			if (MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PickGroundDialog.26") + this.getFullPath(), "File Exists", 1) != JOptionPane.OK_OPTION) return;
			}
		String sss = this.getFullPath();
		// If saveDrillFile throws, the lines below do not run, so confirmed is unchanged and the
		// dialog stays open.
		app.getBoardView().saveDrillFile(document, sss, ProductEdition.Drill, 14, optionCheck.isSelected(), false, false);
		
		this.confirmed = true;
		this.setVisible(false);
		}
	
	/*****************************************************************************
	* Directory plus file name.
	*****************************************************************************/
	
	public String getFullPath()
		{
		// Example: pathField drills/ and name field plan.3dz give drills/plan.3dj.
		return getDirectory() + getFileName(); //always ends with .3dj
		}
	
	/*****************************************************************************
	* Get the current path value.
	*****************************************************************************/
	
	public String getDirectory()
		{
		// Returned exactly as displayed, with no separator added.
		return pathField.getText();
		}
	
	/*****************************************************************************
	* Get the current name value without a .3dj or .3dz ending.
	* Result always has the .3dj extension.
	*****************************************************************************/
	
	public String getFileName()
		{
		//remove .3dj and .3dz first, then put .3dj back at the end
		String result = nameField.getText();
		// Example: plan.3dz is unchanged by this removal, becomes plan after the next and plan.3dj
		// after the append; plan.3dj loses and regains its ending.
		result = FileUtil.removeSuffix(result, ".3dj");
		result = FileUtil.removeSuffix(result, ".3dz");
		result = FileUtil.appendSuffix(result, ".3dj");
		
		return result; //name portion only
		}

	}
