/*
 * Dialog for adding, renaming and deleting the visual presets in a PresetList; after each change
 * the JList gets a fresh model built from the PresetList. showEditor saves the current presets
 * first, so Cancel can restore that state by reloading from the store, while OK saves the edited
 * list; showEditor then returns whether OK closed the dialog. Small listener classes route button,
 * click and selection events back to the on* handlers. updateButtons enables Delete and Rename
 * only while a preset is selected, and OK starts disabled until an edit enables it.
 */
package app.visuals;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Performer;
import R.MessageDialog;
import app.dallebex.ApplyOptions;
import app.util.Utils;
import app.widgets.ScalableButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

public class PresetListEditor extends JDialog {
    private Frame parentFrame;
    private MainController host;
    private PresetList presetList;
    private Vector presets;
    /**
     * Set to true only by onOkay; showEditor resets it before showing the dialog and returns it
     * afterwards.
     */
    private boolean confirmed = false;

    private ApplyOptions settings;

    private final DefaultListModel listModel = new DefaultListModel();
    private final JList presetJList = new JList(listModel);
    private final JPanel mainPanel = new JPanel();
    private final BorderLayout mainLayout = new BorderLayout();
    private final BorderLayout contentLayout = new BorderLayout();
    private final JPanel northPanel = new JPanel();
    private final JPanel southPanel = new JPanel();
    private final JPanel eastPanel = new JPanel();
    private final JPanel westPanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final JScrollPane listScrollPane = new JScrollPane();
    private final BorderLayout centerLayout = new BorderLayout();
    private final ScalableButton deleteButton = new ScalableButton();
    private final ScalableButton newButton = new ScalableButton();
    private final VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
    private final JPanel buttonBar = new JPanel();
    private final ScalableButton cancelButton = new ScalableButton();
    private final ScalableButton okButton = new ScalableButton();
    private final BorderLayout southLayout = new BorderLayout();
    private final ScalableButton renameButton = new ScalableButton();
    /**
     * Leaves a 10-pixel gap below the list; it is applied to the center panel.
     */
    private final Border emptyBorder = BorderFactory.createEmptyBorder(0, 0, 10, 0);

    //Construct the dialog
    public PresetListEditor(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        // Any exception while building the layout is printed rather than thrown, so construction
        // still returns a dialog.
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            jbInit();
            DisplayUtil.centerDialog(this);
            Utils.installButtons(
                    getRootPane(),
                    okButton,
                    cancelButton
            );
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default constructor
     */
    public PresetListEditor() {
        // Not modal, with a new Frame as owner; host, presetList and settings stay unset here.
        this(new Frame(), "", false);
    }

    public PresetListEditor(MainController host,
                            PresetList presetList,
                            Vector presets,
                            ApplyOptions settings) {
        // Chaining to the frame constructor builds the layout first, so the fields and colours
        // below are set on finished components.
        this(DisplayUtil.getMainFrame(),
             LocalizedStrings.getString(
                "visualsEditor.PresetListEditor.0"),
                true);

        this.parentFrame = DisplayUtil.getMainFrame();
        this.host = host;
        this.presetList = presetList;
        this.presets = presets;
        this.settings = settings;

        // These backgrounds replace the pink and orange set in jbInit, because jbInit has already
        // run in the chained constructor.
        mainPanel.setBackground(DisplayUtil.getBackgroundColor());
        southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());

        okButton.setEnabled(false);
        // Replaces the empty listModel with one built from the PresetList, so the list shows the
        // current presets.
        presetJList.setModel(presetList.toListModel());

        updateButtons();
    }

    //Component initialization
    private void jbInit() {
        // On macOS the dialog is kept above other windows.
        if (Utils.isMac()) {
            setAlwaysOnTop(true);
        }
        this.setSize(new Dimension(400, 400));
        mainPanel.setLayout(mainLayout);
        this.getContentPane().setLayout(contentLayout);
        centerPanel.setLayout(centerLayout);
        deleteButton.setText(LocalizedStrings.getString(
                "visualsEditor.PresetListEditor.6"));
        deleteButton.addActionListener(new DeleteListener(this));
        newButton.setText(LocalizedStrings.getString(
                "visualsEditor.PresetListEditor.4"));
        newButton.addActionListener(new NewPresetListener(this));
        eastPanel.setLayout(buttonLayout);
        // Minimum, maximum and preferred sizes are equal, so the layout can't stretch or shrink
        // the button.
        cancelButton.setMaximumSize(new Dimension(100, 23));
        cancelButton.setMinimumSize(new Dimension(100, 23));
        cancelButton.setPreferredSize(new Dimension(100, 23));
        cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
        cancelButton.addActionListener(new CancelListener(this));
        // OK stays disabled until an add, delete or rename enables it.
        okButton.setEnabled(false);
        okButton.setMaximumSize(new Dimension(100, 23));
        okButton.setMinimumSize(new Dimension(100, 23));
        okButton.setPreferredSize(new Dimension(100, 23));
        okButton.setText(LocalizedStrings.getString("common.Okay"));
        okButton.addActionListener(new OkListener(this));
        southPanel.setLayout(southLayout);
        presetJList.addListSelectionListener(new SelectionListener(this));
        presetJList.setFont(new Font("Monospaced", Font.PLAIN, 11));
        // Single selection, so getSelectedValue names the one preset that Rename and Delete act
        // on.
        presetJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        presetJList.addMouseListener(new PresetMouseListener(this));
        renameButton.setText(LocalizedStrings.getString(
                                "visualsEditor.PresetListEditor.5"));
        renameButton.addActionListener(new RenameListener(this));
        southPanel.setBackground(Color.orange);
        southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        buttonBar.setOpaque(true);
        mainPanel.setBackground(Color.pink);
        eastPanel.setOpaque(true);
        northPanel.setOpaque(true);
        westPanel.setOpaque(true);
        centerPanel.setBorder(emptyBorder);
        centerPanel.setOpaque(true);
        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        mainPanel.add(northPanel, BorderLayout.NORTH);
        mainPanel.add(southPanel, BorderLayout.SOUTH);
        buttonBar.add(okButton, null);
        buttonBar.add(cancelButton, null);
        mainPanel.add(eastPanel, BorderLayout.EAST);
        eastPanel.add(newButton, null);
        eastPanel.add(renameButton, null);
        eastPanel.add(deleteButton, null);
        mainPanel.add(westPanel, BorderLayout.WEST);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        centerPanel.add(listScrollPane, BorderLayout.CENTER);
        listScrollPane.getViewport().add(presetJList, null);
        southPanel.add(buttonBar, BorderLayout.EAST);
    }

    /**
     * Returns null when nothing is selected.
     */
    private String getSelectedPresetName() {
        VisualPreset selected = (VisualPreset) presetJList.getSelectedValue();
        if (selected == null)return null;
        return selected.name;
    }

    private void updateButtons() {

        // -1 means no row is selected.
        int index = presetJList.getSelectedIndex();
        deleteButton.setEnabled(index != -1);
        renameButton.setEnabled(index != -1);

        // Both variables read the same current item, so New is enabled when there is a current
        // performer or when collectValues returns a non-null vector.
        Performer selectedPerformer = host.getLayoutState().getCurrentItem();
        Performer currentPerformer = host.getLayoutState().getCurrentItem();

        Vector ref = host.getRangeWorker().collectValues(currentPerformer);

        newButton.setEnabled(currentPerformer != null | selectedPerformer != null | ref != null);
    }

    void onPresetClicked(MouseEvent e) {

        updateButtons();

    }

    void onSelectionChanged(ListSelectionEvent e) {
        updateButtons();
    }

    void onNewPreset(ActionEvent e) {
        // The dialog gets the editor's presets vector; if it is cancelled, nothing changes.
        NewPresetDialog npd = new NewPresetDialog(host, presets);
        if (!npd.showDialog()) {
            return;
        }

        // The chosen preset is copied, then given the dialog's title and the current apply
        // options. invertSequence and the three accessory flags are not set below, so they keep
        // the source preset's values.
        VisualPreset vp = new VisualPreset(npd.getSelectedPreset());
        vp.name = npd.getTitle();
        vp.uniform = settings.applyUniformChanges;
        vp.hat = settings.applyHatChanges;
        vp.equipment = settings.applyEquipmentChanges;
        vp.equipmentMoves = settings.applyEquipmentMoves;
        vp.bodyMoves = settings.applyBodyMoves;
        vp.facing = settings.applyFacingChanges;
        vp.holding = settings.applyHoldingChanges;
        vp.marching = settings.applyMarchingChanges;
        vp.sequence = settings.sequence;
        // A name already taken (ignoring case) makes addPreset reject the copy. The model is
        // rebuilt either way, so the list shows only presets actually added, and setSelectedValue
        // then finds nothing to select.
        presetList.addPreset(vp);
        okButton.setEnabled(true);
        presetJList.setModel(presetList.toListModel());
        presetJList.setSelectedValue(vp, true);
    }

    final void onDelete(ActionEvent e) {

        // The prompt shows the selected name in brackets; any answer but OK leaves the list as it
        // is.
        if (MessageDialog.showOkCancel(parentFrame, LocalizedStrings.getString(
                "visualsEditor.PresetListEditor.1")
                                       + " ["
                                       + getSelectedPresetName() + "]?",
                                       LocalizedStrings.getString(
                                               "visualsEditor.PresetListEditor.2"),
                1)
            != JOptionPane.OK_OPTION) {
            return;
        }

        // Removes by name, ignoring case; if no preset matches, the handler returns before OK is
        // enabled.
        if (!presetList.removePreset(getSelectedPresetName())) {
            return;
        }

        okButton.setEnabled(true);
        presetJList.setModel(presetList.toListModel());
    }

    final void onRename(ActionEvent e) {
        VisualPreset preset = (VisualPreset) presetJList.getSelectedValue();

        String title = MessageDialog.showInputWithValue(parentFrame,
              LocalizedStrings.getString(
               "visualsEditor.PresetListEditor.3"), preset.name);

        // A null or empty reply leaves the name unchanged.
        if (Utils.isNullOrEmpty(title)) {
            return;
        }

        // The name is changed in place; the new sections are only written when saveAll runs on OK.
        preset.name = title;
        // A new model makes the list show the new name, because each preset is shown through
        // toString, which returns its name.
        presetJList.setModel(presetList.toListModel());
        okButton.setEnabled(true);
    }

    final void onCancel(ActionEvent e) {
        confirmed = false;
        // Reloading from the store drops every add, rename and delete made since showEditor last
        // saved.
        presetList.reload();
        this.setVisible(false);
    }

    final void onOkay(ActionEvent e) {
        confirmed = true;
        // saveAll clears and rewrites every preset section, so deletions and renames reach the
        // store.
        presetList.saveAll();
        this.setVisible(false);
    }

    public VisualPreset getSelectedPreset() {
        return (VisualPreset) presetJList.getSelectedValue();
    }

    /**
     * Saving first makes the store match the in-memory list, so a later Cancel reloads exactly
     * this state. When the dialog is modal, setVisible blocks until a handler hides it, so
     * confirmed holds the result when it is returned.
     */
    public boolean showEditor() {
        confirmed = false;
        presetList.saveAll();
        updateButtons();
        this.setVisible(true);
        return confirmed;
    }
}
