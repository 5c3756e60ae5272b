/*
 * Swing panel that edits the documents folder, autosave and backup/sync preferences held in the
 * controller's ViewPreferences. The constructor builds four titled sections and fills the combos,
 * loadSettings copies the stored values into the widgets, and saveSettings writes them back. Each
 * widget action goes through a small one-method listener class to a handler here, which either
 * opens a directory dialog or only sets the dirty flag. The documents path has its own flags and
 * is saved even when nothing else changed; every other value is written only while dirty is set.
 */
package app.settings.ui;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.widgets.NoFocusCheckBox;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.StringComboBox;
import R.BackupDirectoryDialog;
import R.BackupDirectoryDialog2;
import R.MessageDialog;

public class BackupSettingsPanel extends JPanel {
    /**
     * Source of the ViewPreferences read and written here. The constructor sets it and each
     * loadSettings call replaces it, so saveSettings writes to the controller that was loaded
     * last.
     */
    private MainController controller;
	/**
	 * Read-only for the user; loadSettings fills it from the sync path and only browseLocalPath
	 * changes it.
	 */
	private final JTextField localPathField = new JTextField();
	private final ScalableLabel localPathLabel = new ScalableLabel();
	private final ScalableButton localBrowseButton = new ScalableButton();
	private final ScalableLabel retentionLabel = new ScalableLabel();
	/**
	 * Holds "1" to "20". Item index plus one is the sync max-file count, so a stored value of 7
	 * selects index 6.
	 */
	private final StringComboBox retentionCombo = new StringComboBox();
	private final JPanel localPathPanel = new JPanel();
	private final JPanel retentionPanel = new JPanel();
	private final JPanel pathPanel = new JPanel();
	/**
	 * Read-only for the user; loadSettings fills it from the backup path and only browseRemotePath
	 * changes it.
	 */
	private final JTextField remotePathField = new JTextField();
	private final ScalableLabel remotePathLabel = new ScalableLabel();
	private final ScalableButton remoteBrowseButton = new ScalableButton();
	private final ScalableLabel countLabel = new ScalableLabel();
	private final NoFocusCheckBox flagCheckBox = new NoFocusCheckBox();
	/**
	 * Holds the same 1 to 20 list as retentionCombo, mapped to the backup max-file count as index
	 * plus one.
	 */
	private final StringComboBox countCombo = new StringComboBox();
	private final JPanel remotePanel = new JPanel();
	private final BoxLayout2 remoteLayout = new BoxLayout2();
	private final JPanel countPanel = new JPanel();
	private final BoxLayout2 countLayout = new BoxLayout2();
	private final BoxLayout2 documentsLayout = new BoxLayout2();
	private final BoxLayout2 retentionLayout = new BoxLayout2();
	private final BoxLayout2 localLayout = new BoxLayout2();
	private final VerticalFlowLayout mainLayout = new VerticalFlowLayout();
	private final VerticalFlowLayout backupLayout = new VerticalFlowLayout();
	private final VerticalFlowLayout optionsLayout = new VerticalFlowLayout();
	private final VerticalFlowLayout documentsPanelLayout = new VerticalFlowLayout();
	private final VerticalFlowLayout pathLayout = new VerticalFlowLayout();
	private final VerticalFlowLayout sectionLayout = new VerticalFlowLayout();
	/**
	 * 20-pixel empty margin on the left and right of the whole panel; it is not multiplied by
	 * uiScale.
	 */
	private final Border paddingBorder = BorderFactory.createEmptyBorder(0, 20, 0, 20);
	private final Border backupLineBorder = BorderFactory.createLineBorder(Color.black,1);
	/**
	 * Titles are looked up once, when the field is initialized, so an existing panel keeps the
	 * text it got then.
	 */
	private final TitledBorder backupBorder = new TitledBorder(this.backupLineBorder, LocalizedStrings.getString("settings.PnlBackup.1"));
	private final Border optionsLineBorder =  BorderFactory.createLineBorder(Color.black,1);
	private final TitledBorder optionsBorder = new TitledBorder(this.optionsLineBorder, LocalizedStrings.getString("settings.PnlBackup.2"));
	private final Border documentsLineBorder =  BorderFactory.createLineBorder(Color.black,1);
	private final TitledBorder documentsBorder = new TitledBorder(this.documentsLineBorder, LocalizedStrings.getString("settings.PnlBackup.9"));
	private final Border pathLineBorder =  BorderFactory.createLineBorder(Color.black,1);
	private final TitledBorder pathBorder = new TitledBorder(this.pathLineBorder, LocalizedStrings.getString("settings.PnlBackup.10"));
	private final JPanel backupPanel = new JPanel();
	private final JPanel optionsPanel = new JPanel();
	private final JPanel documentsPanel = new JPanel();
	private final JPanel documentsFieldPanel = new JPanel();
	private final JCheckBox enableCheckBox = new JCheckBox();
	private final JPanel intervalPanel = new JPanel();
	private final JLabel intervalLabel = new JLabel();
	private final StringComboBox intervalCombo = new StringComboBox();
	private final JLabel intervalUnitLabel = new JLabel();
	private final JLabel documentsLabel = new JLabel();
	/**
	 * Read-only for the user; changed only by loadSettings and by browseCustomPath.
	 */
	private final JTextField documentsField = new JTextField();
	private final ScalableButton documentsBrowseButton = new ScalableButton();
	/**
	 * Set by the browse and change handlers other than browseCustomPath, and cleared by
	 * loadSettings and saveSettings. While it is false, saveSettings writes nothing but the
	 * documents path.
	 */
	private boolean dirty = false;
	/**
	 * Tracks a newly chosen documents path apart from dirty, so that path is saved even when dirty
	 * is false.
	 */
	private boolean documentsChanged = false;

	/**
	 * Owner passed to the directory dialogs.
	 */
	private Frame parentFrame;
    /**
     * Multiplier for every font size and combo dimension in buildLayout. At 1.5, 11-point text
     * becomes Math.round(16.5) = 17.
     */
    private float uiScale = 1f;
	/**
	 * Decides whether saveSettings shows its info message after storing the documents path. It is
	 * set and cleared together with documentsChanged.
	 */
	private boolean documentsNotified = false;
    //**** Construction ****
    public BackupSettingsPanel(MainController controller, float uiScale) {
        try {
        	// Stored before buildLayout, which reads it for every size.
        	this.uiScale = uiScale;
            this.controller = controller;
            buildLayout();
            // The items are added after buildLayout has attached the combo listeners. Any action
            // event the combos fire here therefore reaches the handlers and may set dirty, which
            // loadSettings clears later.
            for (int i = 1; i < 21; i++) {
                this.retentionCombo.addItem(Integer.toString(i));
            }
            for (int i = 1; i < 21; i++) {
                this.countCombo.addItem(Integer.toString(i));
            }
            // The order of these five items must match the index mappings in loadSettings and
            // saveSettings: index 0 is 5 and index 4 is 60.
            this.intervalCombo.addItem("5");
            this.intervalCombo.addItem("10");
            this.intervalCombo.addItem("15");
            this.intervalCombo.addItem("30");
            this.intervalCombo.addItem("60");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildLayout() {
        // Section titles use bold Dialog at 11 points times uiScale. For example, 11 × 1.25 =
        // 13.75 rounds to 14.
        this.optionsBorder.setTitleFont(new Font("Dialog", Font.BOLD, Math.round(11f * uiScale)));
        this.documentsBorder.setTitleFont(new Font("Dialog", Font.BOLD, Math.round(11f * uiScale)));
        this.pathBorder.setTitleFont(new Font("Dialog", Font.BOLD, Math.round(11f * uiScale)));
        this.documentsPanel.setOpaque(true);
        this.documentsPanel.setLayout(this.documentsPanelLayout);
        this.documentsPanel.setBorder(this.documentsBorder);
        this.documentsPanel.add(this.documentsLabel, null);
        this.documentsPanel.add(this.documentsFieldPanel, null);
        this.documentsLabel.setFont(new java.awt.Font("", Font.PLAIN, Math.round(11f * uiScale)));
        this.documentsLabel.setText(LocalizedStrings.getString("settings.PnlBackup.11"));
        // Adding documentsFieldPanel a second time keeps it after the label. Swing removes a
        // component from its current parent before adding it again.
        this.documentsPanel.add(this.documentsFieldPanel, null);
        // The next line replaces this BoxLayout with documentsLayout; only the last setLayout call
        // takes effect.
        this.documentsFieldPanel.setLayout(new BoxLayout(this.documentsFieldPanel, BoxLayout.X_AXIS));
        this.documentsFieldPanel.setLayout(this.documentsLayout);
        this.documentsFieldPanel.add(this.documentsField, null);
        this.documentsFieldPanel.add(this.documentsBrowseButton, null);
        this.documentsField.setEditable(false);
        this.documentsField.setFont(new java.awt.Font("SansSerif", Font.PLAIN, Math.round(10f * uiScale)));
    	// This reads controller, so the constructor must assign controller before calling buildLayout.
    	this.documentsField.setText(this.controller.getSessionState().getDocumentsPath());
        this.documentsBrowseButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10f * uiScale)));
        this.documentsBrowseButton.setText(LocalizedStrings.getString("settings.PnlBackup.3"));
        // This browse button goes through browseCustomPath and BackupDirectoryDialog2, unlike the
        // two backup browse buttons.
        this.documentsBrowseButton.addActionListener(new CustomPathListener(this));
        this.intervalPanel.add(this.intervalUnitLabel, null);
        this.intervalUnitLabel.setFont(new java.awt.Font("", Font.PLAIN, Math.round(11f * uiScale)));
        this.intervalUnitLabel.setText(LocalizedStrings.getString("settings.PnlBackup.6"));
        this.optionsPanel.setOpaque(true);
        this.optionsPanel.setLayout(this.optionsLayout);
        this.optionsPanel.setBorder(this.optionsBorder);
        this.optionsBorder.setTitleFont(new Font("Dialog", Font.BOLD, Math.round(11f * uiScale)));
        this.optionsPanel.add(this.enableCheckBox, null);
        this.enableCheckBox.addActionListener(new OptionListener(this));
        this.enableCheckBox.setOpaque(true);
        this.enableCheckBox.setFocusPainted(false);
        this.enableCheckBox.setFont(new java.awt.Font("", Font.PLAIN, Math.round(11f * uiScale)));
        this.enableCheckBox.setText(LocalizedStrings.getString("settings.PnlBackup.8"));
        this.optionsPanel.add(this.intervalPanel, null);
        this.intervalPanel.setOpaque(true);
        this.intervalPanel.setLayout(new BoxLayout(this.intervalPanel, BoxLayout.X_AXIS));
        this.intervalPanel.add(this.intervalLabel, null);
        this.intervalLabel.setFont(new java.awt.Font("", Font.PLAIN, Math.round(11f * uiScale)));
        this.intervalLabel.setText(LocalizedStrings.getString("settings.PnlBackup.5"));
        this.intervalPanel.add(this.intervalCombo, null);
        this.intervalCombo.addActionListener(new IntervalListener(this));
        this.intervalCombo.setMaximumSize(new Dimension(Math.round(60f * uiScale),32000));
        // At uiScale 2 the preferred size is 120 by 38 pixels.
        this.intervalCombo.setPreferredSize(new Dimension(Math.round(60f * uiScale),Math.round(19f * uiScale)));
        this.intervalCombo.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f * uiScale)));
        // Adding intervalUnitLabel again moves it to the end of intervalPanel, so the row reads
        // label, combo, unit.
        this.intervalPanel.add(this.intervalUnitLabel, null);
        this.intervalUnitLabel.setFont(new java.awt.Font("", Font.PLAIN, Math.round(11f * uiScale)));
        this.intervalUnitLabel.setText(LocalizedStrings.getString("settings.PnlBackup.6"));
        this.backupPanel.setOpaque(true);
        this.backupPanel.setLayout(this.backupLayout);
        this.backupPanel.setBorder(this.backupBorder);
        this.backupPanel.add(this.flagCheckBox, null);
        this.backupPanel.add(this.countPanel, null);
        this.backupPanel.add(this.remotePathLabel, null);
        this.backupPanel.add(this.remotePanel, null);
        this.mainLayout.setAlignment(1);
        this.backupBorder.setTitleFont(new Font("Dialog", Font.BOLD, Math.round(11f * uiScale)));
        this.flagCheckBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f * uiScale)));
        this.flagCheckBox.setOpaque(true);
        this.flagCheckBox.setText(LocalizedStrings.getString("settings.PnlBackup.7"));
        // Toggling only marks the panel dirty; saveSettings reads the checkbox state itself.
        this.flagCheckBox.addActionListener(new FlagListener(this));
        this.countLabel.setText(LocalizedStrings.getString("settings.PnlBackup.4"));
        this.countLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f * uiScale)));
        this.countCombo.addActionListener(new CountListener(this));
        this.countCombo.setMaximumSize(new Dimension(Math.round(60f * uiScale), 32767));
        this.countCombo.setMinimumSize(new Dimension(Math.round(60f * uiScale), Math.round(21f * uiScale)));
        this.countCombo.setPreferredSize(new Dimension(Math.round(60f * uiScale), Math.round(21f * uiScale)));
        this.countCombo.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f * uiScale)));
        this.countPanel.setLayout(this.countLayout);
        this.countPanel.setOpaque(true);
        this.countPanel.add(this.countLabel, null);
        this.countPanel.add(this.countCombo, null);
        this.remoteBrowseButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10f * uiScale)));
        this.remoteBrowseButton.setText(LocalizedStrings.getString("settings.PnlBackup.3"));
        // Fills remotePathField, which saveSettings stores as the backup path.
        this.remoteBrowseButton.addActionListener(new RemotePathListener(this));
        this.remotePanel.setLayout(this.remoteLayout);
        this.remotePanel.add(this.remotePathField, null);
        this.remotePanel.add(this.remoteBrowseButton, null);
        this.remotePathField.setEditable(false);
        this.remotePathField.setFont(new java.awt.Font("SansSerif", Font.PLAIN, Math.round(10f * uiScale)));
        this.remotePathLabel.setText(LocalizedStrings.getString("settings.PnlBackup.0"));
        this.remotePathLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f * uiScale)));
        this.pathPanel.setLayout(this.pathLayout);
        this.pathPanel.setBorder(this.pathBorder);
        // The path section places the sync retention row above the local sync path row.
        this.pathPanel.add(this.retentionPanel, null);
        this.pathPanel.add(this.localPathLabel, null);
        this.pathPanel.add(this.localPathPanel, null);
        this.sectionLayout.setAlignment(1);
        this.backupBorder.setTitleFont(new Font("Dialog", Font.BOLD, Math.round(11f * uiScale)));
        this.retentionLabel.setText(LocalizedStrings.getString("settings.PnlBackup.12") + "  ");
        this.retentionLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f * uiScale)));
        // Retention changes go through RetentionListener to onCountChanged, the same dirty-setting
        // handler that the count combo uses.
        this.retentionCombo.addActionListener(new RetentionListener(this));
        this.retentionCombo.setMaximumSize(new Dimension(Math.round(60f * uiScale), 32767));
        this.retentionCombo.setMinimumSize(new Dimension(Math.round(60f * uiScale), Math.round(21f * uiScale)));
        this.retentionCombo.setPreferredSize(new Dimension(Math.round(60f * uiScale), Math.round(21f * uiScale)));
        this.retentionCombo.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f * uiScale)));
        this.retentionPanel.setLayout(this.retentionLayout);
        this.retentionPanel.setOpaque(true);
        this.retentionPanel.add(this.retentionLabel, null);
        this.retentionPanel.add(this.retentionCombo, null);
        this.localBrowseButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10f * uiScale)));
        this.localBrowseButton.setText(LocalizedStrings.getString("settings.PnlBackup.3"));
        // Fills localPathField, which saveSettings stores as the sync path.
        this.localBrowseButton.addActionListener(new LocalPathListener(this));
        this.localPathPanel.setLayout(this.localLayout);
        this.localPathPanel.add(this.localPathField, null);
        this.localPathPanel.add(this.localBrowseButton, null);
        this.localPathField.setEditable(false);
        this.localPathField.setFont(new java.awt.Font("SansSerif", Font.PLAIN, Math.round(10f * uiScale)));
        this.localPathLabel.setText(LocalizedStrings.getString("settings.PnlBackup.0"));
        this.localPathLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f * uiScale)));
        this.add(this.documentsPanel, null);
        this.add(this.optionsPanel, null);
        this.add(this.backupPanel, null);
        this.add(this.pathPanel, null);
        this.setOpaque(true);
        this.setLayout(this.mainLayout);
        this.setBorder(this.paddingBorder);
    }

    /**
     * Opens the backup directory dialog. After setVisible returns, a non-null selected path
     * replaces the sync path field and sets dirty; null leaves both unchanged.
     */
    void browseLocalPath(ActionEvent e) {
        BackupDirectoryDialog dialog = new BackupDirectoryDialog(this.parentFrame, this.controller);
        dialog.setVisible(true);
        if (dialog.getSelectedPath() != null) {
            this.localPathField.setText(dialog.getSelectedPath());
            this.dirty = true;
        }
    }
    /**
     * Same flow as browseLocalPath, but the chosen path goes into the backup path field.
     */
    final void browseRemotePath(ActionEvent e) {
        BackupDirectoryDialog dialog = new BackupDirectoryDialog(this.parentFrame, this.controller);
        dialog.setVisible(true);
        if (dialog.getSelectedPath() != null) {
            this.remotePathField.setText(dialog.getSelectedPath());
            this.dirty = true;
        }
    }
    /**
     * Uses the second dialog type and its getDirectoryPath. A chosen path sets documentsChanged
     * and documentsNotified instead of dirty, so it is saved even without other edits.
     */
    final void browseCustomPath(ActionEvent e) {
        BackupDirectoryDialog2 dialog = new BackupDirectoryDialog2(this.parentFrame, this.controller);
        dialog.setVisible(true);
        if (dialog.getDirectoryPath() != null) {
            this.documentsField.setText(dialog.getDirectoryPath());
            this.documentsChanged = true;
            this.documentsNotified = true;
        }
    }
    /**
     * Shared by the backup count and sync retention combos. It only sets dirty, because
     * saveSettings reads the combos' current indexes.
     */
    final void onCountChanged(ActionEvent e) {
        this.dirty = true;
    }
    final void onFlagChanged(ActionEvent e) {
        this.dirty = true;
    }
    /**
     * Fires for user picks and also for the setSelectedIndex calls in loadSettings, which is why
     * loadSettings clears dirty last.
     */
    final void onIntervalChanged(ActionEvent e) {
        this.dirty = true;
    }
    final void onOptionToggled(ActionEvent e) {
        this.dirty = true;
    }
    /**
     * Copies each stored preference into its widget and then clears dirty. The controller argument
     * replaces the one given to the constructor.
     */
    public void loadSettings(MainController controller) {
        this.controller = controller;
        ViewPreferences viewPreferences = controller.getSessionState();
        this.documentsField.setText(viewPreferences.getDocumentsPath());
        this.remotePathField.setText(viewPreferences.getBackupPath());
        this.localPathField.setText(viewPreferences.getSyncPath());
        this.flagCheckBox.setSelected(viewPreferences.isBackupEnabled());
        // A stored count maps to index count minus one: 3 selects index 2, the item "3". A value
        // outside 1 to 20 has no matching item.
        this.countCombo.setSelectedIndex(viewPreferences.getBackupMaxFiles() - 1);
        this.retentionCombo.setSelectedIndex(viewPreferences.getSyncMaxFiles() - 1);
        this.enableCheckBox.setSelected(viewPreferences.isAutoSaveEnabled());
        // Only 5, 10, 15, 30 and 60 are recognized. Any other timer value leaves the interval
        // combo's current selection in place.
        int autoSaveTimer = viewPreferences.getAutoSaveTimer();
        if (autoSaveTimer == 5) {
            this.intervalCombo.setSelectedIndex(0);
        }
        if (autoSaveTimer == 10) {
            this.intervalCombo.setSelectedIndex(1);
        }
        if (autoSaveTimer == 15) {
            this.intervalCombo.setSelectedIndex(2);
        }
        if (autoSaveTimer == 30) {
            this.intervalCombo.setSelectedIndex(3);
        }
        if (autoSaveTimer == 60) {
            this.intervalCombo.setSelectedIndex(4);
        }
        // The background color is taken from DisplayUtil on each load, not at construction.
        this.setBackground(DisplayUtil.getBackgroundColor());
        // Cleared last because the setSelectedIndex calls above can fire the combo listeners,
        // which set dirty.
        this.dirty = false;
    }
    /**
     * Writes the documents path first and independently of dirty, then returns early unless dirty
     * is set. Otherwise it writes every remaining widget value and clears dirty.
     */
    public void saveSettings() {
        ViewPreferences viewPreferences = this.controller.getSessionState();

        if (documentsChanged) {
        	viewPreferences.setDocumentsPath(documentsField.getText());
        	// The info message follows storage of the path. Resetting both flags keeps a later
        	// save from storing the path or showing the message again.
        	if (documentsNotified) MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("settings.PnlDisplay.10")); 
            documentsNotified = false;
            documentsChanged = false;
        }
        
        // Returning here skips all backup, sync and autosave writes when only the documents path
        // changed or nothing changed.
        if (!this.dirty) {
            return;
        }

        // The remote field is stored as the backup path and the local field as the sync path.
        viewPreferences.setBackupPath(this.remotePathField.getText());
        viewPreferences.setSyncPath(this.localPathField.getText());
        viewPreferences.setBackupEnabled(this.flagCheckBox.isSelected());
        // Index plus one reverses the load mapping, so index 4 stores 5. With no selection the
        // index is -1 and 0 is stored.
        viewPreferences.setBackupMaxFiles(this.countCombo.getSelectedIndex() + 1);
        viewPreferences.setSyncMaxFiles(this.retentionCombo.getSelectedIndex() + 1);
        viewPreferences.setAutoSaveEnabled(this.enableCheckBox.isSelected());
        // Indexes 0 to 4 map to 5, 10, 15, 30 and 60. Any other index, such as -1, leaves the
        // stored timer unchanged.
        int selectedIndex = this.intervalCombo.getSelectedIndex();
        if (selectedIndex == 0) {
            viewPreferences.setAutoSaveTimer(5);
        }
        if (selectedIndex == 1) {
            viewPreferences.setAutoSaveTimer(10);
        }
        if (selectedIndex == 2) {
            viewPreferences.setAutoSaveTimer(15);
        }
        if (selectedIndex == 3) {
            viewPreferences.setAutoSaveTimer(30);
        }
        if (selectedIndex == 4) {
            viewPreferences.setAutoSaveTimer(60);
        }
        this.dirty = false;
    }
}
