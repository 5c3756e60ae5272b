/*
 * Shows a modal dialog that lists the png, jpg and gif files of one directory, previews the
 * selected one and reports its path. Callers open it with showDialog or showDialogForPath, which
 * set the directory through setCurrentDirectory and then block until OK or Close hides the window;
 * afterwards they read accepted and getSelectedPath. The directory label and the name field are
 * the shared state: the list is rebuilt from the label's text, the field follows the selection,
 * and the chosen path is the two joined together. The apply action can also copy a file into the
 * profile's fabric directory, either from the directory being shown or from a file chooser.
 */
package app.dialogs2;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import R.MessageDialog;
import app.util.FileUtil;
import app.util.Utils;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import web.BrowserLauncher2;

/**
 * Selects an image to use as a cloth pattern.
 */
public class PickTextureDialog extends JDialog
{
	/**
	 * Supplies the profile's fabric directory and the session's recent paths; it stays null when
	 * the no-argument constructor is used.
	 */
	MainController app;

	private Frame parentFrame;
	/**
	 * Set to true only by onOk and to false only by onCancel; closing the window by its frame
	 * keeps the last value, which starts as false.
	 */
	boolean accepted=false;
	private final JList textureList = new JList(); 
	/**
	 * True when the shown directory equals the profile's fabric directory, ignoring case; it
	 * disables the default and apply buttons and picks the branch taken in onApply.
	 */
	boolean isDefault=false;
	private final JPanel mainPanel = new JPanel();
	private final JScrollPane listScroll = new JScrollPane();
	private final ScalableButton closeButton = new ScalableButton();
	private final ScalableButton okButton = new ScalableButton();
	private final ScalableButton applyButton = new ScalableButton();
	private final DefaultListModel listModel = new DefaultListModel();
	/**
	 * Its text is the current directory and is used directly as a path prefix, so it must end with
	 * a separator for getSelectedPath and the existence checks to form full paths.
	 */
	private final JLabel directoryLabel = new JLabel();
	private final ScalableLabel titleLabel = new ScalableLabel();
	private final ScalableLabel pathLabel = new ScalableLabel();
	/**
	 * Holds only the file name, without directory; the user cannot edit it, and showPreview fills
	 * it.
	 */
	final JTextField nameField = new JTextField();
	private final JPanel sidePanel = new JPanel();
	private final JPanel bottomPanel = new JPanel();
	private final JPanel okCancelPanel = new JPanel();
	private final BorderLayout bottomLayout = new BorderLayout();
	private final VerticalFlowLayout okCancelLayout = new VerticalFlowLayout();
	private final JPanel fieldPanel = new JPanel();
	private final VerticalFlowLayout fieldLayout = new VerticalFlowLayout();
	private final JPanel contentPanel = new JPanel();
	private final JPanel headerPanel = new JPanel();
	private final BorderLayout mainLayout = new BorderLayout();
	private final BorderLayout contentLayout = new BorderLayout();
	private final Border contentBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
	private final Border headerBorder = BorderFactory.createEmptyBorder(10, 10, 0, 10);
	private final VerticalFlowLayout sideLayout = new VerticalFlowLayout();
	private final JPanel listPanel = new JPanel();
	private final BorderLayout listLayout = new BorderLayout();
	private final Border buttonBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);
	private final JPanel fieldRowPanel = new JPanel();
	private final BoxLayout2 fieldRowLayout = new BoxLayout2();
	private final JPanel spacer = new JPanel();
	private final JButton helpButton = new JButton();
	private final JPanel previewPanel = new JPanel();
	private final JLabel previewLabel = new JLabel();
	private final JButton importButton = new JButton();
	private final JButton defaultButton = new JButton();
	/**
	 * Multiplies every pixel and font size; at scale 2 the dialog opens at 1000 by 1000 with 22
	 * point fonts.
	 */
	private float scale=1f;

	/**
	 * Builds no components, leaves app null, and makes the dialog non-modal, owned by a new Frame.
	 */
	public PickTextureDialog(){
		super(new Frame(),"",false);
	}
	
	public PickTextureDialog(MainController app,String name){
		// Modal, so setVisible(true) in the show methods blocks until OK or Close hides the
		// dialog.
		super(DisplayUtil.getMainFrame(),"",true);
		try{
			this.setTitle("\"" + name + LocalizedStrings.getString("realView.PickTextureDialog.3"));
			this.app=app;
			scale=DisplayUtil.limitScale(2.5f);
			parentFrame=DisplayUtil.getMainFrame();
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			// initLayout must run before the backgrounds are set, because it paints the side panel
			// light grey and the lines below replace that colour.
			initLayout();
			mainPanel.setBackground(DisplayUtil.getBackgroundColor());
			bottomPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
			sidePanel.setBackground(DisplayUtil.getBackgroundColorAlt());
			DisplayUtil.centerDialog(this);
			Utils.installButtons(this.getRootPane(),okButton,closeButton);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds three areas inside mainPanel: a header with the title, directory and import button; a
	 * centre with the file list and a side column of default, help, preview and apply; and a
	 * bottom strip with the name field and the OK and Close buttons.
	 */
	private void initLayout(){
		if (Utils.isMac()){
			this.setAlwaysOnTop(true);
		}
		this.setSize(new Dimension(Math.round(500*scale),Math.round(500*scale)));
		mainPanel.setLayout(mainLayout);
		closeButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*scale)));
		closeButton.setOpaque(true);
		closeButton.setFocusPainted(false);
		closeButton.setText(LocalizedStrings.getString("realView.PickTextureDialog.5"));
		closeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e){
				onCancel(e);
			}
		});
		// OK stays disabled until onSelectionChanged sees a selected row.
		okButton.setEnabled(false);
		okButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*scale)));
		okButton.setOpaque(true);
		okButton.setDefaultCapable(true);
		okButton.setFocusPainted(false);
		okButton.setText(LocalizedStrings.getString("realView.PickTextureDialog.7"));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e){
				onOk(e);
			}
		});
		sidePanel.add(defaultButton);
		defaultButton.setFocusPainted(false);
		defaultButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e){
				setCurrentDirectory(app.getProfile().getFabricDir());
			}
		});
		defaultButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*scale)));
		defaultButton.setText(LocalizedStrings.getString("realView.PickTextureDialog.9"));
		sidePanel.add(helpButton);
		helpButton.setFocusPainted(false);
		helpButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e){
				openHelp(e);
			}
		});
		helpButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*scale)));
		helpButton.setText(LocalizedStrings.getString("realView.PickTextureDialog.11"));
		titleLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(11*scale)));
		titleLabel.setText(LocalizedStrings.getString("realView.PickTextureDialog.13"));
		pathLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(11*scale)));
		pathLabel.setText(LocalizedStrings.getString("realView.PickTextureDialog.15"));
		directoryLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11*scale)));
		nameField.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11*scale)));
		nameField.setEditable(false);
		sidePanel.setBackground(Color.lightGray);
		sidePanel.setBorder(BorderFactory.createLoweredBevelBorder());
		sidePanel.setPreferredSize(new Dimension(Math.round(170*scale),Math.round(135*scale)));
		sidePanel.setLayout(sideLayout);
		sideLayout.setVgap(10);
		textureList.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){
				onSelectionChanged(e);
			}
		});
		textureList.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				onListClick(e);
			}
		});
		this.addWindowListener(new WindowAdapter(){
			public void windowActivated(WindowEvent e){
				// Each activation reloads the list from disk and reselects the name in the field,
				// so files copied meanwhile appear and the selection survives the reload.
				selectFile(nameField.getText());
			}
		});
		bottomPanel.setLayout(bottomLayout);
		okCancelPanel.setLayout(okCancelLayout);
		fieldPanel.setLayout(fieldLayout);
		fieldLayout.setAlignment(FlowLayout.CENTER);
		contentPanel.setLayout(contentLayout);
		contentPanel.setBorder(contentBorder);
		contentPanel.setOpaque(true);
		headerPanel.setBorder(headerBorder);
		headerPanel.setLayout(new BorderLayout());
		headerPanel.setOpaque(true);
		bottomPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		bottomPanel.setPreferredSize(new Dimension(Math.round(500*scale), Math.round(70*scale)));
		okCancelLayout.setAlignment(FlowLayout.CENTER);
		okCancelLayout.setVgap(0);
		listPanel.setLayout(listLayout);
		listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		listPanel.setOpaque(true);
		fieldLayout.setHgap(0);
		fieldLayout.setVgap(0);
		okCancelPanel.setBorder(buttonBorder);
		okCancelPanel.setOpaque(true);
		fieldRowPanel.setLayout(fieldRowLayout);
		spacer.setMinimumSize(new Dimension(5, 5));
		spacer.setOpaque(true);
		spacer.setPreferredSize(new Dimension(5, 5));
		fieldPanel.setOpaque(true);
		fieldRowPanel.setOpaque(true);
		this.getContentPane().add(mainPanel);
		headerPanel.add(titleLabel, BorderLayout.WEST);
		headerPanel.add(directoryLabel);
		okCancelPanel.add(okButton);
		okCancelPanel.add(spacer);
		okCancelPanel.add(closeButton);
		bottomPanel.add(fieldPanel, BorderLayout.CENTER);
		fieldRowPanel.add(pathLabel);
		fieldRowPanel.add(nameField);
		fieldPanel.add(fieldRowPanel);
		bottomPanel.add(okCancelPanel, BorderLayout.EAST);
		mainPanel.add(headerPanel, BorderLayout.NORTH);
		headerPanel.add(importButton, BorderLayout.EAST);
		importButton.setFocusPainted(false);
		importButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e){
				pickFabricFile(e);
			}
		});
		importButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*scale)));
		importButton.setText(LocalizedStrings.getString("realView.PickTextureDialog.19"));
		mainPanel.add(contentPanel, BorderLayout.CENTER);
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);
		contentPanel.add(sidePanel, BorderLayout.EAST);
		sidePanel.add(previewPanel);
		previewPanel.setBorder(new LineBorder(Color.black, 1, false));
		// A width of 0 leaves the width to the vertical flow layout; the height matches the square
		// preview image.
		previewPanel.setPreferredSize(new Dimension(0, Math.round(170*scale)));
		previewPanel.setLayout(new BorderLayout());
		previewPanel.add(previewLabel);
		applyButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*scale)));
		applyButton.setOpaque(true);
		applyButton.setFocusPainted(false);
		applyButton.setText(LocalizedStrings.getString("realView.PickTextureDialog.21"));
		applyButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e){
				onApply(e);
			}
		});
		sidePanel.add(applyButton, null);
		listPanel.add(listScroll, BorderLayout.CENTER);
		contentPanel.add(listPanel, BorderLayout.CENTER);
		textureList.setModel(listModel);
		listScroll.getViewport().setView(textureList);
	}

	/**
	 * Rebuilds the list from the current directory, keeping only png, jpg and gif names, and
	 * clears the preview; the selection is lost, so callers reselect afterwards.
	 */
	private void loadImageFiles(){
		listModel.clear();
		for (String filename : FileUtil.listFiles(directoryLabel.getText())){
			if (FileUtil.hasExtension(filename, "png") || FileUtil.hasExtension(filename, "jpg") || FileUtil.hasExtension(filename, "gif")){ 
			listModel.addElement(filename);
			}
		}
		previewLabel.setIcon(null);
	}

	private void showPreview(String filename){
		if (filename == null){
			return;
		}
		// The name is set before the file is checked, so a missing file still becomes the chosen
		// name while the previous preview stays in place.
		nameField.setText(filename);
		if (!FileUtil.exists(directoryLabel.getText() + filename)){
			return;
		}
		Image image=parentFrame.getToolkit().createImage(directoryLabel.getText() + filename);
		if (image == null){
			return;
		}
		// Stretched to a fixed square of 170 times scale per side, 255 pixels at scale 1.5,
		// whatever the image's own proportions.
		image = image.getScaledInstance(Math.round(170*scale), Math.round(170*scale), Image.SCALE_SMOOTH);
		ImageIcon icon=new ImageIcon(image);
		previewLabel.setIcon(icon);
	}

	/**
	 * A true argument hides the import button: showDialog passes true and showDialogForPath passes
	 * false.
	 */
	private void toggleImportButton(boolean importing){
	importButton.setVisible(!importing);
	}

	private void setCurrentDirectory(String directory){
		directoryLabel.setText(directory);
		isDefault = directory.equalsIgnoreCase(app.getProfile().getFabricDir());
		defaultButton.setEnabled(!isDefault);
		applyButton.setEnabled(!isDefault);
		loadImageFiles();
	}

	/**
	 * Copies directory plus filename into the fabric directory under the same name and returns
	 * true only when the copy succeeds. A null directory or name, which is what a cancelled
	 * chooser gives, returns false with no message. An existing target is replaced only when the
	 * user answers yes; no and cancel both return false.
	 */
	private boolean copyFabricFile(String directory, String filename){
		if (directory == null | filename == null){
			return false;
		}
		if (!FileUtil.exists(directory + filename)){
			MessageDialog.showInfo(parentFrame, LocalizedStrings.getString("realView.PickTextureDialog.25") + directory + ".");
			return false;
		}
		String fullPath = app.getProfile().getFabricDir() + filename;
		if (FileUtil.exists(fullPath)) {
			if (MessageDialog.showConfirm(parentFrame, LocalizedStrings.getString("realView.PickTextureDialog.27") + fullPath, LocalizedStrings.getString("realView.PickTextureDialog.28"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
				return false;
			}
		}
		if (!FileUtil.copyFile(directory + filename, fullPath)){
			MessageDialog.showInfo(parentFrame, LocalizedStrings.getString("realView.PickTextureDialog.29") + fullPath + ".");
			return false;
		}
		return true;
	}

	/**
	 * Reloads the current directory and selects filename, scrolling to it; a name that is not in
	 * the list leaves nothing selected, which disables OK.
	 */
	private void selectFile(String filename){
		loadImageFiles();
		textureList.clearSelection();
		textureList.setSelectedValue(filename, true);
	}

	/**
	 * Copies the named file from the shown directory into the fabric directory and then asks
	 * whether to switch to it; the copy stays even when the answer is not yes.
	 */
	private void applyEnteredName(){
		String filename = nameField.getText();

		if (!copyFabricFile(directoryLabel.getText(), filename)){
			return;
		}
		if (MessageDialog.showConfirm(parentFrame,LocalizedStrings.getString("realView.PickTextureDialog.31"), LocalizedStrings.getString("realView.PickTextureDialog.32"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION){
			return;
		}
		setCurrentDirectory(app.getProfile().getFabricDir());
		selectFile(filename);
	}

	/**
	 * Lets the user pick an image anywhere, starting from the last import directory or else the
	 * fabric directory, and copies it into the fabric directory. The import directory is
	 * remembered only after a successful copy, and the file is then selected in the directory
	 * being shown.
	 */
	private void importFabric(){
		FileDialog chooser=new FileDialog(parentFrame, LocalizedStrings.getString("realView.PickTextureDialog.37"), FileDialog.LOAD);
		chooser.setDirectory(app.getSessionState().getRecentPath("ImportFabric",app.getProfile().getFabricDir()));
		chooser.setFilenameFilter(new ImageFileFilter(this));
		chooser.setVisible(true);
		String filename = chooser.getFile();
		String directory = chooser.getDirectory();
		if (!copyFabricFile(directory, filename)){
			return;
		}
		app.getSessionState().setRecentPath("ImportFabric",directory);
		selectFile(filename);
	}

	/**
	 * Used as the import chooser's filter; it accepts names ending in png, jpg or gif and ignores
	 * the directory argument.
	 */
	public class ImageFileFilter implements FilenameFilter{
		final PickTextureDialog owner;
		public ImageFileFilter(PickTextureDialog owner){
			this.owner=owner;
		}
		public boolean accept(File f, String name){
			return (FileUtil.hasExtension(name, "png") | FileUtil.hasExtension(name, "jpg") | FileUtil.hasExtension(name, "gif")); 
		}
	}

	private void onSelectionChanged(ListSelectionEvent e){
		// OK is enabled exactly when a row is selected; with none selected, showPreview gets an
		// empty name, which clears the name field.
		okButton.setEnabled(textureList.getSelectedIndex() > -1);
		if (okButton.isEnabled()){
			showPreview((String) textureList.getSelectedValue());
		}else{
			showPreview("");
		}
	}

	/**
	 * A double click refreshes the OK state from the selection and, when a row is selected, clicks
	 * OK, which accepts the file and hides the dialog.
	 */
	private void onListClick(MouseEvent e){
		if (e.getClickCount() != 2){
			return;
		}
		onSelectionChanged(null);
		if (okButton.isEnabled()){
			okButton.doClick();
		}
	}

	private void onApply(ActionEvent e){
		// Outside the fabric directory, apply copies the named file into it; in the fabric
		// directory it opens the import chooser instead.
		if (!isDefault){
			applyEnteredName();
		}else{
			importFabric();
		}
	}

	/**
	 * Opens the profile's fabric directory as a file URI through BrowserLauncher2; any exception
	 * is ignored and nothing is shown.
	 */
	private void openHelp(ActionEvent e)
	{
		try
		{
			URI uri = BrowserLauncher2.toFileUri(app.getProfile().getFabricDir(), "");
			BrowserLauncher2 launcher = new BrowserLauncher2(parentFrame);
			launcher.open(uri);
		}
		catch (Exception theError)
		{
			return;
		}
	}

	/**
	 * Switches the list to the directory of a file chosen in a load dialog and selects that file,
	 * without copying it. A cancelled chooser or a missing file leaves the dialog unchanged.
	 */
	private void pickFabricFile(ActionEvent e){
		FileDialog chooser=new FileDialog(parentFrame, LocalizedStrings.getString("realView.PickTextureDialog.42"), FileDialog.LOAD);
		chooser.setDirectory(app.getSessionState().getRecentPath("PickFabric",app.getProfile().getFabricDir()));
		chooser.setVisible(true);
		String filename = chooser.getFile();
		if (filename == null){
			return;
		}
		if (!FileUtil.exists(chooser.getDirectory() + filename)){
			return;
		}
		setCurrentDirectory(chooser.getDirectory());
		textureList.clearSelection();
		textureList.setSelectedValue(filename, true);
	}

	private void onCancel(ActionEvent e){
		accepted=false;
		setVisible(false);
	}

	private void onOk(ActionEvent e){
		accepted=true;
		// Stores the shown directory as the start for the next pick chooser; hiding the dialog
		// then returns control to the blocked show call.
		app.getSessionState().setRecentPath("PickFabric",directoryLabel.getText());
		setVisible(false);
	}

	/**
	 * Opens on the fabric directory with filename in the field and the preview, and hides the
	 * import button; the activation listener then selects that name in the list.
	 */
	public void showDialog(String filename){
		setCurrentDirectory(app.getProfile().getFabricDir());
		showPreview(filename);
		toggleImportButton(true);
		setVisible(true);
	}

	/**
	 * Opens on the parent directory of an existing full path with that file previewed, or
	 * otherwise on the last directory accepted with OK, and shows the import button.
	 */
	public void showDialogForPath(String fullName){
		if (FileUtil.exists(fullName)){
			setCurrentDirectory(FileUtil.getParentDirectory(fullName));
			showPreview(FileUtil.getFileName(fullName));
		}else{
			setCurrentDirectory(app.getSessionState().getRecentPath("PickFabric",app.getProfile().getFabricDir()));
		}
		toggleImportButton(false);
		setVisible(true);
	}

	public String getSelectedPath(){
		// Joins directory and name without adding a separator; the result is just the directory
		// once the selection has been cleared.
		return (directoryLabel.getText() + nameField.getText());
	}
}
