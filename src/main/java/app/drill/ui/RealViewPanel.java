/*
 * Edits a drill's real-view settings (venue, sky, ground, surface and satellite images, performer
 * visuals and texture entries) in a Swing panel. The two-argument constructor reads the current
 * values from the Drill and from the perspective viewport's AppContext into the controls. The
 * small listener classes in this package send button and combo events back to the on... methods or
 * set the dirty flag. Picker handlers only change the text fields; saveToRecord copies those
 * fields into the Drill, and only while dirty is set. onApply stores the choices in the session's
 * ViewPreferences as defaults for new drills and updates this drill's settings.
 */
package app.drill.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;

import R.MessageDialog;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.dialogs2.DefaultVisualsPanel;
import app.dialogs2.TextureMapPanel;
import app.lordevik.LordeVikManager;
import app.drill.Drill;
import app.drill.PerformerVisuals;
import app.widgets.StringComboBox;
import realview.AppContext;
import realview.IdList;
import realview.Sky;
import realview.SkyList;
import realview.Venue;
import realview.VenueList;
import render3d.MainPanelManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class RealViewPanel extends JPanel {
    /**
     * Model manager taken from the controller; here it is used only to reach the perspective
     * view's AppContext.
     */
    private MainPanelManager drill;
    private MainController context;
    /**
     * The drill being edited; it stays null with the no-argument constructor, so the handlers and
     * saveToRecord rely on the two-argument one.
     */
    private Drill drillRecord = null;
    /**
     * Package-private so the sky and venue listeners can set it; the picker handlers set it too,
     * and saveToRecord writes surface, ground, venue, sky and satellite only while it is true.
     */
    boolean dirty = false;
    private DefaultVisualsPanel bodyEditor;
    private final JButton applyButton = new JButton();
    private final JPanel detailsPanel = new JPanel();
    private final VerticalFlowLayout detailsLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout bodyLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout contentLayout = new VerticalFlowLayout();
    private final JRadioButton radioOff = new JRadioButton();
    private final JRadioButton radioOn = new JRadioButton();
    private ButtonGroup modeGroup = new ButtonGroup();
    private final StringComboBox venueCombo = new StringComboBox();
    private final StringComboBox skyCombo = new StringComboBox();
    private final JButton surfaceButton = new JButton();
    private final JButton satelliteButton = new JButton();
    private final JButton groundButton = new JButton();
    private final Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.white, new Color(168, 168, 168));
    private final TitledBorder generalBorder = new TitledBorder(etchedBorder, LocalizedStrings.getString("drill.PnlRealView.0"));
    private final Border bodyEtchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.white, new Color(168, 168, 168));
    private final TitledBorder bodyBorder = new TitledBorder(bodyEtchedBorder, LocalizedStrings.getString("drill.PnlRealView.1"));
    private final Border detailsEtchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.white, new Color(168, 168, 168));
    private final TitledBorder detailsBorder = new TitledBorder(detailsEtchedBorder, new StringBuilder().append(LocalizedStrings.getString("drill.PnlRealView.2")).append("**").toString());
    private final JPanel bodyPanel = new JPanel();
    private final JTextField surfaceField = new JTextField();
    private final JLabel noteLabel = new JLabel();
    private final JTextField satelliteField = new JTextField();

    private TextureMapPanel viewSelector;
    private final JLabel hintLabel = new JLabel();
    private final JPanel bodyWrapper = new JPanel();
    private final JPanel buttonPanel = new JPanel();
    private final JPanel detailsHolder = new JPanel();
    private final JPanel venuePanel = new JPanel();
    private final JLabel venueLabel = new JLabel();
    private final JLabel surfaceLabel = new JLabel();
    private final JPanel surfaceRow = new JPanel();
    private final JLabel satelliteRowLabel = new JLabel();
    private final JPanel satelliteRow = new JPanel();
    private final JPanel skyRow = new JPanel();
    private final JPanel groundRow = new JPanel();
    private final JLabel skyLabel = new JLabel();
    private final JLabel groundLabel = new JLabel();
    private final JTextField groundField = new JTextField();
    /**
     * Display scale passed to TextureMapPanel and DefaultVisualsPanel; it stays 1.0 unless the
     * two-argument constructor replaces it with DisplayUtil.limitScale(2.5F).
     */
    private float scale = 1.0F;

    /**
     * Lays out the controls without a drill or controller; any exception is printed rather than
     * thrown.
     */
    public RealViewPanel() {
        try {
            initComponents();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the drill into the controls. Both sub-panels are created before initComponents, which
     * places bodyEditor and sets a warning on it. Exceptions anywhere are printed, which can leave
     * the panel partly filled.
     */
    public RealViewPanel(MainController mc, Drill sheet) {
        try {
            context = mc;
            drillRecord = sheet;
            drill = context.getModel();
            scale = DisplayUtil.limitScale(2.5F);
            AppContext rvc = drill.getPerspectiveView().getViewport();
            viewSelector = new TextureMapPanel(mc, sheet, rvc, scale);
            bodyEditor = new DefaultVisualsPanel(mc, rvc, scale);
            initComponents();
            viewSelector.setup(mc, sheet, rvc);
            bodyEditor.applySettings(sheet.getPrintOptions());
            // Set after initComponents, so this warning comes after the one set there.
            bodyEditor.showWarning(LocalizedStrings.getString("drill.PnlRealView.3"));
            // The two radio buttons mirror the drill's flag, and the texture selector can be
            // edited only while that flag is set.
            radioOff.setSelected(!sheet.isMFlag());
            radioOn.setSelected(sheet.isMFlag());
            viewSelector.setEditable(sheet.isMFlag());
            // Each optional text value shows as an empty field when absent; saveToRecord later
            // treats an empty field as a request to clear it.
            if (sheet.getRealViewSettings().hasSatellite()) {
                satelliteField.setText(sheet.getRealViewSettings().getSatellite());
            } else {
                satelliteField.setText("");
            }
            if (sheet.getRealViewSettings().hasSource()) {
                surfaceField.setText(sheet.getRealViewSettings().getSource());
            } else {
                surfaceField.setText("");
            }
            if (sheet.getRealViewSettings().hasGround()) {
                groundField.setText(sheet.getRealViewSettings().getGround());
            } else {
                groundField.setText("");
            }
            VenueList vList = rvc.getVenues();
            // Every venue of the viewport is listed, in the order the list yields them.
            for (Venue dv : vList) {
                venueCombo.addItem(dv);
            }
            if (sheet.getRealViewSettings().hasVenue()) {
                int item = sheet.getRealViewSettings().getVenue();
                // The stored id is looked up by venue id; no match leaves no selection.
                venueCombo.setSelectedItem(vList.findById(item));
            } else {
                // With no stored venue the combo starts with no selection, so getVenueId returns
                // -1 until the user picks one.
                venueCombo.setSelectedItem(null);
            }
            SkyList sizes = rvc.getSkies();
            for (Sky ds : sizes) {
                skyCombo.addItem(ds);
            }
            if (sheet.getRealViewSettings().hasSkyLevel()) {
                int item = sheet.getRealViewSettings().getSkyLevel();
                // Looked up by sky id, as for venues.
                skyCombo.setSelectedItem(sizes.findById(item));
            } else {
                skyCombo.setSelectedItem(null);
            }
            // Reset after loading, because the combo listeners registered in initComponents can
            // mark the panel dirty while items are added and selected above.
            dirty = false;
            LordeVikManager tmm = mc.getLordeVikManager();
            // Editing is allowed when this user is the owner or no session is active. Otherwise
            // the combos and buttons are disabled, while the radio buttons and the body editor
            // keep their state.
            setControlsEnabled(tmm.isOwner() || !tmm.isSessionActive());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets fonts, texts and listeners, then nests the panels vertically: the details rows (venue,
     * sky, ground, surface, note, satellite), the body editor, and the apply button. bodyEditor
     * must already exist, because it is added to bodyWrapper and given a warning here.
     */
    private void initComponents() {
        detailsLayout.setHgap(0);
        detailsLayout.setVgap(0);
        bodyLayout.setVgap(10);
        bodyLayout.setHgap(0);
        generalBorder.setTitleFont(DisplayUtil.boldFont(11));
        bodyBorder.setTitleFont(DisplayUtil.boldFont(11));
        detailsBorder.setTitleFont(DisplayUtil.boldFont(11));
        modeGroup.add(radioOff);
        modeGroup.add(radioOn);
        applyButton.setFont(DisplayUtil.plainFont(11));
        applyButton.setText(LocalizedStrings.getString("drill.PnlRealView.17"));
        // Each listener only holds this panel and calls back into it, or sets dirty.
        applyButton.addActionListener(new ApplyListener(this));
        surfaceButton.setFocusPainted(false);
        surfaceButton.setFont(DisplayUtil.plainFont(11));
        surfaceButton.setText(LocalizedStrings.getString("drill.PnlRealView.21"));
        surfaceButton.addActionListener(new SurfaceListener(this));
        groundButton.setFont(DisplayUtil.plainFont(11));
        // The three picker buttons share one label text.
        groundButton.setText(LocalizedStrings.getString("drill.PnlRealView.21"));
        groundButton.addActionListener(new GroundListener(this));
        satelliteButton.setFocusPainted(false);
        satelliteButton.setFont(DisplayUtil.plainFont(11));
        satelliteButton.setText(LocalizedStrings.getString("drill.PnlRealView.21"));
        satelliteButton.addActionListener(new SatelliteListener(this));

        skyCombo.setFont(DisplayUtil.plainFont(11));
        skyCombo.addActionListener(new SkyChangeListener(this));

        venueCombo.setFont(DisplayUtil.plainFont(11));
        venueCombo.addActionListener(new VenueChangeListener(this));
        groundField.setEditable(false);
        groundField.setFont(DisplayUtil.plainFont(11));
        satelliteField.setFont(DisplayUtil.plainFont(11));
        satelliteField.setEditable(false);
        surfaceField.setFont(DisplayUtil.plainFont(11));
        surfaceField.setEditable(false);
        noteLabel.setFont(DisplayUtil.italicFont(11));
        noteLabel.setText(LocalizedStrings.getString("drill.PnlRealView.23"));
        // Every row label gets the same scaled preferred width of 100, so the fields in the rows
        // line up.
        skyLabel.setPreferredSize(DisplayUtil.scaleDimension(100, 0));
        skyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        skyLabel.setFont(DisplayUtil.plainFont(11));
        skyLabel.setText(LocalizedStrings.getString("drill.PnlRealView.48"));
        satelliteRowLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        satelliteRowLabel.setPreferredSize(DisplayUtil.scaleDimension(100, 0));
        satelliteRowLabel.setFont(DisplayUtil.plainFont(11));
        satelliteRowLabel.setText(new StringBuilder().append(LocalizedStrings.getString("drill.PnlRealView.11")).append(": ").toString());
        surfaceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        surfaceLabel.setPreferredSize(DisplayUtil.scaleDimension(100, 0));
        surfaceLabel.setFont(DisplayUtil.plainFont(11));
        surfaceLabel.setText(LocalizedStrings.getString("drill.PnlRealView.28"));
        groundLabel.setPreferredSize(DisplayUtil.scaleDimension(100, 0));
        groundLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        groundLabel.setFont(DisplayUtil.plainFont(11));
        groundLabel.setText(LocalizedStrings.getString("drill.PnlRealView.49"));
        venueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        venueLabel.setPreferredSize(DisplayUtil.scaleDimension(100, 0));
        venueLabel.setFont(DisplayUtil.plainFont(11));
        venueLabel.setText(LocalizedStrings.getString("drill.PnlRealView.25"));
        buttonPanel.setOpaque(true);
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.add(applyButton, BorderLayout.EAST);
        bodyEditor.showWarning(LocalizedStrings.getString("drill.PnlRealView.15"));
        bodyWrapper.setOpaque(true);
        bodyWrapper.setLayout(new BorderLayout());
        bodyWrapper.setBorder(bodyBorder);
        bodyWrapper.add(bodyEditor);
        venuePanel.setOpaque(true);
        venuePanel.setLayout(new BorderLayout());
        venuePanel.add(venueLabel, BorderLayout.WEST);
        venuePanel.add(venueCombo);
        surfaceRow.setLayout(new BoxLayout(surfaceRow, BoxLayout.X_AXIS));
        surfaceRow.setOpaque(true);
        surfaceRow.add(surfaceLabel);
        surfaceRow.add(surfaceField);
        surfaceRow.add(surfaceButton);
        satelliteRow.setLayout(new BoxLayout(satelliteRow, BoxLayout.X_AXIS));
        satelliteRow.setOpaque(true);
        satelliteRow.add(satelliteRowLabel);
        satelliteRow.add(satelliteField);
        satelliteRow.add(satelliteButton);
        skyRow.setLayout(new BoxLayout(skyRow, BoxLayout.X_AXIS));
        skyRow.setOpaque(true);
        skyRow.add(skyLabel);
        skyRow.add(skyCombo);
        groundRow.setLayout(new BoxLayout(groundRow, BoxLayout.X_AXIS));
        groundRow.setOpaque(true);
        groundRow.add(groundLabel);
        groundRow.add(groundField);
        groundRow.add(groundButton);
        detailsPanel.setLayout(contentLayout);
        detailsPanel.setBorder(detailsBorder);
        detailsPanel.setOpaque(true);
        detailsPanel.add(venuePanel);
        detailsPanel.add(skyRow);
        detailsPanel.add(groundRow);
        detailsPanel.add(surfaceRow);
        detailsPanel.add(noteLabel);
        detailsPanel.add(satelliteRow);
        // Requests a scaled height of 220 for the details area.
        detailsHolder.setPreferredSize(DisplayUtil.scaleDimension(0, 220));
        detailsHolder.setBorder(new EmptyBorder(5, 0, 10, 0));
        detailsHolder.setLayout(new BorderLayout());
        detailsHolder.setOpaque(true);
        detailsHolder.add(detailsPanel);
        bodyPanel.setBorder(new EmptyBorder(5, 0, 10, 0));
        bodyPanel.setLayout(bodyLayout);
        bodyPanel.setOpaque(true);
        bodyPanel.add(bodyWrapper);
        setBackground(DisplayUtil.getBackgroundColor());
        setLayout(new VerticalFlowLayout());
        add(detailsHolder);
        add(bodyPanel);
        add(buttonPanel);
    }

    /**
     * Toggles only the two combos and the four buttons; the text fields are read-only and change
     * only through the pickers.
     */
    private void setControlsEnabled(boolean ven) {
        venueCombo.setEnabled(ven);
        skyCombo.setEnabled(ven);
        surfaceButton.setEnabled(ven);
        groundButton.setEnabled(ven);
        satelliteButton.setEnabled(ven);
        applyButton.setEnabled(ven);
    }

    /**
     * Returns true at once when the drill has no sheet info. Otherwise it asks OK/Cancel: OK
     * reloads the drill in the board view and returns true, while Cancel returns false so that
     * saveToRecord skips the texture entries.
     */
    private boolean canLeave() {
        if (!drillRecord.hasSheetInfo()) {
            return true;
        }
        new MessageDialog(DisplayUtil.getMainFrame());
        if (MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PnlRealView.29"), LocalizedStrings.getString("drill.PnlRealView.30"), 1) == JOptionPane.OK_OPTION) {
            context.getBoardView().reloadDrill(drillRecord);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns -1 when nothing is selected, otherwise the selected Venue's id. For example, no
     * stored venue and no pick give -1, which onApply stores under "Venue".
     */
    private int getVenueId() {
        return venueCombo.getSelectedIndex() == -1 ? -1 : ((Venue) venueCombo.getSelectedItem()).getId();
    }

    /**
     * Same rule for the sky, using getSkyId.
     */
    private int getSkyId() {
        return skyCombo.getSelectedIndex() == -1 ? -1 : ((Sky) skyCombo.getSelectedItem()).getSkyId();
    }

    /**
     * Runs only after Yes in the confirm dialog. It saves the body editor's visuals and the view
     * entries as new-drill defaults, rebuilds this drill's settings from the preferences, and sets
     * its venue right away; the other real-view values go only to the preferences here.
     */
    void onApply(ActionEvent e) {
        if (MessageDialog.showConfirm(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PnlRealView.31"), LocalizedStrings.getString("drill.PnlRealView.32"), 1, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        ViewPreferences prefs = context.getSessionState();
        PerformerVisuals buf = bodyEditor.getSettings();
        // Each visual setting is stored under its own key for drills created later.
        prefs.setNewDrillInt("BodyType", buf.getBodyTypeId());
        prefs.setNewDrillInt("HatType", buf.getHatType());
        prefs.setNewDrillInt("EquipmentGroup", buf.getEquipmentGroup());
        prefs.setNewDrillInt("EquipmentType", buf.getEquipmentType());
        prefs.setNewDrillInt("WalkStyle", buf.getWalkStyle());
        prefs.setNewDrillInt("StandStyle", buf.getStandStyle());
        prefs.setNewDrillInt("FaceStyle", buf.getFaceStyle());
        prefs.setNewDrillFloat("FaceAngle", buf.getFaceAngle());
        prefs.applyRealViewSettings(viewSelector.getEntries());
        drillRecord.setSettings(prefs.buildDrillSettings());
        drillRecord.clearNotes();
        // The venue is written to the drill here even when dirty is false; an empty selection
        // clears it.
        if (venueCombo.getSelectedIndex() == -1) {
            drillRecord.getRealViewSettings().clearVenue();
        } else {
            drillRecord.getRealViewSettings().setVenue(((Venue) venueCombo.getSelectedItem()).getId());
        }
        // The preference values use -1 for no venue or no sky, and the empty string for no image.
        prefs.setNewDrillInt("Venue", getVenueId());
        prefs.setNewDrillInt("Sky", getSkyId());
        prefs.setNewDrillString("Ground", groundField.getText());
        prefs.setNewDrillString("Surface", surfaceField.getText());
        prefs.setNewDrillString("SatelliteView", satelliteField.getText());
        prefs.shouldAskUpdate();
        // The file check below runs only when the texture entries were changed.
        if (!viewSelector.isModified()) {
            return;
        }
        // Looks up the textures whose files are not in the profile's fabric folder; with none there
        // is nothing to ask.
        IdList otherSheets = viewSelector.getEntries().filterMissingUnder(context.getProfile().getFabricDir());
        // When no texture file lies outside the fabric folder, there is no prompt.
        if (otherSheets.isEmpty()) {
            return;
        }
        // The prompt lists the affected files through getFileListText.
        if (MessageDialog.showConfirm(DisplayUtil.getMainFrame(), new StringBuilder().append(LocalizedStrings.getString("drill.PnlRealView.41")).append(LocalizedStrings.getString("drill.PnlRealView.42")).append(otherSheets.getFileListText()).append("\n\n").append(LocalizedStrings.getString("drill.PnlRealView.44")).toString(), LocalizedStrings.getString("drill.PnlRealView.45"), 1, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
            // On confirmation those texture files are moved into the fabric folder.
            otherSheets.relocateFiles(context.getProfile().getFabricDir());
        }
    }

    /**
     * Opens the surface picker on the drill's stored source, not on the field's current text. A
     * confirmed pick fills the field; a cancel when the drill had a source offers to clear it, and
     * OK empties the field. Either change sets dirty, and the drill itself changes only in
     * saveToRecord.
     */
    final void onSurfaceSelect(ActionEvent e) {
        PickSurfaceDialog2 selector = new PickSurfaceDialog2(context);
        boolean had = drillRecord.getRealViewSettings().hasSource();
        selector.showDialog(drillRecord.getRealViewSettings().getSource());
        if (selector.isConfirmed()) {
            surfaceField.setText(selector.getSelectedPath());
            dirty = true;
        } else if (had) {
            if (MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PnlRealView.46"), LocalizedStrings.getString("drill.PnlRealView.47"), 1) == JOptionPane.OK_OPTION) {
                surfaceField.setText("");
                dirty = true;
            }
        }
    }

    /**
     * Same flow for the satellite image, using PickSurfaceDialog and its surface name.
     */
    final void onSatelliteSelect(ActionEvent e) {
        PickSurfaceDialog selector = new PickSurfaceDialog(context);
        boolean had = drillRecord.getRealViewSettings().hasSatellite();
        selector.showFor(drillRecord.getRealViewSettings().getSatellite());
        if (selector.isConfirmed()) {
            satelliteField.setText(selector.getSurfaceName());
            dirty = true;
        } else if (had) {
            if (MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PnlRealView.46"), LocalizedStrings.getString("drill.PnlRealView.47"), 1) == JOptionPane.OK_OPTION) {
                satelliteField.setText("");
                dirty = true;
            }
        }
    }

    /**
     * Same flow for the ground image, with its own text in the clear prompt.
     */
    final void onGroundSelect(ActionEvent e) {
        PickGroundDialog selector = new PickGroundDialog(context);
        boolean had = drillRecord.getRealViewSettings().hasGround();
        selector.chooseGround(drillRecord.getRealViewSettings().getGround());
        if (selector.isAccepted()) {
            groundField.setText(selector.getSelectedPath());
            dirty = true;
        } else if (had) {
            if (MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.PnlRealView.46"), LocalizedStrings.getString("drill.PnlRealView.50"), 1) == JOptionPane.OK_OPTION) {
                groundField.setText("");
                dirty = true;
            }
        }
    }

    /**
     * Copies the panel into the drill. Performer visuals are always written; texture entries are
     * written only if changed and canLeave agrees; the flag always follows the On radio button.
     */
    void saveToRecord() {
        drillRecord.setPerformerVisuals(bodyEditor.getSettings());
        if (viewSelector.isModified() && canLeave()) {
            // Passes true unless the Off radio button is selected.
            drillRecord.applyEntries(viewSelector.getEntries(), !radioOff.isSelected());
        }
        drillRecord.setMFlag(radioOn.isSelected());
        // The real-view values are rewritten only when dirty. An empty field or empty combo
        // selection clears the stored value; for example, an emptied ground field calls
        // clearGround.
        if (dirty) {
            if (surfaceField.getText().length() == 0) {
                drillRecord.getRealViewSettings().clearSource();
            } else {
                drillRecord.getRealViewSettings().setSource(surfaceField.getText());
            }
            if (groundField.getText().length() == 0) {
                drillRecord.getRealViewSettings().clearGround();
            } else {
                drillRecord.getRealViewSettings().setGround(groundField.getText());
            }
            if (venueCombo.getSelectedIndex() == -1) {
                drillRecord.getRealViewSettings().clearVenue();
            } else {
                drillRecord.getRealViewSettings().setVenue(((Venue) venueCombo.getSelectedItem()).getId());
            }
            if (skyCombo.getSelectedIndex() == -1) {
                drillRecord.getRealViewSettings().clearSkyLevel();
            } else {
                drillRecord.getRealViewSettings().setSkyLevel(((Sky) skyCombo.getSelectedItem()).getSkyId());
            }
            if (satelliteField.getText().length() == 0) {
                drillRecord.getRealViewSettings().clearSatellite();
            } else {
                drillRecord.getRealViewSettings().setSatellite(satelliteField.getText());
            }
            // Fired only inside this branch, so a save with no edits to these values raises no
            // structure change.
            drillRecord.fireStructureChanged();
        }
    }
}
