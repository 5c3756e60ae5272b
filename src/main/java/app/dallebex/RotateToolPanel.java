/*
 * Builds the rotate tool's options panel: an angle field, two mirror-direction buttons,
 * show-symbols, mirror-center and dim-others buttons, plus align and reset buttons with an action
 * bar. The angle is displayed in degrees and truncated toward one decimal place. The host sets it
 * through setAngleRadians or setAngleDegrees, except while a key in the field is being handled.
 * Mirror mode is derived from which mirror button is checked and only changes while
 * setMirrorEnabled has switched mirroring on. The click handlers log "MirrorRotate" then "Mirror"
 * to the host so it can react.
 */
package app.dallebex;

import R.MenuItemButton;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.ArrowKeyPanel;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.ToolHost;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

/**
 * Panel that displays options specific to the rotate tool.
 */
@SuppressWarnings("serial")
public class RotateToolPanel extends ToolPanelBase {
    /**
     * These mode values are instance constants, not static, so other code reads them through a
     * panel reference; getMirrorMode returns one of these three.
     */
    public final int MIRROR_NONE = 0;
    public final int MIRROR_SAME = 1;
    public final int MIRROR_OPPOSITE = 2;

    /**
     * The host supplies the controller, profile and session state at construction and receives
     * every event this panel logs.
     */
    ToolHost owner;

    private ActionBar buttonBar;

    /**
     * True only while onAngleKey is logging "Angle"; the angle setters skip their update then, so
     * a host reacting to that event cannot overwrite the text being typed.
     */
    private boolean updatingAngle = false;

    /**
     * Not set by the user directly: updateMirrorState recomputes it from the buttons' checked
     * state, and both reset and disabling mirroring force it to MIRROR_NONE.
     */
    private int mirrorMode = 0;
    /**
     * Gates both mirror-click handlers; it stays false until setMirrorEnabled(true), so clicks
     * before then change nothing and log nothing.
     */
    private boolean mirrorActive = false;

    private final ScaledLabel sameLabel = new ScaledLabel();
    private final ScaledLabel oppositeLabel = new ScaledLabel();
    private final ScaledLabel centerLabel = new ScaledLabel();

    private MenuItemButton sameRotateButton;
    private MenuItemButton oppositeRotateButton;

    private final ScaledToggleButton resetButton = new ScaledToggleButton();
    private final ArrowKeyPanel angleField = new ArrowKeyPanel();
    final ScaledButton showSymbolsBox = new ScaledButton();
    final ScaledButton mirrorCenterBox = new ScaledButton();
    final ScaledButton dimOthersBox = new ScaledButton();
    private final ScaledToggleButton alignButton = new ScaledToggleButton();

    private final SizedPanel anglePanel = new SizedPanel();
    private final SizedPanel rotateIconPanel = new SizedPanel();
    private final SizedPanel eastButtonPanel = new SizedPanel();
    private final SizedPanel centerPanel = new SizedPanel();
    private final SizedPanel mirrorPanel = new SizedPanel();
    private final SizedPanel mainPanel = new SizedPanel();
    private final SizedPanel bottomPanel = new SizedPanel();
    private final SizedPanel leftPanel = new SizedPanel();

    /**
     * This is the unscaled design size; buildUi passes it through DisplayUtil.scaleDimension
     * before sizing the panel.
     */
    private int panelWidth = 270;
    private int panelHeight = 95;

    /**
     * Creates a new instance of the options panel.
     * 
     * @param owner
     *            the UI instance that owns this panel
     */
    public RotateToolPanel(ToolHost owner) {
        super();

        // The host is stored and the icon buttons are created before buildUi, because buildUi
        // wires and lays out those buttons. Any exception is printed and swallowed, so the panel
        // is left only as far built as it got.
        try {
            this.owner = owner;
            buttonBar = new ActionBar(owner);
            // The dark-theme variant of each icon is chosen when DisplayUtil reports a dark theme;
            // the path is resolved through the controller's profile.
            sameRotateButton = new MenuItemButton(owner.getController().getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "rotateSame.dark.png" : "rotateSame.png"));
            oppositeRotateButton = new MenuItemButton(owner.getController().getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "rotateOpp.dark.png" : "rotateOpp.png"));
            buildUi();

            // Initial toggle states come from session preferences, defaulting to false when
            // nothing is stored.
            showSymbolsBox.setSelected(owner.getController().getSessionState()
                            .isControlPanelEnabled("AllTools", "ShowSymbols", false));
            mirrorCenterBox.setSelected(owner.getController().getSessionState()
                            .isControlPanelEnabled("PushTool", "MirrorCenterPoints", false));
            // the stored preference is read, but the box always starts cleared
            dimOthersBox.setSelected(owner.getController().getSessionState()
                            .isControlPanelEnabled("AllTools", "DimOthers", false) && false);
            // Dim-others starts disabled here, and nothing in this class enables it again.
            dimOthersBox.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the localized command name for this tool; it does not depend on the current
     * settings.
     */
    @Override
    public String getCommandName() {
        return LocalizedStrings
                        .getString("toolPanelCommandToString.14");
    }

    /**
     * Lays out the options in three parts. A center column holds the angle row, the mirror icon
     * row and dim-others. A side column holds show-symbols and mirror-center. A bottom strip has
     * the action bar on the left, with align and reset stacked on the right.
     */
    private void buildUi() {
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        setOpaque(true);
        setSize(new Dimension(DisplayUtil.scaleDimension(panelWidth,
                        panelHeight)));

        sameLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        sameLabel.setText(LocalizedStrings
                        .getString("dalleBex.RotateToolPanel.4"));
        sameLabel.setWidth(50);

        oppositeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        oppositeLabel.setText(LocalizedStrings
                        .getString("dalleBex.RotateToolPanel.5"));
        oppositeLabel.setWidth(50);

        buttonBar.addActionListener(new ShowSymbolsAction2(this));
        sameRotateButton.setSize(new Dimension(18, 18));
        sameRotateButton.addMouseListener(new GateRotationMouseAction(this));

        oppositeRotateButton.setSize(new Dimension(18, 18));
        oppositeRotateButton.addMouseListener(new MirrorCenterMouseAction(
                        this));

        resetButton.setText(LocalizedStrings
                        .getString("dalleBex.RotateToolPanel.8"));
        resetButton.setFixedWidth(110);
        resetButton.addActionListener(new RevertAction2(this));
        // The field starts at 0 degrees.
        angleField.setValue(0.0);
        angleField.setWidth(40);
        angleField.addMouseListener(new GateRotationClickAction(this));
        angleField.addKeyListener(new GateKeyAction(this));
        centerLabel.setText(LocalizedStrings
                        .getString("dalleBex.RotateToolPanel.0"));
        centerLabel.setHorizontalAlignment(SwingConstants.LEFT);

        showSymbolsBox.setText(LocalizedStrings
                        .getString("dalleBex.RotateToolPanel.12"));
        showSymbolsBox.addActionListener(new ShowSymbolsToggleAction(this));

        mirrorCenterBox.setText(LocalizedStrings
                        .getString("dalleBex.RotateToolPanel.6"));
        alignButton.setText(LocalizedStrings
                        .getString("dalleBex.RotateToolPanel.14"));
        alignButton.setFixedWidth(110);
        alignButton.addActionListener(new ResetAction2(this));
        dimOthersBox.setText(LocalizedStrings.getString("Common.DimOthers"));
        dimOthersBox.addActionListener(new DimOthersToggleAction(this));
        leftPanel.setLayout(new BorderLayout());
        leftPanel.add(buttonBar, BorderLayout.SOUTH);
        eastButtonPanel.setLayout(new VerticalFlowLayout(0, 0, 0, false, false));
        eastButtonPanel.add(alignButton);
        eastButtonPanel.add(resetButton);
        rotateIconPanel.setLayout(new BoxLayout2());
        rotateIconPanel.add(sameLabel);
        rotateIconPanel.add(sameRotateButton);
        rotateIconPanel.add(oppositeRotateButton);
        anglePanel.setLayout(new BoxLayout2());
        anglePanel.add(oppositeLabel);
        anglePanel.add(angleField);
        anglePanel.add(centerLabel);
        centerPanel.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
        centerPanel.add(anglePanel);
        centerPanel.add(rotateIconPanel);
        centerPanel.add(dimOthersBox);
        mirrorPanel.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
        mirrorPanel.add(showSymbolsBox);
        mirrorPanel.add(mirrorCenterBox);
        mainPanel.setLayout(new BoxLayout2());
        mainPanel.add(centerPanel);
        mainPanel.add(mirrorPanel);
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(leftPanel, BorderLayout.WEST);
        bottomPanel.add(eastButtonPanel, BorderLayout.EAST);
        setLayout(new BorderLayout());
        add(mainPanel, BorderLayout.CENTER);
        add(bottomPanel, BorderLayout.SOUTH);
        // Runs after all buttons exist, so that mirror-center's enabled state matches the mirror
        // buttons from the start.
        updateMirrorState();
    }

    /**
     * The same direction takes priority if both buttons report checked; the click handlers uncheck
     * the other button, so normally at most one is checked. Mirror-center is enabled only while a
     * mirror mode is active.
     */
    private void updateMirrorState() {
        if (sameRotateButton.isChecked()) {
            mirrorMode = MIRROR_SAME;
        } else if (oppositeRotateButton.isChecked()) {
            mirrorMode = MIRROR_OPPOSITE;
        } else {
            mirrorMode = MIRROR_NONE;
        }

        if (mirrorMode != MIRROR_NONE) {
            mirrorCenterBox.setEnabled(true);
        } else {
            mirrorCenterBox.setEnabled(false);
        }
    }

    /**
     * Toggles rather than sets, so a second click on the same button unchecks it and the mode
     * falls back to MIRROR_NONE; unchecking the opposite button keeps the two exclusive.
     */
    void onSameRotateClicked(MouseEvent e) {
        if (!mirrorActive) {
            return;
        }

        sameRotateButton.toggleChecked();
        oppositeRotateButton.uncheck();
        updateMirrorState();
        // MirrorRotate is sent before Mirror, so the Mirror command runs with the MirrorRotate
        // context.
        owner.logEvent("MirrorRotate");
        owner.logEvent("Mirror");
    }

    /**
     * Handles the opposite direction the same way as onSameRotateClicked, with the same toggle,
     * exclusion and event order.
     */
    void onOppositeRotateClicked(MouseEvent e) {
        if (!mirrorActive) {
            return;
        }

        oppositeRotateButton.toggleChecked();
        sameRotateButton.uncheck();
        updateMirrorState();
        owner.logEvent("MirrorRotate");
        owner.logEvent("Mirror");
    }

    /**
     * Truncates value to num decimal places when the text runs at least two
     * characters past that point.
     */
    private String trimDecimals(String value, int num) {
        // pos exceeds num + 1 only when a '.' exists past index 0, so text without a '.' or
        // starting with one (".55") comes back unchanged. With num 1: "57.29578" has '.' at 2, pos
        // 4, length 8, giving "57.2" (cut, not rounded). "12.34" gives pos 4 and length 5 and is
        // kept as is; "90.0" is kept too.
        int pos = value.lastIndexOf(".") + num + 1;
        if (pos > num + 1 && pos < value.length() - 1) {
            value = value.substring(0, pos);
        }

        return value;
    }

    /**
     * Only the "Angle" logging is bracketed by the flag; it is cleared right after, so later
     * setter calls update the field normally.
     */
    void onAngleKey(KeyEvent e) {
        updatingAngle = true;
        owner.logEvent("Angle");
        updatingAngle = false;
    }

    /**
     * Enables or disables the mirror options.
     * 
     * @param enabled
     *            true if the mirror buttons should be enabled
     */
    public void setMirrorEnabled(boolean enabled) {
        // Disabling forces MIRROR_NONE but leaves the buttons' checked state and mirror-center
        // alone, so re-enabling restores the earlier mode through updateMirrorState.
        mirrorActive = enabled;

        if (enabled) {
            oppositeRotateButton.setEnabled(true);
            sameRotateButton.setEnabled(true);
            updateMirrorState();
        } else {
            oppositeRotateButton.setEnabled(false);
            sameRotateButton.setEnabled(false);
            mirrorMode = MIRROR_NONE;
        }
    }

    /**
     * Returns the current mirror mode.
     * 
     * @return one of MIRROR_NONE, MIRROR_SAME or MIRROR_OPPOSITE.
     */
    public int getMirrorMode() {
        return mirrorMode;
    }

    /**
     * Enable or disable the Align button
     */
    public void setAlignEnabled(boolean b) {
        alignButton.setEnabled(b);
    }

    /**
     * Sets the rotation displayed in the tool options panel
     * 
     * @param angle
     *            angle in radians
     */
    public void setAngleRadians(double angle) {
        // Radians become degrees in float precision. Float.toString may use exponent notation,
        // which BigDecimal.toPlainString expands before trimming. For example, PI/2 shows "90.0",
        // 1 radian gives 57.29578 and shows "57.2", and a tiny 1.0E-5 degrees shows "0.0".
        if (!updatingAngle) {
            angleField.setText(trimDecimals(new BigDecimal(
                            new Float(angle / Math.PI * 180.0).toString()).toPlainString(), 1));
        }
    }

    /**
     * Gets the rotation from the UI field in radians
     * 
     * @return the angle in radians
     */
    public double getAngleRadians() {
        // Degrees from the field become radians; 90 gives 0.5 * PI, about 1.5708.
        return ((angleField.getFloatValue() / 180.0f) * Math.PI);
    }

    /**
     * Gets the current rotation value in degrees.
     * 
     * @return angle in degrees
     */
    public float getAngleDegrees() {
        return angleField.getFloatValue();
    }

    /**
     * Sets the rotation displayed in the tool options panel
     * 
     * @param angle
     *            angle in degrees
     */
    public void setAngleDegrees(float angle) {
        // Takes the degrees straight from Float.toString and trims them, e.g. 45.125f shows
        // "45.1".
        if (!updatingAngle) {
            angleField.setText(trimDecimals(new Float(angle).toString(), 1));
        }
    }

    /**
     * Indicates whether symbols should be shown.
     * 
     * @return true if the "Show symbols" button is selected
     */
    public boolean isShowSymbols() {
        return showSymbolsBox.isSelected();
    }

    /**
     * Indicates if the user wants to mirror symbols about the normal center
     * location
     * 
     * @return true if the "Mirror Center Points" button is selected
     */
    public boolean isMirrorCenter() {
        // Reports the selection even while the box is disabled because no mirror mode is active.
        return mirrorCenterBox.isSelected();
    }

    /**
     * Clears both mirror buttons through setSelected and sets MIRROR_NONE directly instead of
     * going through updateMirrorState; mirrorActive is left unchanged.
     */
    public void reset() {
        oppositeRotateButton.setSelected(false);
        sameRotateButton.setSelected(false);
        mirrorCenterBox.setEnabled(false);
        mirrorMode = MIRROR_NONE;
    }

    /**
     * Moves keyboard focus to the angle field, so typed keys reach it and onAngleKey.
     */
    public void focusAngle() {
        angleField.requestFocus();
    }
}
