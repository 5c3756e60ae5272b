/*
 * Swing tool panel that lists visual presets in a combo box and writes the current option settings
 * into the selected one. The constructor takes the controller and UI scale from the host and
 * builds the controls, but initialize must run next: it sets the saved preset list, creates the
 * ApplyOptions session, computes modified, and fills the combo with generated items followed by
 * the saved presets. Small listener classes forward clicks to the package-private methods here,
 * which move values between the controls, the session and the selected preset. The modified flag
 * gates the include, count and indent controls through updateControls.
 */
package app.dallebex;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.ui.ActionBar;
import app.ui.ScaledButton;
import app.ui.ScaledControl;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.ToolHost;
import app.visuals.PresetList;
import app.visuals.PresetListEditor;
import app.visuals.VisualPreset;
import app.widgets.ScalableIntegerField;
import R.MessageDialog;

public class PasteVisualsToolPanel extends ToolPanelBase {

    /**
     * Host window; it supplies the controller, the header height used for sizing and the
     * ActionBar's owner.
     */
    ToolHost frame;
    private final ScaledToggleButton cancelButton = new ScaledToggleButton();
    /** Built by the constructor once frame is set. */
    private ActionBar applyButton;
    /**
     * Set by initialize to true only when its start and end counts differ; while false,
     * updateControls disables and clears the include box and disables the count and indent
     * controls.
     */
    boolean modified = false;
    /**
     * Controller taken from the host; it supplies the layout state, range worker and session state
     * used by loadItems and initialize.
     */
    private MainController document;
    /**
     * Saved preset list handed to initialize; its presets follow the generated items in the combo,
     * and apply saves the whole list.
     */
    private PresetList pasteSource;
    /**
     * Generated presets from loadItems; refreshItems writes the session settings into each one and
     * lists them ahead of the saved presets.
     */
    private Vector pasteItems;
    /**
     * Created in initialize and null before it, so apply, onPaste, onItemChanged and
     * getSelectedCopy rely on initialize having run first.
     */
    private ApplyOptions editSession;
    private final JPanel mainPanel = new JPanel();
    private final BorderLayout borderLayout = new BorderLayout();
    private final VerticalFlowLayout mainLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout leftLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout rightLayout = new VerticalFlowLayout();
    private final Border mainBorder = BorderFactory.createEmptyBorder(3, 3,
            3, 3);
    private final Border panelBorder = BorderFactory.createEmptyBorder(3, 3,
            3, 3);
    private final ScaledLabel titleLabel = new ScaledLabel();
    private final JPanel titlePanel = new JPanel();
    final ScaledButton uniformCheckBox = new ScaledButton();
    final ScaledButton hatCheckBox = new ScaledButton();
    final ScaledButton equipmentCheckBox = new ScaledButton();
    final ScaledButton equipmentMovesCheckBox = new ScaledButton();
    final ScaledButton facingCheckBox = new ScaledButton();
    final ScaledButton marchingCheckBox = new ScaledButton();
    final ScaledButton holdingCheckBox = new ScaledButton();
    final ScaledButton bodyMovesCheckBox = new ScaledButton();
    private final ScaledControl pasteCombo = new ScaledControl();
    private final JPanel pasteRowPanel = new JPanel();
    private final ScaledToggleButton pasteButton = new ScaledToggleButton();
    private final JPanel countPanel = new JPanel();
    final ScalableIntegerField countSpinner = new ScalableIntegerField();
    private final ScaledLabel countLabel = new ScaledLabel();
    private final JPanel optionsPanel = new JPanel();
    private final JPanel leftPanel = new JPanel();
    private final JPanel rightPanel = new JPanel();
    private final ScaledLabel headerLabel = new ScaledLabel();
    final ScaledButton includeCheckBox = new ScaledButton();
    private final ScaledToggleButton createButton = new ScaledToggleButton();
    final ScaledButton indentCheckBox = new ScaledButton();
    final ScaledButton selectAllCheckBox = new ScaledButton();
    private final JPanel buttonPanel = new JPanel();
    /**
     * UI scale factor; each pixel size set in buildUi is multiplied by it and rounded.
     */
    private float scale = 1.0F;

    public PasteVisualsToolPanel(ToolHost newHost) {
        super();
        // Any exception from these steps is printed and swallowed, so the constructor still
        // returns even if buildUi stopped partway.
        try {
            frame = newHost;
            document = frame.getController();
            scale = DisplayUtil.getUiScale();
            // Built here, once frame is set.
            applyButton = new ActionBar(frame);
            buildUi();
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    private void buildUi() {
        // Base size is 350 by 300 scaled, so at scale 1.5 the panel is 525 by 450 and the frame
        // gets 3 more each way plus its header height.
        int w = Math.round(350 * scale), h = Math.round(300 * scale);
        setSize(new Dimension(w, h));
        frame.setSize(new Dimension(w + 3, h + 3 + frame.getHeaderSize()));

        // Apply clicks reach the apply method through ApplyAction.
        applyButton.addActionListener(new ApplyAction(this));

        setLayout(borderLayout);
        setBackground(Color.pink);
        setBorder(panelBorder);
        setOpaque(true);

        mainPanel.setLayout(mainLayout);
        mainPanel.setOpaque(true);
        mainLayout.setVgap(4);
        mainLayout.setAlignment(1);
        mainLayout.setHgap(2);
        mainPanel.setBorder(mainBorder);
        add(mainPanel, BorderLayout.CENTER);

        mainPanel.add(titlePanel);
        titlePanel.setOpaque(true);
        titlePanel.setLayout(new BoxLayout(titlePanel,BoxLayout.X_AXIS));
        titlePanel.add(titleLabel);
        titleLabel.setScale(scale);
        titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        titleLabel.setText(LocalizedStrings.getString(
                "dalleBex.PasteVisualsToolPanel.0"));

        // Rows join the vertical flow in this order: title, paste row, create button, count row,
        // indent box, then the options block.
        mainPanel.add(pasteRowPanel);
        mainPanel.add(createButton);
        createButton.setFocusPainted(false);

        pasteRowPanel.setPreferredSize(new Dimension(Math.round(1*scale), Math.round(20*scale)));
        pasteRowPanel.setOpaque(true);
        pasteRowPanel.setLayout(new BorderLayout());

        // With no constraint the combo takes the BorderLayout centre, filling the row while the
        // paste button stays on the east edge.
        pasteRowPanel.add(pasteCombo);
        pasteRowPanel.add(pasteButton, BorderLayout.EAST);

        pasteButton.setScale(scale);
        pasteButton.setMargin(new Insets(2, 2, 2, 2));
        pasteButton.setFixedWidth(120);
        pasteButton.setText(LocalizedStrings.getString(
                "dalleBex.PasteVisualsToolPanel.1"));
        pasteButton.addActionListener(new PasteButtonAction(this));

        pasteCombo.setScale(scale);
        pasteCombo.addItemListener(new ItemStateForwarder(this));
        mainPanel.add(countPanel);
        mainPanel.add(indentCheckBox);
        indentCheckBox.setScale(scale);
        indentCheckBox.setMargin(new Insets(0, 20, 0, 0));
        countPanel.setOpaque(true);
        countPanel.setLayout(new BoxLayout(countPanel,BoxLayout.X_AXIS));
        countPanel.setSize(Math.round(341*scale), Math.round(28*scale));

        includeCheckBox.setScale(scale);
        includeCheckBox.setFocusPainted(false);
        includeCheckBox.setMargin(new Insets(0, 0, 0, 0));
        includeCheckBox.addActionListener(new IncludeToggleAction(this));
        includeCheckBox.setOpaque(true);
        countPanel.add(includeCheckBox);
        // The trailing space separates this text from the count spinner that follows it in the
        // same row.
        includeCheckBox.setText(
            LocalizedStrings.getString(
                "dalleBex.PasteVisualsToolPanel.2") + " ");

        countSpinner.setScale(scale);
        countSpinner.hashCode();
        countSpinner.setScaledSize(new Dimension(30, 18));
        countPanel.add(countSpinner);
        countPanel.add(countLabel);
        countLabel.setScale(scale);
        countLabel.setHorizontalAlignment(SwingConstants.LEFT);
        countLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        // The leading space separates the spinner from this label's text.
        countLabel.setText(" " +
            LocalizedStrings.getString(
            "dalleBex.PasteVisualsToolPanel.3"));
        mainPanel.add(optionsPanel);
        optionsPanel.setOpaque(true);
        optionsPanel.setLayout(new BorderLayout());

        // Options form two columns: the left holds uniform, hat, equipment, equipment-moves and
        // select-all; the right holds holding, marching, facing and body-moves.
        optionsPanel.add(leftPanel, BorderLayout.WEST);
        leftPanel.setOpaque(true);
        leftPanel.setLayout(leftLayout);
        leftLayout.setVgap(0);
        leftLayout.setHgap(0);

        uniformCheckBox.setScale(scale);
        uniformCheckBox.setText(LocalizedStrings.getString(
                "dalleBex.PasteVisualsToolPanel.4"));
        uniformCheckBox.addActionListener(new UniformSyncAction(this));
        leftPanel.add(uniformCheckBox);
        uniformCheckBox.setMargin(new Insets(0, 0, 0, 0));
        uniformCheckBox.setOpaque(true);

        hatCheckBox.setText(LocalizedStrings.getString(
                "dalleBex.PasteVisualsToolPanel.5"));
        hatCheckBox.addActionListener(new HatSyncAction(this));
        leftPanel.add(hatCheckBox);
        hatCheckBox.setScale(scale);
        hatCheckBox.setMargin(new Insets(0, 0, 0, 0));
        hatCheckBox.setOpaque(true);

        equipmentCheckBox.setScale(scale);
        equipmentCheckBox.setText(LocalizedStrings.getString(
                "dalleBex.PasteVisualsToolPanel.6"));
        equipmentCheckBox.addActionListener(new EquipmentSyncAction(this));
        leftPanel.add(equipmentCheckBox);
        equipmentCheckBox.setMargin(new Insets(0, 0, 0, 0));
        equipmentCheckBox.setOpaque(true);

        equipmentMovesCheckBox.addActionListener(new EquipmentMovesSyncAction(this));
        leftPanel.add(equipmentMovesCheckBox);
        equipmentMovesCheckBox.setScale(scale);
        equipmentMovesCheckBox.setMargin(new Insets(0, 0, 0, 0));
        equipmentMovesCheckBox.setOpaque(true);
        equipmentMovesCheckBox.setText(LocalizedStrings.getString(
                "dalleBex.PasteVisualsToolPanel.7"));
        leftPanel.add(selectAllCheckBox);
        selectAllCheckBox.setScale(scale);
        selectAllCheckBox.setOpaque(true);
        selectAllCheckBox.addActionListener(new SelectAllAction(this));
        selectAllCheckBox.setMargin(new Insets(0, 0, 0, 0));
        selectAllCheckBox.setText(LocalizedStrings.getString(
                "dalleBex.PasteVisualsToolPanel.11"));
        optionsPanel.add(rightPanel);
        rightPanel.setOpaque(true);
        rightPanel.setLayout(rightLayout);
        rightLayout.setVgap(0);
        rightLayout.setHgap(0);

        rightPanel.add(holdingCheckBox);
        holdingCheckBox.setScale(scale);
        // SyncSelectAllAction passes holdingCheckBox to syncSelectAll, so toggling holding clears
        // select-all when holding is unticked or ticks it once all eight boxes are ticked.
        holdingCheckBox.addActionListener(new SyncSelectAllAction(this));
        holdingCheckBox.setOpaque(true);
        holdingCheckBox.setMargin(new Insets(0, 0, 0, 0));
        holdingCheckBox.setText(LocalizedStrings.getString(
                "dalleBex.PasteVisualsToolPanel.8"));
        rightPanel.add(marchingCheckBox);
        marchingCheckBox.setScale(scale);
        marchingCheckBox.addActionListener(new MarchingSyncAction(this));
        marchingCheckBox.setOpaque(true);
        marchingCheckBox.setMargin(new Insets(0, 0, 0, 0));
        marchingCheckBox.setText(LocalizedStrings.getString(
                "dalleBex.PasteVisualsToolPanel.9"));
        rightPanel.add(facingCheckBox);
        facingCheckBox.setScale(scale);
        facingCheckBox.addActionListener(new FacingSyncAction(this));
        facingCheckBox.setRequestFocusEnabled(false);
        facingCheckBox.setOpaque(true);
        facingCheckBox.setMargin(new Insets(0, 0, 0, 0));
        facingCheckBox.setText(LocalizedStrings.getString(
                "dalleBex.PasteVisualsToolPanel.10"));
        rightPanel.add(bodyMovesCheckBox);
        bodyMovesCheckBox.setScale(scale);
        // Body-moves starts ticked, so allChecked becomes true as soon as the other seven boxes
        // are ticked.
        bodyMovesCheckBox.setSelected(true);
        bodyMovesCheckBox.setOpaque(true);
        bodyMovesCheckBox.setText(LocalizedStrings.getString(
                "dalleBex.PasteVisualsToolPanel.16"));
        optionsPanel.add(headerLabel, BorderLayout.NORTH);
        headerLabel.setScale(scale);
        headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
        headerLabel.setText(LocalizedStrings.getString(
                "dalleBex.PasteVisualsToolPanel.12"));
        createButton.setScale(scale);
        createButton.addActionListener(new CreateButtonAction(this));
        createButton.setPreferredSize(new Dimension(0, Math.round(18 * scale)));
        createButton.setText(LocalizedStrings.getString(
                "dalleBex.PasteVisualsToolPanel.13"));
        indentCheckBox.setScale(scale);
        indentCheckBox.setOpaque(true);
        indentCheckBox.setText(LocalizedStrings.getString(
                "dalleBex.PasteVisualsToolPanel.14"));

        add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.setOpaque(true);
        buttonPanel.setPreferredSize(new Dimension(1, Math.round(18 * scale)));
        buttonPanel.setLayout(new BorderLayout());

        // Cancel sits at the east end of the bottom strip and apply at the west end.
        buttonPanel.add(cancelButton, BorderLayout.EAST);
        cancelButton.setScale(scale);
        cancelButton.addActionListener(new CancelButtonAction(this));
        cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
        buttonPanel.add(applyButton, BorderLayout.WEST);
    }

/**
 * Replaces pasteItems with the layout state's menu items, then appends the range worker's
 * count-range preset only when one is returned, so a null result adds nothing.
 */
private void loadItems() {
    pasteItems = document.getLayoutState().buildMenuItems();
    VisualPreset preset = document.getRangeWorker().createCountRange();
    if (preset != null) pasteItems.add(preset);
}

/**
 * Rebuilds the combo: reloads the stored settings into the session, writes them into every
 * generated item, lists those items first, appends the saved presets, and finally updates the
 * include controls; it needs editSession, pasteItems and pasteSource set, as initialize does.
 */
private void refreshItems() {
    Vector items = new Vector();
    editSession.loadSettings();
    for (Object item : pasteItems) {
        VisualPreset preset = (VisualPreset) item;
        editSession.storeTo(preset);
        items.add(preset);
    }
    // Decided before the saved presets are appended, so the create button shows only when there
    // are no generated items, even if pasteSource holds presets.
    createButton.setVisible(items.size() == 0);
    for (VisualPreset preset : pasteSource.getPresets()) items.add(preset);

    // Clearing first means the combo holds exactly the new list, with no entries left over from an
    // earlier refresh.
    pasteCombo.removeAllItems();
    for (Object item : items) pasteCombo.addItem(item);

    updateControls();
}

    /**
     * Returns true only when all eight option boxes are ticked, stopping at the first unticked
     * one; the select-all box itself is not counted.
     */
    final boolean allChecked() {
        if (!uniformCheckBox.isSelected()) return false;
        if (!hatCheckBox.isSelected()) return false;
        if (!equipmentCheckBox.isSelected()) return false;
        if (!equipmentMovesCheckBox.isSelected()) return false;
        if (!bodyMovesCheckBox.isSelected()) return false;
        if (!facingCheckBox.isSelected()) return false;
        if (!marchingCheckBox.isSelected()) return false;
        //noinspection RedundantIfStatement
        if (!holdingCheckBox.isSelected()) return false;
        return true;
    }

/**
 * Re-derives enabled states from modified and the include box; for example, modified true with
 * include unticked leaves include enabled but disables the count spinner and indent box.
 */
private void updateControls() {
    includeCheckBox.setEnabled(modified);
    if (!modified) includeCheckBox.setSelected(false);
    countSpinner.setEnabled(includeCheckBox.isSelected() && modified);
    indentCheckBox.setEnabled(includeCheckBox.isSelected() && modified);
}

    /**
     * Acts only when select-all is ticked, ticking all eight boxes; unticking select-all leaves
     * the boxes as they are.
     */
    void selectAll(ActionEvent e) {
        if (!selectAllCheckBox.isSelected()) return;
        uniformCheckBox.setSelected(true);
        hatCheckBox.setSelected(true);
        equipmentCheckBox.setSelected(true);
        equipmentMovesCheckBox.setSelected(true);
        bodyMovesCheckBox.setSelected(true);
        facingCheckBox.setSelected(true);
        marchingCheckBox.setSelected(true);
        holdingCheckBox.setSelected(true);
    }

    /**
     * Clears select-all when the given box is unticked; when it is ticked, select-all is set only
     * if allChecked finds all eight boxes ticked, otherwise it is left alone.
     */
    void syncSelectAll(JCheckBox item) {
        if (!item.isSelected()) selectAllCheckBox.setSelected(false);
        else if (allChecked()) selectAllCheckBox.setSelected(true);
    }

    /**
     * Handles a toggle of the include box: when include becomes ticked while the count is 0, the
     * count is raised to 1, so a count of 0 never stays beside a ticked include box.
     */
    final void onIncludeToggled(ActionEvent e) {
        if (includeCheckBox.isSelected() && (countSpinner.getIntValue() == 0)) {
            countSpinner.setIntValue(1);
        }
        // updateControls below recomputes this with modified as well, so when modified is false
        // the indent box still ends up disabled.
        indentCheckBox.setEnabled(includeCheckBox.isSelected());
        updateControls();
    }

/**
 * Deselection events are ignored; only the newly selected preset is loaded into the session.
 */
void onItemChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED) {
        editSession.loadFrom(getSelectedItem());
    }
}

/**
 * Reads the controls into the session first so the selected preset receives the values on screen,
 * then stores them in the preset, saves the session settings and saves the whole preset list.
 */
final void apply(ActionEvent e) {
    editSession.readFromControls();
    editSession.storeTo(getSelectedItem());
    editSession.saveSettings();
    pasteSource.saveAll();
}

/**
 * Shows a localized information message over the main frame; the event argument is not used.
 */
final void showError(ActionEvent e) {
    MessageDialog.showInfo(DisplayUtil.getMainFrame(),
            LocalizedStrings.getString("tools.PasteVisualsToolPanel.15"));
}

/**
 * Captures the current control values in the session, then opens a PresetListEditor over the
 * controller, saved list, generated items and session.
 */
final void onPaste(ActionEvent e) {
    editSession.readFromControls();
    PresetListEditor newEditor = new PresetListEditor(document, pasteSource, pasteItems, editSession);
    // When showEditor returns false the panel is left unchanged.
    if (!newEditor.showEditor()) return;
    VisualPreset item = newEditor.getSelectedPreset();
    refreshItems();
    // The editor's chosen preset is reselected after the rebuild; without one the first entry is
    // selected, and an empty combo keeps no selection.
    if (item != null) pasteCombo.setSelectedItem(item);
    else if (pasteCombo.getItemCount() > 0) pasteCombo.setSelectedIndex(0);
    // Apply stays disabled while the combo is empty, for example when the editor left no presets
    // and no items were generated.
    applyButton.setEnabled(pasteCombo.getItemCount() > 0);
}

    /**
     * Returns a new VisualPreset built from the selected one with the current control values
     * stored into it, so the preset held by the combo is not changed; returns null when nothing is
     * selected.
     */
    public VisualPreset getSelectedCopy() {
        VisualPreset result = getSelectedItem();
        if (result == null) return null;
        result = new VisualPreset(result);
        editSession.readFromControls();
        editSession.storeTo(result);
        return result;
    }

    /**
     * A null selection passes through the cast as null.
     */
    public VisualPreset getSelectedItem() {
        return (VisualPreset) pasteCombo.getSelectedItem();
    }

    public void onDispose() {
    }

    /**
     * Setup that must follow construction; the order matters because refreshItems uses
     * editSession, pasteItems and pasteSource, all set earlier in this method.
     */
    public void initialize(int startCount, int endCount, PresetList initList) {
        pasteSource = initList;
        editSession = new ApplyOptions(this, document.getSessionState());
        // For example, counts 4 and 4 give false and keep the include controls disabled, while 4
        // and 6 give true.
        modified = (startCount != endCount);
        loadItems();
        refreshItems();
        // Reloads the stored settings last, after the combo rebuild, in case a selection event
        // during the rebuild loaded a preset into the session through onItemChanged.
        editSession.loadSettings();
    }
}
