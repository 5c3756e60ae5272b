/*
 * Lets the user edit a figurine set: pick a figurine in a combo box, pick one or all of its image
 * names in a file list, give each a uniform color from a palette, and preview the nine images in a
 * 3x3 thumbnail grid. setFigurineName must run first; it loads the set into figurineSearch and
 * fills the combo, palette and file list. After that, small adapter classes route every UI event
 * to a package-private on* handler, which writes into the selected Figure and redraws the
 * thumbnails. Save and cancel act on the whole set and report to outside listeners through a
 * "UserInput" property change.
 */
package perspective;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.figurine.Figure;
import app.figurine.FigurineSet;
import app.util.FileUtil;
import app.util.Zipper;
import app.widgets.NoFocusCheckBox;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.SignedIntegerField;
import app.widgets.StringComboBox;
import model2.DocumentController;
import R.MessageDialog;
import R.SymbolInputDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * This panel embeds the color palette and file selector to allow the user
 * to assign colors to the images of a figurine set and preview the result.
 */

@SuppressWarnings ("serial")
public class FigurineEditorPanel extends JPanel {

	// Keeps the controller and document for the symbol dialog and starts figurineName at the
	// profile's figurines directory, so the initial isDefault of true matches. No set is loaded
	// here: figurineSearch stays null and the combo stays empty until setFigurineName runs. Any
	// exception during construction is printed and swallowed, which leaves a partly built panel.
	public FigurineEditorPanel (MainController controller, DocumentController model) {
		try {
			session = controller;
			document = model;
			figurineName = session.getProfile ().getFigurinesDir ();

			buildLayout ();

			nameRow.setVisible (true);
			pathRow.setVisible (true);
		} catch (Exception x) {
			x.printStackTrace ();
		}
	}

	private MainController session;
	private DocumentController document;

	// the figurine set being edited, and its name
	private FigurineSet figurineSearch;
	// Passed to FigurineSet and FigurineSet.listFiles, compared with the profile's figurines
	// directory, and used as the target directory when an archive is imported.
	private String figurineName;

	// color picker
	private final ColorPalettePanel imageSelector = new ColorPalettePanel ();

	// file browser
	private final FileSelectionPane fileSelector = new FileSelectionPane ();
	// True while figurineName equals the profile's figurines directory, ignoring case;
	// setFigurineName recomputes it, and it is read only through isDefaultFigurine, which picks
	// the import prompt wording.
	private boolean isDefault = true;

	private final JPanel mainPanel = new JPanel ();
	private final BorderLayout mainLayout = new BorderLayout ();
	private final JPanel bottomPanel = new JPanel ();
	private final JPanel centerPanel = new JPanel ();
	private final ScalableButton saveButton = new ScalableButton ();
	private final ScalableButton cancelButton = new ScalableButton ();
	private final JPanel buttonPanel = new JPanel ();
	private final BorderLayout bottomLayout = new BorderLayout ();
	private final JPanel eastPanel = new JPanel ();

	private final JPanel thumbnailPanel = new JPanel ();
	private final BorderLayout centerLayout = new BorderLayout ();
	private final ScalableLabel titleLabel = new ScalableLabel ();
	private final StringComboBox figurineCombo = new StringComboBox ();
	private final ScalableLabel infoLabel = new ScalableLabel ();

	private final JPanel listPanel = new JPanel ();
	private final GridLayout gridLayout = new GridLayout ();
	private final ScalableLabel thumbnail0 = new ScalableLabel ();
	private final ScalableLabel thumbnail1 = new ScalableLabel ();
	private final ScalableLabel thumbnail2 = new ScalableLabel ();
	private final ScalableLabel thumbnail3 = new ScalableLabel ();
	private final ScalableLabel thumbnail4 = new ScalableLabel ();
	private final ScalableLabel thumbnail5 = new ScalableLabel ();
	private final ScalableLabel thumbnail6 = new ScalableLabel ();
	private final ScalableLabel thumbnail7 = new ScalableLabel ();
	private final ScalableLabel thumbnail8 = new ScalableLabel ();
	private final BorderLayout listLayout = new BorderLayout ();
	private final NoFocusCheckBox customCheckBox = new NoFocusCheckBox ();
	private final JScrollPane thumbnailScroll = new JScrollPane ();
	// Insets of 5 pixels on the top, left and right and none at the bottom, placed around the east
	// column.
	private final Border emptyBorder = BorderFactory.createEmptyBorder (5, 5, 0, 5);

	private final BorderLayout panelLayout = new BorderLayout ();
	private final JPanel infoPanel = new JPanel ();
	private final VerticalFlowLayout infoLayout = new VerticalFlowLayout ();
	private final BorderLayout eastLayout = new BorderLayout ();

	private final JPanel bottomLeftPanel = new JPanel ();
	private final ScalableButton importButton = new ScalableButton ();
	private final ScalableButton exportButton = new ScalableButton ();

	private final JPanel nameRow = new JPanel ();
	private final JLabel nameLabel = new JLabel ();
	private final SignedIntegerField nameField = new SignedIntegerField ();
	private final JLabel nameSuffixLabel = new JLabel ();
	private final JPanel pathRow = new JPanel ();
	private final JLabel pathLabel = new JLabel ();
	private final JTextField pathField = new JTextField ();

	// constructor helpers

	private void buildLayout () {
		// Builds a fixed widget tree. This panel holds mainPanel, whose south is a bevelled bar
		// with import and export on the left and save and cancel on the right. Its centre holds
		// the scrolling thumbnail grid and a 164-pixel east column: info controls at the top, the
		// file list in the middle and the palette at the bottom. Each control's listener is a
		// small adapter that calls one on* handler of this panel.
		mainPanel.setLayout (mainLayout);

		saveButton.setFont (new Font ("Dialog", Font.PLAIN, 11));
		saveButton.setPreferredSize (new Dimension (80, 23));
		saveButton.setText (LocalizedStrings
				.getString ("perspective.FigurineEditorPanel.3")); //$NON-NLS-1$

		saveButton.addActionListener (new SaveActionListener (this));

		cancelButton.setFont (new Font ("Dialog", Font.PLAIN, 11));
		cancelButton.setPreferredSize (new Dimension (80, 23));
		cancelButton.setText (LocalizedStrings
				.getString ("perspective.FigurineEditorPanel.5")); //$NON-NLS-1$

		cancelButton.addActionListener (new CancelActionListener (this));
		bottomPanel.setLayout (bottomLayout);
		centerPanel.setLayout (centerLayout);
		titleLabel.setFont (new Font ("Dialog", Font.BOLD, 12));
		titleLabel.setText (LocalizedStrings
				.getString ("perspective.FigurineEditorPanel.7")); //$NON-NLS-1$
		eastPanel.setLayout (eastLayout);

		nameRow.setLayout (new BoxLayout (nameRow, BoxLayout.X_AXIS));
		nameRow.setOpaque (true);
		nameRow.add (nameLabel);
		nameLabel.setFont (new Font ("Dialog", Font.PLAIN, 11));
		nameLabel.setText (LocalizedStrings
				.getString ("perspective.FigurineEditorPanel.9")); //$NON-NLS-1$

		nameRow.add (nameField);
		nameField.addKeyListener (new NameFieldKeyAdapter (this));
		nameField.setFont (new Font ("Dialog", Font.PLAIN, 11));
		nameRow.add (nameSuffixLabel);
		nameSuffixLabel.setFont (new Font ("Dialog", Font.PLAIN, 11));
		nameSuffixLabel.setText (LocalizedStrings
				.getString ("perspective.FigurineEditorPanel.0")); //$NON-NLS-1$

		pathRow.setLayout (new BoxLayout (pathRow, BoxLayout.Y_AXIS));
		pathRow.setOpaque (true);
		pathRow.add (pathLabel);
		pathLabel.setFont (new Font ("Dialog", Font.PLAIN, 11));
		pathLabel.setText (LocalizedStrings
				.getString ("perspective.FigurineEditorPanel.14")); //$NON-NLS-1$

		pathRow.add (pathField);
		pathField.addMouseListener (new PathFieldMouseAdapter (this));
		pathField.addKeyListener (new PathFieldKeyAdapter (this));
		pathField.setFont (new Font ("Dialog", Font.PLAIN, 11));

		infoLabel.setFont (new Font ("Dialog", Font.BOLD, 12));
		infoLabel.setText (LocalizedStrings
				.getString ("perspective.FigurineEditorPanel.17")); //$NON-NLS-1$
		thumbnailPanel.setLayout (gridLayout);
		// With 3 rows and 3 columns, GridLayout fills the nine thumbnails row by row in the order
		// they are added below.
		gridLayout.setColumns (3);
		gridLayout.setRows (3);
		eastPanel.setBorder (emptyBorder);
		eastPanel.setOpaque (true);
		eastPanel.setPreferredSize (new Dimension (164, 10));
		figurineCombo.setFont (new Font ("Dialog", Font.PLAIN, 11));
		figurineCombo.setMaximumRowCount (30);

		figurineCombo.addItemListener (new FigurineSelectionListener (this));
		listPanel.setLayout (listLayout);
		listPanel.setOpaque (true);
		listPanel.setPreferredSize (new Dimension (152, 400));
		// Palette events go to onUserInput, which reacts only to the "UserInput" property; file
		// list events go to onImageChanged whatever their property name.
		imageSelector.addPropertyChangeListener (new UserInputListener (this));
		imageSelector.setFont (new Font ("Dialog", Font.PLAIN, 11));
		fileSelector.setBorder (BorderFactory.createEtchedBorder ());
		fileSelector.setPreferredSize (new Dimension (150, 120));
		fileSelector.addPropertyChangeListener (new ImageChangeListener (this));

		customCheckBox.setFont (new Font ("Dialog", Font.PLAIN, 11));
		customCheckBox.setOpaque (true);
		customCheckBox.setFocusPainted (false);
		customCheckBox
				.setText (LocalizedStrings
						.getString ("perspective.FigurineEditorPanel.21")); //$NON-NLS-1$

		customCheckBox.addItemListener (new CustomCheckBoxListener (this));
		imageSelector.setBorder (BorderFactory.createEtchedBorder ());
		setLayout (panelLayout);
		infoPanel.setLayout (infoLayout);
		importButton.setFont (new Font ("Dialog", Font.PLAIN, 11));
		importButton.setPreferredSize (new Dimension (80, 23));
		importButton.setText (LocalizedStrings
				.getString ("perspective.FigurineEditorPanel.23")); //$NON-NLS-1$

		importButton.addActionListener (new ImportActionListener (this));
		exportButton.setFont (new Font ("Dialog", Font.PLAIN, 11));
		exportButton.setPreferredSize (new Dimension (80, 23));
		exportButton.setText (LocalizedStrings
				.getString ("perspective.FigurineEditorPanel.25")); //$NON-NLS-1$

		exportButton.addActionListener (new ExportActionListener (this));
		thumbnailPanel.setBackground (Color.white);
		thumbnailPanel.setOpaque (true);
		setBackground (Color.pink);
		mainPanel.setOpaque (true);
		bottomPanel.setBackground (Color.orange);
		bottomPanel.setBorder (BorderFactory.createLoweredBevelBorder ());
		centerPanel.setOpaque (true);
		buttonPanel.setOpaque (true);
		bottomLeftPanel.setOpaque (true);
		infoPanel.setOpaque (true);
		mainPanel.add (bottomPanel, BorderLayout.SOUTH);
		buttonPanel.add (saveButton, null);
		buttonPanel.add (cancelButton, null);
		bottomPanel.add (bottomLeftPanel, BorderLayout.WEST);
		bottomLeftPanel.add (importButton, null);
		bottomLeftPanel.add (exportButton, null);
		mainPanel.add (centerPanel, BorderLayout.CENTER);
		bottomPanel.add (buttonPanel, BorderLayout.EAST);
		// Adding 7,0,1 / 6,8,2 / 5,4,3 puts index 8 in the centre and runs 0 to 7 clockwise round
		// the border from top centre; refreshThumbnails fills each label by the same index.
		thumbnailPanel.add (thumbnail7, null);
		thumbnailPanel.add (thumbnail0, null);
		thumbnailPanel.add (thumbnail1, null);
		thumbnailPanel.add (thumbnail6, null);
		thumbnailPanel.add (thumbnail8, null);
		thumbnailPanel.add (thumbnail2, null);
		thumbnailPanel.add (thumbnail5, null);
		thumbnailPanel.add (thumbnail4, null);
		thumbnailPanel.add (thumbnail3, null);
		infoPanel.add (titleLabel, null);
		infoPanel.add (figurineCombo, null);
		infoPanel.add (customCheckBox, null);
		infoPanel.add (nameRow, null);
		infoPanel.add (pathRow, null);
		infoPanel.add (infoLabel, null);
		thumbnailScroll.getViewport ().add (thumbnailPanel, null);
		listPanel.add (imageSelector, BorderLayout.CENTER);
		centerPanel.add (eastPanel, BorderLayout.EAST);
		centerPanel.add (thumbnailScroll, BorderLayout.CENTER);
		add (mainPanel, BorderLayout.CENTER);
		eastPanel.add (fileSelector, BorderLayout.CENTER);
		eastPanel.add (infoPanel, BorderLayout.NORTH);
		eastPanel.add (listPanel, BorderLayout.SOUTH);
	}

	// Disables the checkbox for a figurine that is itself the default and shows whether the
	// selected figurine uses the default; with no selection nothing changes.
	private void updateCustomCheckBox () {
		Figure figurine = getSelectedFigurine ();
		if (figurine == null) {
			return;
		}

		customCheckBox.setEnabled (!figurine.isDefault ());
		customCheckBox.setSelected (figurine.usesDefault ());
	}

	private void refreshNameAndPath () {
		Figure figure = getSelectedFigurine ();
		if (figure == null) {
			return;
		}

		// The integer field shows the figure's size in inches and the text field its symbol map;
		// onNameTyped and onPathTyped write them back.
		nameField.setIntValue (figure.getSizeInches ());
		pathField.setText (figure.getSymbolMap ());
	}

	private void loadFigurines () {
		String testName = figurineName;
		// Builds a fresh set for figurineName against the main frame with a white color, replacing
		// any previous set object before its figurines are listed.
		figurineSearch = new FigurineSet (DisplayUtil.getMainFrame (), testName, Color.white, null, null);
		figurineSearch.propagateDefault ();
		Figure[] figurines = figurineSearch.getSortedFigurines ();

		// The combo is emptied before refilling so no figurine of an earlier set remains; its
		// items are Figure objects, which getSelectedFigurine casts back.
		figurineCombo.removeAllItems ();
		for (int i = 0; i < figurines.length; i++) {
			figurineCombo.addItem (figurines[i]);
		}
		updateCustomCheckBox ();
	}

	// field updaters

	private void updateFileSelector () {
		// The figurine may be null when the combo is empty; the file list receives it as is.
		Figure figure = getSelectedFigurine ();

		// update the file list
		fileSelector.setItems (figure);
	}

	private void setThumbnail (ScalableLabel thumbnail,
			int index) {
		// get the selected figure - may be null
		Figure figurine = getSelectedFigurine ();
		if (figurine == null) {
			return;
		}

		// A null image clears the icon, so a picture from the previously selected figurine does
		// not stay on screen.
		Image source = figurine.getImage (index);
		if (source == null) {
			thumbnail.setIcon (null);
		} else {
			thumbnail.setIcon (new ImageIcon (source));
		}
	}

	private void refreshThumbnails () {
		Figure figurine = getSelectedFigurine ();
		if (figurine == null) {
			return;
		}

		// The wait cursor covers figurine.reload(false) and the nine label updates, and the
		// previous cursor is restored afterwards.
		Cursor oldCursor = getCursor ();
		setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
		figurine.reload (false);

		setThumbnail (thumbnail7, 7);
		setThumbnail (thumbnail0, 0);
		setThumbnail (thumbnail1, 1);
		setThumbnail (thumbnail6, 6);
		setThumbnail (thumbnail8, 8);
		setThumbnail (thumbnail2, 2);
		setThumbnail (thumbnail5, 5);
		setThumbnail (thumbnail4, 4);
		setThumbnail (thumbnail3, 3);

		setCursor (oldCursor);
	}

	private void clearImages () {
		Figure selected = getSelectedFigurine ();
		String[] paths = fileSelector.getMatchingNames ();
		for (int i = 0; i < paths.length; i++) {
			// A null color clears the uniform color of each name the file list currently matches;
			// this needs a selected figurine and a non-null array of names.
			selected.setUniformColor (paths[i], null);
		}
	}

	// accessors

	private Figure getSelectedFigurine () {
		// Index -1 means nothing is selected, for example before setFigurineName fills the combo,
		// and gives null; otherwise the item is a Figure put there by loadFigurines.
		return (figurineCombo.getSelectedIndex () == -1 ? null
				: (Figure) figurineCombo.getSelectedItem ());
	}

	private String getSelectedPath () {
		// Callers treat a null name as meaning that no single file is picked.
		return fileSelector.getSelectedName ();
	}

	// file choosers

	private String chooseImportFile () {
		// Opens a load dialog in the profile's figurine sets directory, filtered by FgnFileFilter.
		// It returns the directory plus file name, or null when the user cancels or picks a name
		// the filter rejects; in that case the filter's title is shown as an info message.
		FileDialog dialog = new FileDialog (DisplayUtil.getMainFrame (),
				LocalizedStrings.getString ("perspective.FigurineEditorPanel.26"), FileDialog.LOAD); //$NON-NLS-1$
		FgnFileFilter filter = new FgnFileFilter (this);
		dialog.setFilenameFilter (filter);
		dialog.setDirectory (FileUtil.toDirectoryPath (session.getProfile ().getFigurineSetsDir (), true));
		dialog.setVisible (true);
		String choice = dialog.getFile ();

		if (choice == null) {
			return null;
		} else if (!filter.accept (null, choice)) {
			MessageDialog.showInfo (DisplayUtil.getMainFrame (),
					filter.getTitle ());
			return null;
		} else {
			return dialog.getDirectory () + choice;
		}
	}

	// Works like chooseImportFile but opens a save dialog and does not check the chosen name a
	// second time.
	private String chooseExportFile () {
		FileDialog dialog = new FileDialog (DisplayUtil.getMainFrame (),
				LocalizedStrings.getString ("perspective.FigurineEditorPanel.27"), FileDialog.SAVE); //$NON-NLS-1$
		dialog.setFilenameFilter (new FgnFileFilter (this));
		dialog.setDirectory (session.getProfile ().getFigurineSetsDir ());
		dialog.setVisible (true);
		String choice = dialog.getFile ();

		if (choice == null) {
			return null;
		} else {
			return dialog.getDirectory () + choice;
		}
	}

	// listeners

	void onCustomToggled (ItemEvent event) {
		// A checked box disables the file list and palette, so per-image coloring is not offered
		// while it is set; the choice is stored on the figurine before the thumbnails are redrawn.
		fileSelector.setEnabled (!customCheckBox.isSelected ());
		imageSelector.setEnabled (!customCheckBox.isSelected ());

		Figure figurine = getSelectedFigurine ();
		figurine.setUseDefault (customCheckBox.isSelected ());

		refreshThumbnails ();
	}

	void onFigurineSelected (ItemEvent event) {
		// A combo box reports a change as a DESELECTED event followed by a SELECTED event;
		// handling only SELECTED runs the refresh once, for the new item.
		if (event.getStateChange () != ItemEvent.SELECTED) {
			return;
		}

		// The file list switches to the new figurine first; the checkbox, fields and thumbnails
		// are then read from it.
		updateFileSelector ();
		updateCustomCheckBox ();
		refreshNameAndPath ();
		refreshThumbnails ();
	}

	void onImageChanged (PropertyChangeEvent event) {
		// The palette can be used only while some file is picked. Picking none clears the color of
		// every matching name and redraws; otherwise the palette shows the color already stored
		// for the picked name.
		imageSelector.setEnabled (!fileSelector.isNoneSelected ());

		if (fileSelector.isNoneSelected ()) {
			clearImages ();
			refreshThumbnails ();
		}

		Figure selected = getSelectedFigurine ();
		String path = getSelectedPath ();
		if (path == null || selected == null) {
			return;
		}

		Color existingColor = selected.getUniformColor (path);
		imageSelector.selectColor (existingColor);
	}

	void onUserInput (PropertyChangeEvent event) {
		// The palette may fire other properties; only "UserInput" means that the user chose a
		// color.
		if (!event.getPropertyName ().equalsIgnoreCase ("UserInput")) {
			return;
		}

		Figure selected = getSelectedFigurine ();
		String path = getSelectedPath ();
		if (path == null) {
			return;
		}

		// When all files are picked, every matching name's color is cleared first; the chosen
		// color is then stored under the picked name and the thumbnails are redrawn.
		if (fileSelector.isAllSelected ()) {
			clearImages ();
		}

		selected.setUniformColor (path, imageSelector
				.getSelectedColor ());
		refreshThumbnails ();
	}

	void onCancel (ActionEvent e) {
		// If the user answers save in canDiscardChanges, the save button runs onSave, which
		// already sets figurineSearch to null, so the null check below is needed.
		if (!canDiscardChanges ()) {
			return;
		}

		if (figurineSearch != null) {
			figurineSearch.load ();
		}
		figurineSearch = null;
		// Owners listen on this panel for "UserInput"; the old and new values differ, so the event
		// always fires, and btnCancel tells it apart from btnSave.
		firePropertyChange ("UserInput", "", "btnCancel");
	}

	void onSave (ActionEvent e) {
		// Needs a loaded set. stopAll and load run on the set before it is released, so a later
		// canDiscardChanges finds no set and returns true.
		figurineSearch.stopAll ();
		figurineSearch.load ();
		figurineSearch = null;
		firePropertyChange ("UserInput", "", "btnSave");
	}

	final void onImport (ActionEvent e) {
		// confirm
		String selectedName;
		// The middle part of the confirmation text depends on whether the default set is being
		// edited; only result 0, meaning confirm, goes on.
		if (isDefaultFigurine ()) {
			selectedName = LocalizedStrings
					.getString ("perspective.FigurineEditorPanel.35"); //$NON-NLS-1$
		} else {
			selectedName = LocalizedStrings
					.getString ("perspective.FigurineEditorPanel.36"); //$NON-NLS-1$
		}

		int result = MessageDialog
				.showOkCancel (
						DisplayUtil.getMainFrame (),
						LocalizedStrings
								.getString ("perspective.FigurineEditorPanel.37") + selectedName + LocalizedStrings.getString ("perspective.FigurineEditorPanel.38"), LocalizedStrings.getString ("perspective.FigurineEditorPanel.39"), 1); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		if (result != 0) {
			return;
		}

		String choice = chooseImportFile ();
		if (choice == null) {
			return;
		}

		String target;
		try {
			// The archive is extracted into the directory named by the current figurine name, and
			// setFigurineName then reloads the set from there; any failure is only printed.
			target = getFigurineName ();
			new Zipper ().extract (choice, target);
			setFigurineName (target);
		} catch (Exception x) {
			x.printStackTrace ();
		}
	}

	final void onExport (ActionEvent e) {
		// Unsaved changes are settled with the user before exporting; answering cancel there stops
		// the export.
		if (!canDiscardChanges ()) {
			return;
		}

		String choice = chooseExportFile ();
		if (choice == null) {
			return;
		}

		String zipName, tempDirName;
		try {
			// The chosen path gets the fgn extension. The set's files are compressed under a
			// temporary base name built from the current time in hex (1000 ms gives 3e8), and the
			// resulting zip file is moved to the chosen path.
			zipName = FileUtil.setExtension (choice, "fgn");
			tempDirName = FileUtil.getTempDirectory ();
			// The temporary directory is created before the name is extended, so that compress has
			// a parent directory to write into.
			new File (tempDirName).mkdirs ();
			tempDirName += Long.toHexString (System.currentTimeMillis ());

			Vector names = FigurineSet.listFiles (figurineName, true);
			String[] valueNames = new String[names.size ()];
			// copyInto fills an array sized to the list, because compress takes a String array.
			names.copyInto (valueNames);
			new Zipper ().compress (valueNames, tempDirName);

			FileUtil.moveFile (FileUtil.setExtension (tempDirName, "zip"), zipName);
		} catch (Exception x) {
			x.printStackTrace ();
		}
	}

	void onNameTyped (KeyEvent event) {
		Figure figure = getSelectedFigurine ();
		// Runs on each key release and stores the integer the field currently holds as the
		// figure's size in inches.
		figure.setSizeInches (nameField.getIntValue ());
	}

	void onPathClicked (MouseEvent event) {
		// The dialog starts from the field's text. Only a confirmed entry replaces it, and
		// onPathTyped is then called with no event, which it never reads, to write the text to the
		// figure.
		SymbolInputDialog dialog = new SymbolInputDialog (session, document);
		dialog.setSymbol (pathField.getText ());
		dialog.setVisible (true);

		if (dialog.isConfirmed ()) {
			String symbol = dialog.getInputText ();
			pathField.setText (symbol);
			onPathTyped ((KeyEvent) null);
		}
	}

	void onPathTyped (KeyEvent event) {
		Figure figure = getSelectedFigurine ();
		figure.setSymbolMap (pathField.getText ());
	}

	// public methods

	/**
	 * Switches to the given figurine set and reloads the list, palette and
	 * thumbnails.
	 */

	public void setFigurineName (String value) {
		// isDefault is recomputed first. The set and combo must be filled before the file list and
		// thumbnails, which read the combo's selection; the palette loads its colors for the same
		// name in between.
		figurineName = value;
		isDefault = figurineName.equalsIgnoreCase (session
				.getProfile ().getFigurinesDir ());

		// load the figurine set and add its figurines to the list
		loadFigurines ();

		// set the palette, then image file list
		imageSelector.loadColors (value);
		updateFileSelector ();

		// refresh the thumbnails of the selected figurine
		refreshThumbnails ();
	}

	/**
	 * Returns true if there are no unsaved changes, or if the user chose to
	 * save or discard them.
	 */

	public boolean canDiscardChanges () {
		// A missing set, or one with no modified figurines, needs no prompt. Otherwise result 2
		// refuses; 0 runs the save button's full handler through doClick; any other answer returns
		// true without saving.
		if (figurineSearch == null) {
			return true;
		}
		if (!figurineSearch.anyModified ()) {
			return true;
		}

		// pop up confirmation
		int result = MessageDialog
				.showOkCancel (
						this,
						LocalizedStrings
								.getString ("perspective.FigurineEditorPanel.42"), LocalizedStrings.getString ("perspective.FigurineEditorPanel.43"), 2); //$NON-NLS-1$ //$NON-NLS-2$
		if (result == 2) {
			return false;
		}

		if (result == 0) {
			saveButton.doClick ();
		}
		return true;
	}

	/**
	 * Returns whether the current figurine set is the profile's default one.
	 */

	public boolean isDefaultFigurine () {
		return isDefault;
	}

	/**
	 * Returns the name of the figurine set being edited.
	 */

	public String getFigurineName () {
		return figurineName;
	}

	/**
	 * Applies the alternate background color to the bottom panel.
	 */

	void applyBackground (DisplayUtil jukebox) {
		// Only the bottom bar takes the alternate background color from DisplayUtil.
		bottomPanel.setBackground (DisplayUtil.getBackgroundColorAlt ());
	}
}
