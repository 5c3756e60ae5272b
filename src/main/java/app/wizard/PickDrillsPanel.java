/*
 * Keeps two name lists in step with two folders: pickedDrills mirrors the .3dz files in the
 * manager's production folder and availableDrills those in its drills folder. Each move copies the
 * file across, renames the source to a .del file, then edits the vectors and pushes them into the
 * JLists. enableButtons starts a background thread that copies the project files and fills both
 * lists, and updateButtons recomputes the button states and the Move or Replace action commands
 * after each change. setContext must run before any action, since it alone supplies context,
 * drillPackage and the parent frame.
 */
package app.wizard;

import R.MessageDialog;

import app.core.DisplayUtil;
import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.drill.DrillPackage;
import app.drill.PageTabList;
import app.drill.SheetEntry;
import app.drill.SymbolMap;
import app.drill.TabType;
import app.drill2.NewFileDialog;
import app.drill2.ProductEdition;
import app.util.FileUtil;
import app.util.IniFile;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

import analysis.grid.GridModel;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

/**
 * Drill assignment panel for the Production Wizard. It moves drills between
 * the project drill pool and the active production set, and can create a new
 * drill package in the production folder.
 */
public class PickDrillsPanel extends TabPanel implements Runnable {

	/**
	 * Holds file names, not paths; the order is the production order that onActivate hands to the
	 * project.
	 */
	private Vector pickedDrills = new Vector();   // drills in production
	private Vector availableDrills = new Vector(); // drills available to pick
	/**
	 * Set while one list clears the other's selection, so an event raised by that clear returns
	 * early instead of clearing back.
	 */
	private boolean selectionUpdating = false;
	private Frame parentFrame;
	/**
	 * Non-null only while a setup thread is running; run sets it back to null when it ends, even
	 * after an exception.
	 */
	private Thread setupThread = null;
	/**
	 * Shared working drill from setContext; buildPackage loads it or resets it, then saves it as
	 * the new package's drill file.
	 */
	private Drill drillPackage;
	/**
	 * Stays -1 until setContext; updateButtons disables the second wizard button when it equals
	 * ProductionWizardDialog.MODE_THIRD.
	 */
	private int mode = -1;
	/**
	 * Set only by setContext; the four-argument constructor hands its context to the superclass
	 * but not to this field.
	 */
	private MainController context;

	private final VerticalFlowLayout mainLayout = new VerticalFlowLayout();
	private final JPanel contentPanel = new JPanel();
	private final JPanel centerPanel = new JPanel();
	private final BorderLayout mainBorderLayout = new BorderLayout();
	private final JPanel westPanel = new JPanel();
	private final JPanel eastPanel = new JPanel();
	private final JPanel buttonsPanel = new JPanel();
	private final ScalableButton removeButton = new ScalableButton();
	private final ScalableButton addButton = new ScalableButton();
	private final VerticalFlowLayout buttonsLayout = new VerticalFlowLayout();
	private final JList availableList = new JList();
	private final BorderLayout westLayout = new BorderLayout();
	private final BorderLayout eastLayout = new BorderLayout();
	private final JList pickedList = new JList();
	private final ScalableButton moveUpButton = new ScalableButton();
	private final ScalableButton moveDownButton = new ScalableButton();
	private final ScalableLabel availableLabel = new ScalableLabel();
	private final ScalableLabel pickedLabel = new ScalableLabel();
	private final JPanel pickedPanel = new JPanel();
	private final ScaledTextArea pickedWarning = new ScaledTextArea();
	private final Border emptyBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
	private final JPanel moveUpPanel = new JPanel();
	private final JPanel moveDownPanel = new JPanel();
	private final BorderLayout moveDownLayout = new BorderLayout();
	private final BorderLayout moveUpLayout = new BorderLayout();
	private final JPanel deletePanel = new JPanel();
	private final ScalableButton deleteButton = new ScalableButton();
	private final BorderLayout deleteLayout = new BorderLayout();
	private final Border moveDownBorder = BorderFactory.createEmptyBorder(10, 0, 0, 0);
	private final ScalableButton resetButton = new ScalableButton();
	private final Border deleteBorder = BorderFactory.createEmptyBorder(0, 0, 10, 0);
	private final JPanel progressPanel = new JPanel();
	private final ScalableLabel progressLabel = new ScalableLabel();
	private final BorderLayout progressLayout = new BorderLayout();
	private final JPanel buildPanel = new JPanel();
	private final ScalableButton buildButton = new ScalableButton();
	private final BorderLayout buildLayout = new BorderLayout();
	private final Border buildBorder = BorderFactory.createEmptyBorder(0, 0, 10, 0);
	private final ScaledTextArea pickedText = new ScaledTextArea();
	private final VerticalFlowLayout pickedLayout = new VerticalFlowLayout();
	private final JScrollPane availableScroll = new JScrollPane();
	private final JScrollPane pickedScroll = new JScrollPane();

	public PickDrillsPanel() {
		// Exceptions from building the layout are printed, not thrown, so construction always
		// completes.
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public PickDrillsPanel(MainController context, ScalableButton firstButton, ScalableButton secondButton, ProjectManager project) {
		super(context, firstButton, secondButton, project);
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a three-column layout: the available list on the west, the picked list on the east
	 * and the action buttons between them, with the help and warning text above and the progress
	 * label below.
	 */
	private void initComponents() {
		pickedText.setBorder(null);
		pickedWarning.setBorder(null);
		this.setLayout(mainLayout);
		centerPanel.setOpaque(true);
		centerPanel.setPreferredSize(new Dimension(520, 400));
		centerPanel.setLayout(mainBorderLayout);
		// 2147483647 is Integer.MAX_VALUE, so the side panels are held to 175 pixels wide but may
		// grow to any height.
		eastPanel.setMaximumSize(new Dimension(175, 2147483647));
		eastPanel.setMinimumSize(new Dimension(175, 40));
		eastPanel.setOpaque(true);
		eastPanel.setPreferredSize(new Dimension(175, 10));
		eastPanel.setLayout(eastLayout);
		westPanel.setMaximumSize(new Dimension(175, 2147483647));
		westPanel.setMinimumSize(new Dimension(175, 40));
		westPanel.setOpaque(true);
		westPanel.setPreferredSize(new Dimension(175, 10));
		westPanel.setLayout(westLayout);
		removeButton.setFont(new Font("Dialog", Font.BOLD, 11));
		removeButton.setFocusPainted(false);
		removeButton.setText(LocalizedStrings.getString("productionWizard.PanelPickDrills.1")); //$NON-NLS-1$
		// Each button hands its event to a small listener class that calls back into one method of
		// this panel; the remove button reaches moveToAvailable.
		removeButton.addActionListener(new RemoveFromListListener(this));
		addButton.setFont(new Font("Dialog", Font.BOLD, 11));
		addButton.setPreferredSize(new Dimension(120, 23));
		addButton.setFocusPainted(false);
		addButton.setText(LocalizedStrings.getString("productionWizard.PanelPickDrills.3")); //$NON-NLS-1$
		addButton.addActionListener(new MoveToPickedListener(this));
		buttonsPanel.setLayout(buttonsLayout);
		buttonsLayout.setAlignment(1);
		mainLayout.setAlignment(1);
		moveUpButton.setFont(new Font("Dialog", Font.BOLD, 11));
		moveUpButton.setPreferredSize(new Dimension(130, 23));
		moveUpButton.setFocusPainted(false);
		moveUpButton.setHorizontalAlignment(SwingConstants.RIGHT);
		moveUpButton.setText(LocalizedStrings.getString("productionWizard.PanelPickDrills.5")); //$NON-NLS-1$
		moveUpButton.addActionListener(new MoveUpListener(this));
		moveDownButton.setFont(new Font("Dialog", Font.BOLD, 11));
		moveDownButton.setPreferredSize(new Dimension(130, 23));
		moveDownButton.setFocusPainted(false);
		moveDownButton.setHorizontalAlignment(SwingConstants.RIGHT);
		moveDownButton.setText(LocalizedStrings.getString("productionWizard.PanelPickDrills.7")); //$NON-NLS-1$
		moveDownButton.addActionListener(new MoveDownListener(this));
		availableLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		availableLabel.setHorizontalAlignment(SwingConstants.CENTER);
		availableLabel.setText(LocalizedStrings.getString("productionWizard.PanelPickDrills.9")); //$NON-NLS-1$
		pickedLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		pickedLabel.setHorizontalAlignment(SwingConstants.CENTER);
		pickedLabel.setText(LocalizedStrings.getString("productionWizard.PanelPickDrills.11")); //$NON-NLS-1$
		availableList.setFont(new Font("Dialog", Font.PLAIN, 11));
		availableList.setBorder(BorderFactory.createEtchedBorder());
		availableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		availableList.addMouseListener(new AvailableListMouseListener(this));
		availableList.addListSelectionListener(new AvailableListSelectionListener(this));
		pickedList.setFont(new Font("Dialog", Font.PLAIN, 11));
		pickedList.setBorder(BorderFactory.createEtchedBorder());
		pickedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		pickedList.addMouseListener(new PickedListMouseListener(this));
		pickedList.addListSelectionListener(new PickedListSelectionListener(this));
		pickedText.setFont(new Font("Dialog", Font.PLAIN, 11));
		pickedText.setOpaque(true);
		pickedText.setEditable(false);
		pickedText.setMargin(new Insets(0, 0, 20, 0));
		pickedText.setLineWrap(true);
		pickedText.setWrapStyleWord(true);
		pickedText.setText(LocalizedStrings.getString("productionWizard.PanelPickDrills.15") + LocalizedStrings.getString("productionWizard.PanelPickDrills.16") + LocalizedStrings.getString("productionWizard.PanelPickDrills.17") + LocalizedStrings.getString("productionWizard.PanelPickDrills.18")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		pickedWarning.setFont(new Font("Dialog", Font.BOLD, 11));
		pickedWarning.setForeground(Color.red);
		pickedWarning.setOpaque(true);
		pickedWarning.setEditable(false);
		pickedWarning.setMargin(new Insets(0, 0, 20, 0));
		pickedWarning.setLineWrap(true);
		pickedWarning.setWrapStyleWord(true);
		pickedWarning.setText(LocalizedStrings.getString("productionWizard.PanelPickDrills.20") + LocalizedStrings.getString("productionWizard.PanelPickDrills.21")); //$NON-NLS-1$ //$NON-NLS-2$
		pickedPanel.setLayout(pickedLayout);
		this.setBorder(emptyBorder);
		moveDownPanel.setLayout(moveDownLayout);
		moveUpPanel.setLayout(moveUpLayout);
		deleteButton.setFont(new Font("Dialog", Font.BOLD, 11));
		deleteButton.setPreferredSize(new Dimension(130, 23));
		deleteButton.setFocusPainted(false);
		deleteButton.setHorizontalAlignment(SwingConstants.RIGHT);
		deleteButton.setText(LocalizedStrings.getString("productionWizard.PanelPickDrills.23")); //$NON-NLS-1$
		deleteButton.addActionListener(new DeletePickedListener(this));
		deletePanel.setLayout(deleteLayout);
		moveDownPanel.setBorder(moveDownBorder);
		moveDownPanel.setOpaque(true);
		resetButton.setFont(new Font("Dialog", Font.BOLD, 11));
		resetButton.setFocusPainted(false);
		resetButton.setText(LocalizedStrings.getString("productionWizard.PanelPickDrills.25")); //$NON-NLS-1$
		resetButton.addActionListener(new ResetListener(this));
		deletePanel.setBorder(deleteBorder);
		deletePanel.setOpaque(true);
		progressLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		progressLabel.setForeground(Color.red);
		progressLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Initial text only; run passes this label to manager.copyFiles and shows it while the
		// buttons panel is hidden.
		progressLabel.setText("progress"); //$NON-NLS-1$
		progressPanel.setLayout(progressLayout);
		buildButton.setFont(new Font("Dialog", Font.BOLD, 11));
		buildButton.setPreferredSize(new Dimension(130, 23));
		buildButton.setFocusPainted(false);
		buildButton.setHorizontalAlignment(SwingConstants.RIGHT);
		buildButton.setText(LocalizedStrings.getString("productionWizard.PanelPickDrills.29")); //$NON-NLS-1$
		buildButton.addActionListener(new BuildPackageListener(this));
		buildPanel.setLayout(buildLayout);
		moveUpPanel.setBorder(buildBorder);
		moveUpPanel.setOpaque(true);
		pickedLayout.setHgap(0);
		pickedLayout.setVgap(0);
		contentPanel.setOpaque(true);
		buttonsPanel.setOpaque(true);
		buildPanel.setOpaque(true);
		pickedPanel.setOpaque(true);
		progressPanel.setOpaque(true);
		add(contentPanel);
		contentPanel.add(centerPanel);
		centerPanel.add(westPanel, BorderLayout.WEST);
		centerPanel.add(eastPanel, BorderLayout.EAST);
		centerPanel.add(buttonsPanel, BorderLayout.CENTER);
		buttonsPanel.add(addButton);
		buttonsPanel.add(removeButton);
		buttonsPanel.add(moveDownPanel);
		buttonsPanel.add(moveUpPanel);
		buttonsPanel.add(buildPanel);
		buttonsPanel.add(deletePanel);
		buttonsPanel.add(resetButton);
		moveDownPanel.add(moveDownButton, BorderLayout.EAST);
		moveUpPanel.add(moveUpButton, BorderLayout.EAST);
		deletePanel.add(deleteButton, BorderLayout.EAST);
		centerPanel.add(pickedPanel, BorderLayout.NORTH);
		centerPanel.add(progressPanel, BorderLayout.SOUTH);
		progressPanel.add(progressLabel, BorderLayout.CENTER);
		buildPanel.add(buildButton, BorderLayout.EAST);
		pickedPanel.add(pickedText, null);
		pickedPanel.add(pickedWarning, null);
		westPanel.add(availableScroll, BorderLayout.CENTER);
		westPanel.add(availableLabel, BorderLayout.NORTH);
		eastPanel.add(pickedScroll, BorderLayout.CENTER);
		eastPanel.add(pickedLabel, BorderLayout.NORTH);
		pickedScroll.getViewport().add(pickedList);
		availableScroll.getViewport().add(availableList);
	}

	// Copies the project files and fills both lists on the setup thread
	@Override
	public void run() {
		try {
			// The buttons stay hidden for the whole copy, so no move, delete or build can start
			// while the folders are still being filled.
			buttonsPanel.setVisible(false);
			progressPanel.setVisible(true);
			// Runs on the setup thread started by enableButtons, so the copy does not block the
			// caller.
			manager.copyFiles(context, progressLabel);
			buttonsPanel.setVisible(true);
			progressPanel.setVisible(false);
			// The lists are rebuilt only after the copy, so they include the copied files; if any
			// step throws, the trace is printed and the later steps, including showing the buttons
			// again, are skipped.
			refreshPicked();
			refreshAvailable();
			updateButtons();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Sits outside the try, so it is cleared after both success and failure.
		setupThread = null;
	}

	/**
	 * Loads the production folder's .3dz names, then reorders them to follow the project's file
	 * list, comparing without case; names not in that list end up after the listed ones.
	 */
	private void refreshPicked() {
		pickedDrills.removeAllElements();
		String[] files = manager.listProduction(".3dz");
		for (int i = 0; i < files.length; i++) {
			pickedDrills.add(files[i]);
		}
		files = manager.getProject().getFileList();
		// slot counts the project names already placed at the front; with production files [b, a,
		// c] and project list [a, c], a swaps with slot 0 giving [a, b, c], then c swaps with slot
		// 1 giving [a, c, b].
		int slot = 0;
		for (int i = 0; i < files.length; i++) {
			String test = files[i];
			// Swaps a matching name into the next free slot. Project files missing from the
			// production folder take no slot.
			for (int j = 0; j < pickedDrills.size(); j++) {
				String match = (String) pickedDrills.elementAt(j);
				if (test.equalsIgnoreCase(match)) {
					String displaced = (String) pickedDrills.elementAt(slot);
					pickedDrills.setElementAt(match, slot);
					pickedDrills.setElementAt(displaced, j);
					slot++;
					break;
				}
			}
		}
		// setListData gives the JList a new model, which drops any selection.
		pickedList.setListData(pickedDrills);
	}

	/**
	 * The available list keeps the drills folder's listing order; it is not sorted against the
	 * project.
	 */
	private void refreshAvailable() {
		availableDrills.removeAllElements();
		String[] files = manager.listDrills(".3dz");
		for (int i = 0; i < files.length; i++) {
			availableDrills.add(files[i]);
		}
		availableList.setListData(availableDrills);
	}

	/**
	 * Does not remove the file: it renames it to the same path plus .del, first deleting an older
	 * .del file so the rename has a free target; a missing source file is a no-op.
	 */
	private void deleteFileSafely(String pathName) {
		File file = new File(pathName);
		if (!file.exists()) {
			return;
		}
		pathName += ".del";
		File target = new File(pathName);
		if (target.exists()) {
			target.delete();
		}
		file.renameTo(target);
	}

	/**
	 * Linear, case-insensitive search that returns the first match or -1; updateButtons uses this
	 * and indexOfAvailable to find a name present in both lists.
	 */
	private int indexOfPicked(String path) {
		for (int i = 0; i < pickedDrills.size(); i++) {
			String test = (String) pickedDrills.elementAt(i);
			if (test.equalsIgnoreCase(path)) {
				return i;
			}
		}
		return -1;
	}

	private int indexOfAvailable(String path) {
		for (int i = 0; i < availableDrills.size(); i++) {
			String test = (String) availableDrills.elementAt(i);
			if (test.equalsIgnoreCase(path)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Called after every change to the lists or the selection.
	 */
	private void updateButtons() {
		int pickedIndex = pickedList.getSelectedIndex();
		// The move buttons default to a plain move; the action command becomes
		// "Replace" when the selected drill already exists in the other list.
		String availableSelect = (String) availableList.getSelectedValue();
		String pickedSelect = (String) pickedList.getSelectedValue();
		addButton.setEnabled(!availableList.isSelectionEmpty());
		removeButton.setEnabled(!pickedList.isSelectionEmpty());
		// Move up needs a row above and move down a row below: with three picked drills, up is
		// enabled for indices 1 and 2 and down for 0 and 1.
		moveUpButton.setEnabled(pickedIndex > 0);
		moveDownButton.setEnabled(pickedIndex > -1 && pickedIndex <= (pickedDrills.size() - 2));
		deleteButton.setEnabled(!pickedList.isSelectionEmpty());
		secondButton.setEnabled(mode != ProductionWizardDialog.MODE_THIRD);
		// The first wizard button stays disabled until at least one drill is picked.
		firstButton.setEnabled(!pickedDrills.isEmpty());
		addButton.setActionCommand("Move");
		removeButton.setActionCommand("Move");
		if (!pickedList.isSelectionEmpty() && indexOfAvailable(pickedSelect) != -1) {
			removeButton.setActionCommand("Replace");
		}
		if (!availableList.isSelectionEmpty() && indexOfPicked(availableSelect) != -1) {
			addButton.setActionCommand("Replace");
		}
		// Reset is offered only once the manager reports drill changes, which every move, delete,
		// reorder and build records with setDrillsReady(true); build is offered only while the
		// manager is not loaded.
		resetButton.setEnabled(manager.isDrillsReady());
		buildButton.setEnabled(!manager.isLoaded());
	}

	/**
	 * Pushes both vectors back into their JLists after an edit; as the JLists get new models,
	 * callers that need a selection must set it again afterwards, as moveUp and moveDown do.
	 */
	private void refreshLists() {
		pickedList.setListData(pickedDrills);
		availableList.setListData(availableDrills);
	}

	/**
	 * Selecting in the picked list clears the available list's selection, so only one list holds
	 * a selection. Adjusting events and re-entry from that clear are ignored.
	 */
	void onPickedSelectionChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		if (selectionUpdating) {
			return;
		}
		// The flag is reset only after updateButtons, so any selection event raised during the
		// clear is ignored.
		selectionUpdating = true;
		availableList.clearSelection();
		updateButtons();
		selectionUpdating = false;
	}

	/**
	 * Same pattern for the available list: it clears the picked list's selection, then recomputes
	 * the buttons.
	 */
	void onAvailableSelectionChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		if (selectionUpdating) {
			return;
		}
		selectionUpdating = true;
		pickedList.clearSelection();
		updateButtons();
		selectionUpdating = false;
	}

	/**
	 * A double click on an available drill clicks the add button, so the same Move or Replace
	 * command and confirmation apply.
	 */
	void onAvailableDoubleClick(MouseEvent e) {
		if (e.getClickCount() == 2) {
			addButton.doClick();
		}
	}

	void onPickedDoubleClick(MouseEvent e) {
		if (e.getClickCount() == 2) {
			removeButton.doClick();
		}
	}

	/**
	 * Relies on updateButtons having set the add button's command for the current selection:
	 * Replace when the name is already in the picked list, which shows the confirm and keeps the
	 * name from being added twice.
	 */
	void moveToPicked(ActionEvent e) {
		String selection = (String) availableList.getSelectedValue();
		boolean replaceExisting = addButton.getActionCommand().equalsIgnoreCase("Replace");
		// Confirm replace-on-move
		if (replaceExisting) {
			if (MessageDialog.showConfirm(parentFrame, LocalizedStrings.getString("productionWizard.PanelPickDrills.36") + selection + "\".  \n\n" + LocalizedStrings.getString("productionWizard.PanelPickDrills.38"), LocalizedStrings.getString("productionWizard.PanelPickDrills.39"), 1, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) { //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
		}
		// Move the drill from project directory to production directory
		String drillName = manager.getDrillsDir() + selection;
		// Copies first and only then renames the source to .del; the paths are the folder strings
		// joined directly to the name.
		FileUtil.copyFile(drillName, manager.getProductionDir() + selection);
		deleteFileSafely(drillName);
		// Add item to production list if not already there
		if (!replaceExisting) {
			pickedDrills.add(selection);
		}
		// Vector.remove(Object) drops the first entry equal to the name, compared with case.
		availableDrills.remove(selection);
		// Marks the drills as changed, which enables the reset button in updateButtons.
		manager.setDrillsReady(true);
		refreshLists();
		updateButtons();
	}

	/**
	 * Mirror of moveToPicked in the other direction, driven by the remove button's Move or Replace
	 * command.
	 */
	void moveToAvailable(ActionEvent e) {
		String selection = (String) pickedList.getSelectedValue();
		boolean replaceExisting = removeButton.getActionCommand().equalsIgnoreCase("Replace");
		// Confirm replace-on-move
		if (replaceExisting) {
			if (MessageDialog.showConfirm(parentFrame, LocalizedStrings.getString("productionWizard.PanelPickDrills.41") + selection + "\".  \n\n" + LocalizedStrings.getString("productionWizard.PanelPickDrills.43"), LocalizedStrings.getString("productionWizard.PanelPickDrills.44"), 1, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) { //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
		}
		// Move the drill from production directory to project directory
		String drillName = manager.getProductionDir() + selection;
		FileUtil.copyFile(drillName, manager.getDrillsDir() + selection);
		deleteFileSafely(drillName);
		// Add item to drill pool if not already there
		if (!replaceExisting) {
			availableDrills.add(selection);
		}
		pickedDrills.remove(selection);
		manager.setDrillsReady(true);
		refreshLists();
		updateButtons();
	}

	/**
	 * Unlike moveToAvailable, nothing is copied: after confirmation the production file is only
	 * renamed to .del and the name leaves the picked list.
	 */
	final void deletePicked(ActionEvent e) {
		String selection = (String) pickedList.getSelectedValue();
		// Confirm delete action
		if (MessageDialog.showConfirm(parentFrame, LocalizedStrings.getString("productionWizard.PanelPickDrills.45") + selection + LocalizedStrings.getString("productionWizard.PanelPickDrills.46"), LocalizedStrings.getString("productionWizard.PanelPickDrills.47"), 1, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) { //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		String drillName = manager.getProductionDir() + selection;
		deleteFileSafely(drillName);
		pickedDrills.remove(selection);
		manager.setDrillsReady(true);
		refreshLists();
		updateButtons();
	}

	/**
	 * Reached only with an index above 0, as updateButtons enables the button; [a, b, c] with c at
	 * index 2 becomes [a, b] after the remove, then [a, c, b].
	 */
	final void moveUp(ActionEvent e) {
		int index = pickedList.getSelectedIndex();
		Object item = pickedList.getSelectedValue();
		pickedDrills.remove(item);
		pickedDrills.add(index - 1, item);
		manager.setDrillsReady(true);
		refreshLists();
		updateButtons();
		// Reselects after refreshLists dropped the selection, so the moved drill stays selected
		// for repeated clicks.
		pickedList.setSelectedIndex(index - 1);
	}

	/**
	 * Reached only above the last row; [a, b, c] with a at index 0 becomes [b, c] after the
	 * remove, then [b, a, c], and row 1 is selected again.
	 */
	final void moveDown(ActionEvent e) {
		int index = pickedList.getSelectedIndex();
		Object item = pickedList.getSelectedValue();
		pickedDrills.remove(item);
		pickedDrills.add(index + 1, item);
		manager.setDrillsReady(true);
		refreshLists();
		updateButtons();
		pickedList.setSelectedIndex(index + 1);
	}

	/**
	 * After confirmation, clears the changed flag, lets the manager reset, and calls
	 * enableButtons, which starts the setup thread again if the manager then reports the
	 * production as not ready.
	 */
	final void resetAll(ActionEvent e) {
		if (MessageDialog.showConfirm(parentFrame, LocalizedStrings.getString("productionWizard.PanelPickDrills.48"), LocalizedStrings.getString("productionWizard.PanelPickDrills.49"), 1, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) { //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		manager.setDrillsReady(false);
		manager.reset();
		enableButtons(0);
	}

	/**
	 * Apply the drill-placement branch of the New Production Drill dialog.
	 */
	private void applyDrillPlacement(NewFileDialog newDialog, Drill drillPackage) {
		// Loads the drill chosen in the dialog's list into the shared drill and drops its notes
		// before placing it.
		drillPackage.loadFromPackage(manager.getProject().getEntry(newDialog.getSelectedRow()));
		drillPackage.clearNotes();
		// Resolve the tab and sheet where the drill is placed.
		int tabIndex = newDialog.getCount();
		int sheet = 1;
		// -1 places the drill at the last page, -2 after the last tab of section 0 that is not a
		// waypoint, and any other count is used as the tab index with sheet 1.
		if (tabIndex == -1) {
			tabIndex = drillPackage.getPageCount() - 1;
		}
		else if (tabIndex == -2) {
			PageTabList tabList = drillPackage.getStepList().copyForSectionIndex(0);
			SheetEntry tab = tabList.getLastTab();
			// Steps back from the last tab for as long as the tabs are waypoints.
			while (tab.hasTabType(TabType.Waypoint)) {
				tab = tabList.getTabBefore(tab.index);
			}
			tabIndex = tab.index;
			// The sheet comes from the digits of the tab label: a sub-tab label such as "4a" gives
			// 4 + 1 = 5 and a plain label "4" gives 4, while a label with no digits makes parseInt
			// throw, which buildPackage reports.
			if (tab.isSubTab()) {
				String indexLabel = tab.formatLabel(true);
				sheet = Integer.parseInt(indexLabel.replaceAll("[^0-9]", "")) + 1;
			}
			else {
				String indexLabel = tab.formatLabel(true);
				sheet = Integer.parseInt(indexLabel.replaceAll("[^0-9]", ""));
			}
		}
		// The depth comes from the dialog; the note and the internal file name are set after
		// appending, and buildPackage later replaces that file name with the package path.
		context.getBoardView().appendDrill(drillPackage, newDialog.getDepth(), tabIndex, sheet);
		drillPackage.setNote(newDialog.getDescription());
		drillPackage.setFileNameInternal(newDialog.getName());
	}

	/**
	 * Apply the floor-layout branch of the New Production Drill dialog. This
	 * configures the grid from the dialog settings and applies it to the drill.
	 */
	private void applyFloorSettings(NewFileDialog newDialog, Drill drillPackage) throws IOException {
		// Reads the grid from the file chosen in the dialog, then overwrites its source, ground,
		// venue and sky settings with the dialog's choices.
		GridModel gridModel = new GridModel(newDialog.getFilePath());
		// A grid with a cover needs the "Floor Covers" plug-in; without it, nothing else is
		// applied.
		if (gridModel.hasCover() && !context.getSessionState().isPlugInEnabled("Floor Covers")) {
			// This return ends only this method; buildPackage still adds the drill to the list and
			// saves it.
			MessageDialog.showMessage(parentFrame, LocalizedStrings.getString("productionWizard.PanelPickDrills.50"), LocalizedStrings.getString("productionWizard.PanelPickDrills.51"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (gridModel == null) {
			gridModel = new GridModel(context.getProfile().resolveLayoutPath("default.grd"));
		}
		gridModel.setSource(newDialog.getSurfaceName());
		gridModel.setGround(newDialog.getGroundName());
		gridModel.setVenue(newDialog.getVenueIndex());
		gridModel.setSkyLevel(newDialog.getSkyIndex());
		// Structure listeners are notified only when applying the display settings reports a
		// change.
		if (context.getBoardView().applyDisplaySettings(drillPackage.getUnitSet())) {
			drillPackage.fireStructureChanged();
		}
		int maxColumn = newDialog.getDepth();
		// This license mode limits the depth to 80
		if (context.getGameWindow().isRestrictionSet(LicenseManager.MODE_1) && maxColumn > 80) {
			// For example, a requested depth of 120 becomes 80 after the info message; smaller
			// depths pass unchanged.
			MessageDialog.showInfo(parentFrame, LocalizedStrings.getString("productionWizard.PanelPickDrills.52"));
			maxColumn = 80;
		}
		drillPackage.resetDrill(maxColumn, gridModel);
		drillPackage.setSymbolMap(new SymbolMap(context.getSessionState().getPrefs()));
		drillPackage.setNote(newDialog.getDescription());
	}

	/**
	 * Save a newly composed drill into the production directory and register it
	 * in the production list. Depending on the New Production Drill mode, this
	 * either places the drill next to a selected drill or applies floor settings.
	 */
	final void buildPackage(ActionEvent e) {
		// Any exception from the dialog, the file copies or the save is shown with its message,
		// and the method returns before the lists are refreshed.
		try {
			NewFileDialog newDialog = new NewFileDialog(context);
			// The dialog's selected row is used later both as a project entry index and as a
			// position in pickedDrills.
			String[] drills = new String[pickedDrills.size()];
			pickedDrills.copyInto(drills);
			if (!newDialog.showDialog(drills)) {
				return;
			}
			String name = newDialog.getName();
			// The list entry is the name plus .3dz, which is also the package path in the
			// production folder; the drill file inside the package is the name plus .3dj.
			String fileName = name + ".3dz";
			String pkgPath = manager.getProductionDir() + fileName;
			String pkgName = name + ".3dj";
			DrillPackage packageData = DrillPackage.createPackage(pkgPath, context.getProfile().getTempDir());
			// With a row picked in the dialog, the new drill starts from an existing drill;
			// otherwise it starts from the floor settings.
			if (newDialog.isListSelected()) {
				// Start the new package from the selected drill's package.
				applyDrillPlacement(newDialog, drillPackage);
				// Copies missing content from the selected project package, then drops the info
				// file before the individual files are copied.
				DrillPackage projectPackage = manager.getProject().getEntry(newDialog.getSelectedRow());
				packageData.copyMissingFrom(projectPackage);
				packageData.deleteInfoFile();
				// Copy the package files except package.ini and .3dj files.
				String[] fileList = projectPackage.listFilesWithoutIni();
				// For each source file, package.ini and any file with a .3dj extension (compared
				// without case) are skipped; the rest are copied into the new package folder under
				// their base names.
				for (String src : fileList) {
					String trg = FileUtil.getBaseName(src);
					boolean exclude = trg.equalsIgnoreCase("package.ini");
					if (!exclude) {
						String ext = FileUtil.getExtension(trg);
						exclude = ext.equalsIgnoreCase("3dj");
					}
					if (!exclude) {
						FileUtil.copyFile(src, packageData.getFolder() + trg);
					}
				}
				// Inserts the new drill right after the selected one: selected row 2 puts it at
				// index 3.
				pickedDrills.add(newDialog.getSelectedRow() + 1, fileName);
			}
			else {
				// Otherwise apply the floor settings
				applyFloorSettings(newDialog, drillPackage);
				// Add drill package to list
				pickedDrills.add(fileName);
			}
			// Save drill to production directory
			drillPackage.setFileNameInternal(packageData.getFolder() + pkgName);
			// The shared drill now carries the package folder path with the .3dj name, and takes
			// the package and the project before it is saved.
			drillPackage.setPackage(packageData);
			drillPackage.setProduction(manager.getProject());
			// The drill is written under the path just set; the changed flag is raised only if the
			// save returns without an exception.
			context.getBoardView().saveDrillFile(drillPackage, drillPackage.getFileNameRaw(), ProductEdition.DrillPackage, 14, false, false, false);
			manager.setDrillsReady(true);
		}
		catch (Exception ex) {
			// The dialog shows the exception's own message text.
			MessageDialog.showMessage(parentFrame, ex.getMessage(), LocalizedStrings.getString("productionWizard.PanelPickDrills.53"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		refreshLists();
		updateButtons();
	}

	/**
	 * Must run before any action here: it supplies the controller, the shared drill that
	 * buildPackage fills, the mode checked by updateButtons and the parent frame for dialogs.
	 */
	void setContext(MainController context, Drill drillPackage, int mode) {
		this.context = context;
		this.drillPackage = drillPackage;
		this.mode = mode;
		parentFrame = DisplayUtil.getMainFrame();
	}

	/**
	 * Recomputes the buttons, then starts the setup thread when the manager reports the production
	 * as not ready.
	 */
	@Override
	void enableButtons(int mode) {
		updateButtons();
		if (manager.isProductionReady()) {
			return;
		}
		// A new named thread runs this panel's run method for the copy and the list refresh.
		setupThread = new Thread(this);
		setupThread.setName("Pick Drills Setup");
		setupThread.start();
	}

	/**
	 * Writes the picked order to the project; refreshPicked sorts by that file list, so the same
	 * order comes back on the next refresh.
	 */
	@Override
	void onActivate() {
		// Pass the picked drills, in list order, to the project.
		String[] drills = new String[pickedDrills.size()];
		pickedDrills.copyInto(drills);
		manager.getProject().setFileList(drills);
	}
}
