/*
 * A modal dialog that lets the user assign the team's files (designers) to the Locations and
 * Visuals view modes and to each task category, manage which groups belong to the team, and start
 * or stop sharing through the LordeVikManager. The constructor builds the widgets. syncAndShow or
 * openEditor then resolves the group, takes an edit-session snapshot, reconciles designers with
 * the group list, refreshes the controls and shows the dialog. Combo selections are routed through
 * assignLocation, assignVisuals or assignRole, and each of these calls confirmAssignment first. OK
 * and the start/stop actions commit the snapshot through saveSettings, while Cancel restores it.
 */
package app.lordevik;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.drill.PerformerList;
import app.drill.TabLayerList;
import app.drill.TaskCategory;
import app.drill.TeamFile;
import app.drill.TeamFileList;
import app.drill.TeamGroup;
import app.drill.ViewMode;
import R.MessageDialog;
import app.model.AppClient;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.util.Utils;
import app.widgets.NoFocusCheckBox;

public class LordeVikEditor extends JDialog {

	private MainController controller;
	/**
	 * Comes from controller.getAudio(); its loadGroupUsers result is read as a list of maps keyed
	 * by "GroupEmail", "GroupFirstName" and "GroupLastName".
	 */
	private AppClient groupSource;
	private Drill context;
	/**
	 * The session object that answers ownership, online and sharing questions and performs
	 * registerTeam, demobilizeTeam and activate.
	 */
	LordeVikManager syncSession;
	TeamGroup team;
	/**
	 * Captured once in the constructor; addRow, refreshSelectors, updateSummary and
	 * registerDesigners all iterate this list, so it must be set before buildControls runs.
	 */
	private TeamFileList designers;
	PerformerList assignments;
	/**
	 * The drill's current selection; registerDesigners adds one layer per designer key that it
	 * cannot find by name.
	 */
	private TabLayerList designerRegistry;

	/**
	 * Holds every MemberComboBox built by addRow and setupColumnEditor, so refreshSelectors and
	 * updateEnabledState can reach all of them. That is ten row combos plus the two table column
	 * editors, twelve in total.
	 */
	private Vector selectors = new Vector(); 

	/**
	 * Both flags start false and are set true once the user accepts the matching prompt in
	 * confirmAssignment. The shown code never clears them, so each prompt appears at most once per
	 * dialog instance.
	 */
	private boolean overwriteConfirmed = false; 
	private boolean conflictAnswered = false; 
	
	/**
	 * Held true while refreshSelectors clears and refills the combos. It is package-visible, so
	 * other classes in this package can see that a repopulation is in progress.
	 */
	boolean loading = false; 
	/**
	 * Set in openEditor from isOwner; it gates most buttons in updateEnabledState and the owner
	 * branch of confirmAssignment.
	 */
	private boolean teamEnabled = false; 
	/**
	 * Set in openEditor from isSharedWithOthers; it is passed as the last argument of every
	 * setValueFrom and assignFile call and enables the locked-file checks in confirmAssignment.
	 */
	boolean syncOnline = false; 
	boolean syncPending = false; 
	
	/**
	 * The session's online state as captured when openEditor starts; onOk uses it so that a
	 * session that was online at open still takes the activate path.
	 */
	private boolean wasUnlocked = false; 


	private MemberEditTableModel tableModel = new MemberEditTableModel (this);

	private final JScrollPane tableScroll = new JScrollPane ();
	private final JTable designerTable = new JTable ();
	private final VerticalFlowLayout flowLayout = new VerticalFlowLayout ();
	private final ScaledLabel hintLabel = new ScaledLabel ();
	private final ScaledLabel locationLabel = new ScaledLabel ();
	private final ScaledLabel visualsLabel = new ScaledLabel ();
	private final ScaledLabel castLabel = new ScaledLabel ();
	private final ScaledLabel audioLabel = new ScaledLabel ();
	private final ScaledLabel textLabel = new ScaledLabel ();
	private final ScaledLabel arrowsLabel = new ScaledLabel ();
	private final ScaledLabel propsLabel = new ScaledLabel ();
	private final ScaledLabel commandsLabel = new ScaledLabel ();
	private final ScaledLabel tabsLabel = new ScaledLabel ();
	private final ScaledLabel videoLabel = new ScaledLabel ();
	private final ScaledToggleButton okButton = new ScaledToggleButton ();
	private final ScaledToggleButton addGroupsButton = new ScaledToggleButton ();
	private final ScaledToggleButton stopSyncButton = new ScaledToggleButton ();
	private final ScaledToggleButton cancelButton = new ScaledToggleButton ();
	private final ScaledToggleButton startSyncButton = new ScaledToggleButton ();
	private final ScaledToggleButton addMembersButton = new ScaledToggleButton ();
	private final ScaledToggleButton removeMembersButton = new ScaledToggleButton ();
	private final JTextArea summaryArea = new JTextArea ();
	private final MemberComboBox locationCombo = new MemberComboBox (this, ViewMode.Locations);
	private final MemberComboBox visualsCombo = new MemberComboBox (this, ViewMode.Visuals);
	private final MemberComboBox castCombo = new MemberComboBox (this, TaskCategory.CastListAndLabels);
	private final MemberComboBox audioCombo = new MemberComboBox (this, TaskCategory.AudioSync);
	private final MemberComboBox textCombo = new MemberComboBox (this, TaskCategory.Text);
	private final MemberComboBox arrowsCombo = new MemberComboBox (this, TaskCategory.Arrows);
	private final MemberComboBox propsCombo = new MemberComboBox (this, TaskCategory.Props);
	private final MemberComboBox commandsCombo = new MemberComboBox (this, TaskCategory.Commands);
	private final MemberComboBox tabsCombo = new MemberComboBox (this, TaskCategory.MainPageTabs);
	private final MemberComboBox videoCombo = new MemberComboBox (this, TaskCategory.Videography);
	private final NoFocusCheckBox autoAssignBox = new NoFocusCheckBox ();
	final NoFocusCheckBox assignAllCheck = new NoFocusCheckBox ();
	private final SizedPanel summaryPanel = new SizedPanel ();
	private final SizedPanel trackPanel = new SizedPanel ();
	private final SizedPanel rowsPanel = new SizedPanel ();
	private final SizedPanel listPanel = new SizedPanel ();
	private final SizedPanel rightButtons = new SizedPanel ();
	private final SizedPanel leftButtons = new SizedPanel ();
	private final SizedPanel buttonBar = new SizedPanel ();
	private final SizedPanel mainPanel = new SizedPanel ();
	private final SizedPanel toggleHolder = new SizedPanel ();
	private final SizedPanel endPanel = new SizedPanel ();
	private final SizedPanel toggleButtons = new SizedPanel ();
	private final SizedPanel locationRow = new SizedPanel ();
	private final SizedPanel visualsRow = new SizedPanel ();
	private final SizedPanel castRow = new SizedPanel ();
	private final SizedPanel audioRow = new SizedPanel ();
	private final SizedPanel textRow = new SizedPanel ();
	private final SizedPanel arrowsRow = new SizedPanel ();
	private final SizedPanel propsRow = new SizedPanel ();
	private final SizedPanel commandsRow = new SizedPanel ();
	private final SizedPanel tabsRow = new SizedPanel ();
	private final SizedPanel videoRow = new SizedPanel ();
	private final SizedPanel spacerPanel = new SizedPanel ();

	/**
	 * Registered with the session in the constructor and again in syncAndShow, and removed in
	 * closeEditor.
	 */
	final SyncEventAdapter syncListener = new CacheRefreshListener (this);


	/**
	 * References are gathered before buildControls because the rows fill their combos from
	 * designers and read team. The column editors are installed only after setModel, because the
	 * column model comes from tableModel.
	 */
	public LordeVikEditor (MainController controller, Drill context) {
		super (DisplayUtil.getMainFrame (), dialogTitle (controller), true);
		try {
			this.controller = controller;
			this.context = context;
			groupSource = controller.getAudio ();
			syncSession = controller.getLordeVikManager ();
			team = context.getSketchData ();
			designers = team.getFiles ();
			assignments = team.getPerformers ();
			designerRegistry = context.getCurrentSelection ();
			designerTable.setModel (tableModel);
			setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
			buildControls ();
			autoAssignBox.setEnabled (syncSession.isOwner ());
			// Columns 1 and 2 get combo editors, so the table model must expose at least three
			// columns. Otherwise getColumn throws and the exception is handled by the catch below.
			setupColumnEditor (designerTable.getColumnModel ().getColumn (1));
			setupColumnEditor (designerTable.getColumnModel ().getColumn (2));
			// Rebuilds every combo, including the two column editors created just above, and then
			// sets each one's selection.
			refreshSelectors ();
			controller.getDisplay ();
			DisplayUtil.centerDialog (this);
			syncSession.addListener (syncListener);
			Utils.installButtons (getRootPane (), okButton, cancelButton);
		} 
		catch (Exception ex) {
			ex.printStackTrace ();
		}
	}


	// the controller's display is queried before the dialog itself is created
	private static String dialogTitle (MainController controller) {
		controller.getDisplay ();
		return LocalizedStrings.getString ("lordeVikEditor.20");
	}


	/**
	 * Builds the whole widget tree once. The same flowLayout instance serves as the layout of both
	 * trackPanel and rowsPanel.
	 */
	private void buildControls () {
		if (Utils.isMac ()) {
			setAlwaysOnTop (true);
		}
		flowLayout.setAlignment (0);
		flowLayout.setHgap (4);
		flowLayout.setVgap (2);
		flowLayout.setVerticalFill (false);
		flowLayout.setHorizontalFill (true);
		hintLabel.setText (LocalizedStrings.getString ("lordeVikEditor.21"));
		hintLabel.setFont (DisplayUtil.plainFont (11));
		summaryArea.setFont (DisplayUtil.plainFont (11));
		summaryArea.setAlignmentX (0);
		summaryArea.setLineWrap (true);
		summaryArea.setWrapStyleWord (true);
		summaryArea.setBorder (BorderFactory.createEmptyBorder (4, 4, 4, 4));
		summaryArea.setOpaque (false);
		// A fully transparent background together with setOpaque(false) lets the summary panel
		// show through the read-only text area.
		summaryArea.setBackground (new Color (0, 0, 0, 0));
		summaryArea.setEditable (false);
		summaryArea.setMargin (new Insets (0, 10, 0, 0));
		addGroupsButton.setFont (DisplayUtil.plainFont (10));
		addGroupsButton.setFixedWidth (110);
		addGroupsButton.setText (LocalizedStrings.getString ("lordeVikEditor.22"));
		// Each listener receives this dialog. The package-level handlers onApply, onRevert,
		// onAddGroups, onRemoveGroup, onOk and onCancel are the entry points such listeners can
		// reach.
		addGroupsButton.addActionListener (new AddMemberActionListener (this));
		stopSyncButton.setFont (DisplayUtil.plainFont (10));
		stopSyncButton.setFixedWidth (110);
		stopSyncButton.setText (LocalizedStrings.getString ("lordeVikEditor.23"));
		stopSyncButton.addActionListener (new RevertActionListener (this));
		okButton.setFont (DisplayUtil.plainFont (11));
		okButton.setText (LocalizedStrings.getString ("lordeVikEditor.24"));
		okButton.addActionListener (new EditorOkListener (this));
		cancelButton.setFont (DisplayUtil.plainFont (11));
		cancelButton.setText (LocalizedStrings.getString ("track.PageTabOptions.11"));
		cancelButton.addActionListener (new EditorCancelListener (this));
		addMembersButton.setFont (DisplayUtil.plainFont (10));
		addMembersButton.setFixedWidth (150);
		addMembersButton.setText (LocalizedStrings.getString ("lordeVikEditor.25"));
		addMembersButton.setOpaque (false);
		addMembersButton.addActionListener (new AddGroupsActionListener (this));
		removeMembersButton.setFont (DisplayUtil.plainFont (10));
		removeMembersButton.setFixedWidth (225);
		removeMembersButton.setText (LocalizedStrings.getString ("lordeVikEditor.26"));
		removeMembersButton.setOpaque (false);
		removeMembersButton.addActionListener (new RemoveGroupActionListener (this));
		assignAllCheck.setFont (DisplayUtil.plainFont (11));
		assignAllCheck.setText (LocalizedStrings.getString ("lordeVikEditor.27"));
		assignAllCheck.addActionListener (new ShowAllActionListener (this));
		autoAssignBox.setFont (DisplayUtil.plainFont (11));
		autoAssignBox.setText (LocalizedStrings.getString ("lordeVikEditor.28"));
		startSyncButton.setFont (DisplayUtil.plainFont (11));
		startSyncButton.setText (LocalizedStrings.getString ("lordeVikEditor.29"));
		startSyncButton.addActionListener (new ApplyActionListener (this));
		tableScroll.setFont (DisplayUtil.plainFont (10));
		tableScroll.setPreferredSize (DisplayUtil.scaleDimension (550, 200));
		tableScroll.getViewport ().add (designerTable);
		designerTable.setFont (DisplayUtil.plainFont (10));
		designerTable.setRowHeight (DisplayUtil.scaleInt (18));
		toggleButtons.add (addMembersButton);
		toggleButtons.add (removeMembersButton);
		toggleHolder.setPreferredSize (DisplayUtil.scaleDimension (80, 28));
		toggleHolder.setLayout (new BorderLayout ());
		toggleHolder.setOpaque (false);
		toggleHolder.add (toggleButtons, BorderLayout.WEST);
		trackPanel.setLayout (flowLayout);
		trackPanel.add (toggleHolder);
		trackPanel.add (autoAssignBox);
		trackPanel.add (assignAllCheck);
		summaryPanel.setLayout (new BorderLayout ());
		summaryPanel.setOpaque (true);
		summaryPanel.setBorder (BorderFactory.createLoweredBevelBorder ());
		summaryPanel.setPreferredSize (DisplayUtil.scaleDimension (80, 145));
		summaryPanel.add (summaryArea, BorderLayout.CENTER);
		summaryPanel.add (trackPanel, BorderLayout.SOUTH);
		rowsPanel.setLayout (flowLayout);
		rowsPanel.setBorder (BorderFactory.createLoweredBevelBorder ());
		rowsPanel.add (hintLabel);
		// Rows are appended to rowsPanel in call order, after hintLabel and before endPanel, so
		// the call order here sets the on-screen order. Each label gets a trailing space to
		// separate it from its combo.
		addLocationRow (LocalizedStrings.getString ("lordeVikEditor.80") + " ", locationRow, locationLabel, locationCombo);
		addVisualsRow (LocalizedStrings.getString ("lordeVikEditor.30") + " ", visualsRow, visualsLabel, visualsCombo);
		addRoleRow (TaskCategory.CastListAndLabels, LocalizedStrings.getString ("lordeVikEditor.31") + " ", castRow, castLabel, castCombo);
		addRoleRow (TaskCategory.AudioSync, LocalizedStrings.getString ("lordeVikEditor.32") + " ", audioRow, audioLabel, audioCombo);
		addRoleRow (TaskCategory.Text, LocalizedStrings.getString ("lordeVikEditor.33") + " ", textRow, textLabel, textCombo);
		addRoleRow (TaskCategory.Arrows, LocalizedStrings.getString ("lordeVikEditor.34") + " ", arrowsRow, arrowsLabel, arrowsCombo);
		addRoleRow (TaskCategory.Props, LocalizedStrings.getString ("lordeVikEditor.35") + " ", propsRow, propsLabel, propsCombo);
		addRoleRow (TaskCategory.Commands, LocalizedStrings.getString ("lordeVikEditor.36") + " ", commandsRow, commandsLabel, commandsCombo);
		addRoleRow (TaskCategory.MainPageTabs, LocalizedStrings.getString ("lordeVikEditor.85") + " ", tabsRow, tabsLabel, tabsCombo);
		addRoleRow (TaskCategory.Videography, LocalizedStrings.getString ("lordeVikEditor.87") + " ", videoRow, videoLabel, videoCombo);
		rowsPanel.add (endPanel);
		listPanel.setLayout (new BorderLayout ());
		listPanel.add (rowsPanel, BorderLayout.NORTH);
		// Placing the table in the centre lets it take the space left over below the rows.
		// updateEnabledState hides the entire listPanel when the team has fewer than two files.
		listPanel.add (tableScroll, BorderLayout.CENTER);
		spacerPanel.setPreferredSize (DisplayUtil.scaleDimension (30, 10));
		rightButtons.add (okButton);
		rightButtons.add (cancelButton);
		leftButtons.add (startSyncButton);
		leftButtons.add (spacerPanel);
		leftButtons.add (addGroupsButton);
		leftButtons.add (stopSyncButton);
		buttonBar.setLayout (new BorderLayout ());
		buttonBar.setBorder (BorderFactory.createLoweredBevelBorder ());
		buttonBar.add (rightButtons, BorderLayout.EAST);
		buttonBar.add (leftButtons, BorderLayout.WEST);
		mainPanel.setLayout (new BorderLayout ());
		mainPanel.add (summaryPanel, BorderLayout.NORTH);
		mainPanel.add (buttonBar, BorderLayout.SOUTH);
		// Summary on top, buttons at the bottom, and the rows and table in the middle.
		mainPanel.add (listPanel, BorderLayout.CENTER);
		getContentPane ().add (mainPanel);
	}


	/**
	 * Shared body of every row. It fills the combo with a MemberComboItem wrapper for each
	 * designer and registers the combo in selectors so later refreshes reach it.
	 */
	private void addRow (String label, SizedPanel row, ScaledLabel text, MemberComboBox combo) {
		text.setOpaque (false);
		text.setFont (DisplayUtil.plainFont (11));
		text.setHorizontalAlignment (SwingConstants.RIGHT);
		text.setScaledSize (DisplayUtil.scaleDimension (140, 15));
		text.setText (label);
		combo.setPreferredSize (DisplayUtil.scaleDimension (160, 15));
		for (Iterator it = designers.iterator (); it.hasNext ();) {
			combo.addItem (new MemberComboItem (this, (TeamFile) it.next ()));
		}
		selectors.add (combo);
		row.setFixedSize (80, 15);
		row.setLayout (new BoxLayout2 ());
		row.add (text);
		row.add (combo);
		row.add (new JPanel ());
		rowsPanel.add (row);
	}


	/**
	 * The combo is disabled when the drill is shared with others and the Locations record belongs
	 * to a different user. The item listener is attached only after the initial setSelectedItem,
	 * so filling in the starting value does not trigger an assignment.
	 */
	private void addLocationRow (String label, SizedPanel row, ScaledLabel text, MemberComboBox combo) {
		addRow (label, row, text, combo);
		TeamFile locFile = team.getPerformerRoot ().getRecord (ViewMode.Locations);
		if (locFile != null && syncSession.isSharedWithOthers () && !syncSession.isCurrentUser (locFile.getKey ())) {
			combo.setEnabled (false);
		}
		combo.setSelectedItem (team.getPerformerRoot ().getRecord (ViewMode.Locations));
		combo.addItemListener (new LocationSelectionListener (this, combo));
	}


	/**
	 * Same pattern as the Locations row but for the Visuals view mode. The selection is set before
	 * the listener is attached, for the same reason.
	 */
	private void addVisualsRow (String label, SizedPanel row, ScaledLabel text, MemberComboBox combo) {
		addRow (label, row, text, combo);
		TeamFile visuals = team.getPerformerRoot ().getRecord (ViewMode.Visuals);
		if (visuals != null && syncSession.isSharedWithOthers () && !syncSession.isCurrentUser (visuals.getKey ())) {
			combo.setEnabled (false);
		}
		combo.setSelectedItem (team.getPerformerRoot ().getRecord (ViewMode.Visuals));
		combo.addItemListener (new VisualSelectionListener (this, combo));
	}


	/**
	 * Unlike the view-mode rows, the ownership check runs before the combo is filled. When shared,
	 * a user who is not the label owner for this role sees the combo disabled.
	 */
	private void addRoleRow (TaskCategory role, String label, SizedPanel row, ScaledLabel text, MemberComboBox combo) {
		if (syncSession.isSharedWithOthers () && !syncSession.isLabelOwner (role)) {
			combo.setEnabled (false);
		}
		addRow (label, row, text, combo);
		combo.setSelectedItem (team.getAssignedFile (role));
		combo.addItemListener (new MemberSelectionListener (this, combo));
	}


	/**
	 * Clears and refills each combo with fresh MemberComboItem wrappers and then calls
	 * refreshSelection on it. This also replaces the raw TeamFile items that setupColumnEditor put
	 * in the editor combos. After that, the table is told that all of its data changed.
	 */
	private void refreshSelectors () {
		loading = true;
		for (Iterator it = selectors.iterator (); it.hasNext ();) {
			MemberComboBox field = (MemberComboBox) it.next ();
			field.removeAllItems ();
			for (Iterator members = designers.iterator (); members.hasNext ();) {
				TeamFile designer = (TeamFile) members.next ();
				field.addItem (new MemberComboItem (this, designer));
			}
			field.refreshSelection ();
		}
		tableModel.fireTableDataChanged ();
		loading = false;
	}


	/**
	 * Builds a combo with TaskCategory.Unassigned as the cell editor for one table column. It is
	 * added to selectors so later refreshes and lock-outs include it.
	 */
	private void setupColumnEditor (TableColumn column) {
		MemberComboBox combo = new MemberComboBox (this, TaskCategory.Unassigned);
		for (Iterator it = designers.iterator (); it.hasNext ();) {
			combo.addItem ((TeamFile) it.next ());
		}
		selectors.add (combo);
		column.setCellEditor (new DefaultCellEditor (combo));
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer ();
		renderer.setToolTipText (LocalizedStrings.getString ("lordeVikEditor.37"));
		column.setCellRenderer (renderer);
	}


	/**
	 * Produces three lines: group name, current file name, and a comma-separated list of the other
	 * designers. The current file is skipped, and inactive ones get a suffix. For example, with A
	 * (current), B, and C (inactive), the last line is B, C plus the lordeVikEditor.41 text. The
	 * first flag prevents a leading comma even when the first entry was skipped.
	 */
	private void updateSummary () {
		String summary = LocalizedStrings.getString ("lordeVikEditor.38") + " " + team.getGroupName () + '\n';
		summary += LocalizedStrings.getString ("lordeVikEditor.39") + " " + team.getCurrentFileName () + '\n';
		summary += LocalizedStrings.getString ("lordeVikEditor.40") + " ";
		boolean first = true;
		for (Iterator it = designers.iterator (); it.hasNext ();) {
			TeamFile designer = (TeamFile) it.next ();
			if (designer.isCurrent ()) {
				continue; 
			}
			if (!first) {
				summary += ", ";
			}
			first = false;
			summary += designer.getLabel ();
			if (!designer.isActive ()) {
				summary += " " + LocalizedStrings.getString ("lordeVikEditor.41");
			}
		}
		summaryArea.setText (summary);
	}


	/**
	 * canModify is true only when this user owns the team and the team is not yet usable. Adding
	 * groups and "assign all" need that plus more than one file. Stopping the sync needs the team to
	 * be usable.
	 */
	private void updateEnabledState () {
		boolean canModify = teamEnabled && !team.isUsable ();
		addMembersButton.setEnabled (teamEnabled);
		removeMembersButton.setEnabled (teamEnabled && team.hasMultipleFiles ());
		addGroupsButton.setEnabled (canModify && team.hasMultipleFiles ());
		stopSyncButton.setEnabled (teamEnabled && team.isUsable ());
		autoAssignBox.setEnabled (teamEnabled && team.hasMultipleFiles ());
		assignAllCheck.setEnabled (canModify && team.hasMultipleFiles ());
		listPanel.setVisible (team.hasMultipleFiles ());
		// When the drill is shared and either the session is offline or this user's designer file
		// is inactive, the table, every combo and OK are disabled. This method only ever disables
		// them at this step.
		if (syncOnline && (!syncSession.isOnline () || !syncSession.getDesignerFile ().isActive ())) {
			designerTable.setEnabled (false);
			for (Iterator it = selectors.iterator (); it.hasNext ();) {
				MemberComboBox combo = (MemberComboBox) it.next ();
				combo.setEnabled (false);
			}
			okButton.setEnabled (false);
		}
		resizeWindow ();
	}


	/**
	 * Height depends on team state. For example, sharing on with two or more files gives 565×700,
	 * sharing off with two or more files gives 565×473, and a single file gives 565×255, all
	 * scaled.
	 */
	private void resizeWindow () {
		if (team.isEnabled () && team.hasMultipleFiles ()) {
			setSize (DisplayUtil.scaleDimension (565, 700));
		}
		else {
			setSize (DisplayUtil.scaleDimension (565, team.hasMultipleFiles () ? 473 : 255));
		}
		DisplayUtil.centerDialog (this);
	}


	/**
	 * When force is true, the layout is re-applied even if the sharing state is unchanged;
	 * refreshAll relies on this to resync visibility. While sharing is on, the per-user Locations
	 * and Visuals rows are hidden and the assignment table is shown instead.
	 */
	void setSharedMode (boolean setting, boolean force) {
		if (setting == team.isEnabled () && !force) {
			return;			// no change, do nothing
		}
		if (setting) {	// make sure the current user is assigned for Locations and Visuals
			team.setPerformance (0, ViewMode.Locations, team.getCurrentFileKey (), false);
			team.setPerformance (0, ViewMode.Visuals, team.getCurrentFileKey (), false);
		}
		team.setActive (setting);
		locationRow.setVisible (!setting);
		visualsRow.setVisible (!setting);
		// Both the viewport and the scroll pane are toggled, so the table's area is neither
		// painted nor laid out when hidden.
		tableScroll.getViewport ().setVisible (setting);
		tableScroll.setVisible (setting);
		resizeWindow ();
		controller.getDisplay ();
		DisplayUtil.centerDialog (this);
	}


	private void showLockedWarning () {
		MessageDialog.showInfo (DisplayUtil.getMainFrame (), 
			LocalizedStrings.getString ("lordeVikEditor.42") + team.getCurrentFileName () + ").");
	}


	private void showLockedMessage () {
		MessageDialog.showInfo (DisplayUtil.getMainFrame (), 
			LocalizedStrings.getString ("lordeVikEditor.43") + team.getCurrentFileName () + 
				LocalizedStrings.getString ("lordeVikEditor.44"));
	}


	/**
	 * Returns whether the selected designer may take over a role now held by the file named label.
	 * Choosing the current holder returns false, meaning no change. For an owner, an unusable team
	 * allows the change at once and skips every later check. A missing item is refused, and a role
	 * held by the current file is allowed.
	 */
	boolean confirmAssignment (MemberComboItem item, String label) {
		if (item.matchesName (label)) {
			return false; 
		}
		boolean currentFileMatch = team.matchesCurrentFileName (label);
		boolean currentDesignerMatch = item.matchesName (team.getCurrentFileName ());
		boolean clearSelection = item.missing;
		if (teamEnabled) {
			if (!team.isUsable ()) {
				return true;
			}
			if (clearSelection) {
				return false;
			}
			if (currentFileMatch) {
				return true;
			}
			// For any other owner reassignment, the conflict prompt is shown once; cancelling
			// refuses this change and leaves conflictAnswered false, so the prompt appears again
			// next time.
			if (!conflictAnswered) {
				int ok = MessageDialog.showOkCancel (DisplayUtil.getMainFrame (), 
					LocalizedStrings.getString ("lordeVikEditor.45") + " " + label + " " +
						LocalizedStrings.getString ("lordeVikEditor.46") + " " + item.getName () + " " +
						LocalizedStrings.getString ("lordeVikEditor.47") + "\n\n" +
						LocalizedStrings.getString ("lordeVikEditor.48") + " " + label + " " + 
						LocalizedStrings.getString ("lordeVikEditor.49") + "\n\n" +
						LocalizedStrings.getString ("lordeVikEditor.50") + " " + label + " " +
						LocalizedStrings.getString ("lordeVikEditor.51") + "\n\n" +
						LocalizedStrings.getString ("lordeVikEditor.52"),
					LocalizedStrings.getString ("lordeVikEditor.53"), 1);
				if (ok != JOptionPane.OK_OPTION) {
					return false;
				}
			}
			conflictAnswered = true;
		}
		// Sharing checks also run for owners who got past the block above. The current user cannot
		// give away a role it holds, and a missing item is refused.
		if (syncOnline) {
			if (currentFileMatch) {
				showLockedWarning ();
				return false;
			}
			if (clearSelection) {
				showLockedMessage ();
				return false;
			}
			// Taking a role for the current user asks once for overwrite confirmation. For
			// example, if B holds the role and the current user selects itself, OK sets
			// overwriteConfirmed and later self-assignments pass silently.
			if (currentDesignerMatch && !currentFileMatch) {
				if (!overwriteConfirmed) {
					int ok = MessageDialog.showOkCancel (DisplayUtil.getMainFrame (), 
						LocalizedStrings.getString ("lordeVikEditor.54") + " " + team.getCurrentFileName () + "." +
							"\n\n" + LocalizedStrings.getString ("lordeVikEditor.55") + "\n\n" +
							LocalizedStrings.getString ("lordeVikEditor.56"),
						LocalizedStrings.getString ("lordeVikEditor.57"), 1);
					if (ok != JOptionPane.OK_OPTION) {
						return false;
					}
				}
				overwriteConfirmed = true;
			}
		}
		return true;
	}


	/**
	 * A missing designer is refused with a warning, and a drill with no Locations record refuses
	 * silently. After confirmAssignment agrees, the current user is told when it is handing its
	 * own Locations role to someone else.
	 */
	boolean assignLocation (MemberComboItem designer) {
		if (designer.isMissing ()) {
			showLockedWarning ();
			return false;
		}
		TeamFile performerFile = team.getPerformerRoot ().getRecord (ViewMode.Locations);
		if (performerFile == null) {
			return false;
		}
		if (!confirmAssignment (designer, performerFile.getLabel ())) {
			return false;
		}
		boolean currentFileMatch = team.matchesCurrentFileName (performerFile.getLabel ());
		boolean currentDesignerMatch = designer.matchesName (team.getCurrentFileName ());
		boolean clearSelection = designer.missing;
		if (currentFileMatch && !currentDesignerMatch  && !clearSelection) {
			MessageDialog.showInfo (DisplayUtil.getMainFrame (), 
				LocalizedStrings.getString ("lordeVikEditor.83") + " " + designer.getName () + ",\n" +
					LocalizedStrings.getString ("lordeVikEditor.84"));
		}
		// The syncOnline flag is passed through, so the store can tell that the change happens in
		// a shared session.
		team.getPerformerRoot ().setValueFrom (ViewMode.Locations, designer.member, syncOnline);
		return true;
	}


	/**
	 * Same checks as assignLocation for the Visuals view mode, without the hand-over notice.
	 */
	boolean assignVisuals (MemberComboItem designer) {
		if (designer.isMissing ()) {
			showLockedWarning ();
			return false;
		}
		TeamFile performerFile = team.getPerformerRoot ().getRecord (ViewMode.Visuals);
		if (performerFile == null) {
			return false;
		}
		if (!confirmAssignment (designer, performerFile.getLabel ())) {
			return false;
		}
		team.getPerformerRoot ().setValueFrom (ViewMode.Visuals, designer.member, syncOnline);
		return true;
	}


	/**
	 * Task-category version of the assignment. The current holder comes from team.getAssignedFile,
	 * and the new value is stored with team.assignFile.
	 */
	boolean assignRole (TaskCategory role, MemberComboItem designer) {
		if (designer.isMissing ()) {
			showLockedWarning ();
			return false;
		}
		TeamFile performerFile = team.getAssignedFile (role);
		if (performerFile == null) {
			return false;
		}
		if (!confirmAssignment (designer, performerFile.getLabel ())) {
			return false;
		}
		team.assignFile (role, designer.getMember (), syncOnline);
		return true;
	}


	private void onManageDesigners (ActionEvent ae) {
		new SyncSettingsDialog (controller, context).showDialog ();
		if (!syncSession.isSessionActive ()) {
			syncSession.registerDesigner ();
			closeEditor ();
		}
	}


	/**
	 * If registerTeam fails, nothing is saved or refreshed; on success, the settings are committed
	 * and every control is rebuilt to match the new team state.
	 */
	void onApply (ActionEvent ae) {
		if (!syncSession.registerTeam ()) {
			return;
		}
		saveSettings ();
		refreshAll ();
	}


	/**
	 * The mirror of onApply: it stops sharing through demobilizeTeam and then commits and
	 * refreshes in the same way.
	 */
	final void onRevert (ActionEvent e) {
		if (!syncSession.demobilizeTeam ()) {
			return;
		}
		saveSettings ();
		refreshAll ();
	}


	/**
	 * Offers only groups whose email is not already an active designer, so previously inactive
	 * members can be added again. After the add, the combos, summary and button states are
	 * rebuilt. Exceptions are printed, and the dialog stays open.
	 */
	final void onAddGroups (ActionEvent e) {
		try {
			ArrayList usableGroups = new ArrayList ();
			ArrayList groups = groupSource.loadGroupUsers ();
			for (Iterator it = groups.iterator (); it.hasNext ();) {
				Map group = (Map) it.next ();
				TeamFile designer = team.findFile ((String) group.get ("GroupEmail"));
				if (designer != null && designer.isActive ()) {
					continue;	
				}
				usableGroups.add (group);
			}			
			GroupPickerDialog groupPicker = new GroupPickerDialog (controller, LocalizedStrings.getString ("lordeVikEditor.58"), usableGroups);
			if (groupPicker.showModal ()) {
				team.addFile (groupPicker.getEmail (), groupPicker.getGroupId (), groupPicker.getFirstName (), groupPicker.getLastName ());
				refreshSelectors ();
				updateSummary ();
				updateEnabledState ();
			}
		} 
		catch (Exception ex) {
			System.out.println (ex);
		}
	}


	/**
	 * Offers only groups already on the team. The current user's own file cannot be removed, and
	 * any other removal needs an OK from the user.
	 */
	final void onRemoveGroup (ActionEvent e) {
		try {
			ArrayList usableGroups = new ArrayList ();
			ArrayList groups = groupSource.loadGroupUsers ();
			for (Iterator it = groups.iterator (); it.hasNext ();) {
				Map group = (Map) it.next ();
				if (team.findFile ((String) group.get ("GroupEmail")) != null) {
					usableGroups.add (group);
				}
			}	
			GroupPickerDialog groupPicker = new GroupPickerDialog (controller, LocalizedStrings.getString ("lordeVikEditor.86"), usableGroups);
			if (groupPicker.showModal ()) {
				String groupEmail = groupPicker.getEmail ();
				TeamFile designer = team.findFile (groupEmail);
				if (designer.isCurrent ()) {
					MessageDialog.showInfo (DisplayUtil.getMainFrame (), groupPicker.getFullName () + " " + LocalizedStrings.getString ("lordeVikEditor.60"));
					return;
				}
				if (MessageDialog.showOkCancel (DisplayUtil.getMainFrame (), 
						LocalizedStrings.getString ("lordeVikEditor.61") + " " + designer.getLabel () + 
							LocalizedStrings.getString ("lordeVikEditor.62") + " \n" + 
							LocalizedStrings.getString ("lordeVikEditor.63") + "\n\n" +
							LocalizedStrings.getString ("lordeVikEditor.64") + " " + designer.getLabel () + "?", 
							LocalizedStrings.getString ("lordeVikEditor.65"), 1) == JOptionPane.OK_OPTION) {
					team.removeFile (groupEmail);
					refreshSelectors ();
					updateSummary ();
					updateEnabledState ();
				}						
			}
		} 
		catch (Exception ex) {
			System.out.println (ex);
		}
	}


	/**
	 * The settings are committed before either branch. If the session is online now or was at
	 * open, the user is asked whether to activate, and the dialog closes either way. Otherwise the
	 * user is asked to register.
	 */
	final void onOk (ActionEvent e) {
		saveSettings ();
		if (wasUnlocked || syncSession.isOnline ()) {
			if (MessageDialog.showOkCancel (DisplayUtil.getMainFrame (), 
				LocalizedStrings.getString ("lordeVikEditor.66") + "\n\n" +
				LocalizedStrings.getString ("lordeVikEditor.67"), 
				LocalizedStrings.getString ("lordeVikEditor.68"), 1) == JOptionPane.OK_OPTION) {
					syncSession.activate (true);
			}
			closeEditor ();
		}
		else {
			int option = MessageDialog.showOkCancel (DisplayUtil.getMainFrame (),
				LocalizedStrings.getString ("lordeVikEditor.82"), 
				LocalizedStrings.getString ("lordeVikEditor.81"), 1);
			// On OK, a failed registerTeam leaves the dialog open, and a successful one saves
			// again while keeping it open. On cancel, the dialog closes with the earlier save
			// kept.
			if (option == JOptionPane.OK_OPTION) {
				if (!syncSession.registerTeam ()) {
					return;
				}
				saveSettings ();
			}
			else {
				closeEditor ();
			}
		}
	}


	final void onCancel (ActionEvent e) {
		// Cancel rolls the drill back to the snapshot taken when the editor opened.
		controller.getEditSession ().restorePendingSnapshot (false);
		closeEditor ();
	}


	/**
	 * Matches each designer key case-insensitively against the "GroupEmail" values and refreshes
	 * names on a match. Unmatched designers are collected first and removed only after the loop,
	 * which avoids changing the file list while iterating it, and only if the user accepts one
	 * combined prompt. For example, if designer keys a, b, c meet group emails A and C, only b is
	 * listed.
	 */
	private void cleanupDesigners () {
		try {
			ArrayList groups = groupSource.loadGroupUsers ();
			TeamFileList designers = team.getFiles ();
			Vector missingDesigners = new Vector ();
			for (Iterator it = designers.iterator (); it.hasNext ();) {
				TeamFile designer = (TeamFile) it.next ();
				boolean found = false;
				for (int i = 0; i < groups.size () && !found; i++) {
					Map group = (Map) groups.get (i);
					if (((String) group.get ("GroupEmail")).equalsIgnoreCase (designer.getKey ())) {
						designer.setCodeAndRole ((String) group.get ("GroupFirstName"), (String) group.get ("GroupLastName"));
						found = true;
					}
				}
				if (!found) {
					missingDesigners.add (designer);
				}
			}
			if (!missingDesigners.isEmpty ()) {
				String label = LocalizedStrings.getString ("lordeVikEditor.69");
				for (Iterator it = missingDesigners.iterator (); it.hasNext ();) {
					TeamFile designer = (TeamFile) it.next ();
					label += "\n    + " + designer.getLabel ();
				}
				label += LocalizedStrings.getString ("lordeVikEditor.70");
				if (MessageDialog.showOkCancel (DisplayUtil.getMainFrame (), label, 
						LocalizedStrings.getString ("lordeVikEditor.71"), 1) == JOptionPane.OK_OPTION) {
					for (Iterator it = missingDesigners.iterator (); it.hasNext ();) {
						TeamFile designer = (TeamFile) it.next ();
						team.removeFile (designer.getKey ());
					}					
				}
			}
		} 
		catch (Exception ex) {
			System.out.println ("cleanupDesigners: " + ex.toString ());
		}
	}


	/**
	 * Adds a layer to designerRegistry for each designer key that has none yet, so calling this
	 * more than once does not duplicate layers.
	 */
	private void registerDesigners () {
		for (Iterator it = designers.iterator (); it.hasNext ();) {
			TeamFile designer = (TeamFile) it.next ();
			String designerId = designer.getKey ();
			if (designerRegistry.findByName (designerId) == null) {
				designerRegistry.getOrAddLayer (designer);
			}
		}
	}


	/**
	 * The auto-assign box is stored on the team and, when it is checked, triggers layer
	 * registration. The snapshot commit means onCancel no longer rolls these changes back. The
	 * drill is then flagged as modified.
	 */
	private void saveSettings () {
		boolean loadAll = autoAssignBox.isSelected ();
		team.setLoaded (loadAll);
		if (loadAll) {
			registerDesigners ();
		}
		controller.getEditSession ().commitPendingSnapshot (false);
		context.modified = true;
	}


	/**
	 * Combos are rebuilt first, then the summary and button states. Last comes a forced
	 * setSharedMode, which may resize and re-center the dialog.
	 */
	private void refreshAll () {
		refreshSelectors ();
		updateSummary ();
		updateEnabledState ();
		setSharedMode (team.isEnabled (), true);
	}


	/**
	 * The snapshot is taken before any change so Cancel can restore it. If the team has no name or
	 * no group is found, the user picks a group. Cancelling that picker discards the snapshot and
	 * returns without showing the dialog. Because the dialog is modal, setVisible(true) at the end
	 * blocks until the dialog is hidden.
	 */
	public final void openEditor () {
		wasUnlocked = syncSession.isOnline ();
		controller.getEditSession ().takeSnapshot (this, LocalizedStrings.getString ("lordeVikEditor.72"));
		Map group = syncSession.findTeamGroup ();
		if (!team.hasName () || group == null) {
			MessageDialog.showInfo (DisplayUtil.getMainFrame (), LocalizedStrings.getString ("lordeVikEditor.73"));
			app.telrotec.GroupPickerDialog picker = new app.telrotec.GroupPickerDialog (controller, LocalizedStrings.getString ("MainMenu.272"), AppClient.MODE_MULTI);
			if (!picker.showDialog ()) {
				controller.getEditSession ().discardPendingSnapshot ();
				return; 
			}
			group = picker.getSelectedGroup ();
			syncSession.resetGroup ();
		}
		syncSession.applyGroup (group);
		syncOnline = syncSession.isSharedWithOthers ();
		teamEnabled = syncSession.isOwner ();
		autoAssignBox.setSelected (team.isLoaded ());
		assignAllCheck.setSelected (team.isEnabled ());
		// Runs after applyGroup and before refreshAll, so any removals are reflected in the
		// rebuilt combos and summary.
		cleanupDesigners ();
		refreshAll ();
		setVisible (true);
	}


	/**
	 * Only hides the dialog. DISPOSE_ON_CLOSE applies to the window's own close control, not to
	 * this call.
	 */
	private void closeEditor () {
		syncSession.removeListener (syncListener);
		setVisible (false);
	}


	/**
	 * The editor opens only when the drill has sheet info and no drill info. If sync files are
	 * available online and the user accepts, the listener is registered, syncPending is set and
	 * activation starts. In that case openEditor is not called here.
	 */
	public void syncAndShow () {
		syncPending = false;
		if (!context.hasSheetInfo () || context.hasDrillInfo ()) {
			MessageDialog.showInfo (DisplayUtil.getMainFrame (), 
				LocalizedStrings.getString ("lordeVikEditor.74") + "\n\n" + 
					LocalizedStrings.getString ("lordeVikEditor.75"));
			return;
		}
		if (syncSession.hasSyncStatus (SyncStatus.SyncFilesAvailableOnline)) {
			int answer = MessageDialog.showOkCancel (DisplayUtil.getMainFrame (), 
				LocalizedStrings.getString ("lordeVikEditor.76") + "\n" +
					LocalizedStrings.getString ("lordeVikEditor.77") + "\n\n" + 
					LocalizedStrings.getString ("lordeVikEditor.78"), 
				LocalizedStrings.getString ("lordeVikEditor.79"), 1);
			if (answer != JOptionPane.OK_OPTION) {
				return;
			}
			syncSession.addListener (syncListener);
			syncPending = true;
			syncSession.activate (true);
		}
		else {
			openEditor ();
		}
	}	
	
}
