/*
 * Builds a sketch tool panel with a read-only prompt, two option buttons (points-to-places and
 * relocate-handle) and an action bar, plus a MatchPanel on the east side that starts hidden. The
 * UI scale is read once in the constructor, and buildUi turns the stored design sizes into scaled
 * pixel sizes. expand() shows the hidden view and widens the panel. The relocate option is loaded
 * from session state under "AllTools"/"RelocHandle" with a default of true, and its listener
 * writes it back. SpiralToolPanel uses the same key, so both panels share that setting.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.MatchPanel;
import app.ui.ScaledButton;
import app.ui.SpacingPanel;
import app.ui.ToolHost;
import app.widgets.ScaledTextArea;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class SketchToolPanel extends ToolPanelBase {
    /**
     * These start as unscaled design sizes. buildUi overwrites baseWidth and height with scaled
     * values, so buildUi must run only once or the sizes would be scaled twice.
     */
    private int baseWidth = 166;
    /**
     * The initial 266 is replaced in buildUi with the scaled base width plus the view panel's
     * width.
     */
    private int expandedWidth = 266;
    private int height = 105;
    ToolHost app = null;
    public SpacingPanel controls;
    public MatchPanel viewPanel;
    /**
     * Package-private so that SketchToolPointsListener can read its selected state.
     */
    final ScaledButton pointsCheck = new ScaledButton();
    public final ScaledButton relocCheck = new ScaledButton();
    private ActionBar actionPanel;
    private final BorderLayout mainLayout = new BorderLayout();
    private final JPanel contentPanel = new JPanel();
    private final JPanel bottomPanel = new JPanel();
    private final JPanel extraPanel = new JPanel();
    private final BoxLayout2 contentLayout = new BoxLayout2();
    private final BoxLayout2 bottomLayout = new BoxLayout2();
    private final JPanel eastPanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final JPanel checkPanel = new JPanel();
    private final BorderLayout centerLayout = new BorderLayout();
    private final BorderLayout eastLayout = new BorderLayout();
    private final Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
    private final ScaledTextArea noteField = new ScaledTextArea();
    private final VerticalFlowLayout alignLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout checkLayout = new VerticalFlowLayout();
    /**
     * Stays 1 until the constructor reads DisplayUtil.getUiScale. buildUi depends on that value.
     */
    private float scale = 1f;

    /**
     * Creates a new SketchToolPanel and initializes its UI components.
     *
     * @param app The tool host application.
     */
    public SketchToolPanel(ToolHost app) {
        super();
        try {
            this.app = app;
            // The scale has to be read before buildUi, which multiplies the sizes by it and passes
            // it to the text area and the buttons.
            scale = DisplayUtil.getUiScale();
            // The view panel, spacing controls and action bar must exist before buildUi, because
            // buildUi configures them and adds them to the layout.
            viewPanel = new MatchPanel(app);
            controls = new SpacingPanel(app);
            actionPanel = new ActionBar(app);
            buildUi();
            // The view panel is hidden only after it has been laid out. Until expand() is called,
            // the panel shows only the base width.
            viewPanel.setVisible(false);
            // Restores the relocate option from session state, falling back to true when nothing
            // has been stored.
            relocCheck.setSelected(app.getController().getSessionState().isControlPanelEnabled("AllTools", "RelocHandle", true));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Builds and lays out the panel's components, scaled to the UI scale.
     */
    private void buildUi() {
        // Example with a scale of 1.5: height 105 becomes Math.round(157.5), which is 158, and
        // baseWidth 166 becomes 249.
        height = Math.round(height * scale);
        baseWidth = Math.round(baseWidth * scale);
        // Uses the view panel's width as it is at build time. That width is added to the already
        // scaled base width and is not scaled again here.
        expandedWidth = baseWidth + viewPanel.getWidth();
        setSize(baseWidth, height);
        setLayout(mainLayout);
        setBorder(panelBorder);
        setOpaque(true);
        controls.setAlignPanelVisible(true);
        controls.setSlopeVisible(true);
        controls.setConcentricVisible(false);
        contentLayout.setAxis(BoxLayout.Y_AXIS);
        contentPanel.setLayout(contentLayout);
        checkPanel.setLayout(checkLayout);
        centerPanel.setLayout(centerLayout);
        eastPanel.setLayout(eastLayout);
        controls.setOpaque(true);
        eastPanel.setOpaque(true);
        viewPanel.setOpaque(true);
        checkPanel.setOpaque(true);
        centerPanel.setOpaque(true);
        contentPanel.setOpaque(true);
        bottomPanel.setOpaque(true);
        extraPanel.setOpaque(true);
        noteField.setText(LocalizedStrings.getString("prompts.SelectSketchSegment.1"));
        noteField.setOpaque(true);
        noteField.setScaledFont(scale);
        // The prompt text is for display only and cannot be edited.
        noteField.setEditable(false);
        alignLayout.setAlignment(0);
        pointsCheck.setHorizontalAlignment(SwingConstants.LEFT);
        pointsCheck.setAlignmentX(Component.LEFT_ALIGNMENT);
        pointsCheck.setText(LocalizedStrings.getString("dalleBex.SketchToolPanel.1"));
        pointsCheck.setOpaque(true);
        pointsCheck.setScale(scale);
        pointsCheck.setFixedWidth(150);
        pointsCheck.addActionListener(new SketchToolPointsListener(this));
        relocCheck.setHorizontalAlignment(SwingConstants.LEFT);
        relocCheck.setAlignmentX(Component.LEFT_ALIGNMENT);
        relocCheck.setText(LocalizedStrings.getString("dalleBex.MorphToolPanel.8"));
        relocCheck.setOpaque(true);
        relocCheck.setScale(scale);
        relocCheck.setFixedWidth(150);
        relocCheck.addActionListener(new SketchToolRelocListener(this));
        relocCheck.setVisible(true);
        // The view panel sits on the east side, and the prompt, options and action bar fill the
        // centre.
        eastPanel.add(viewPanel, BorderLayout.CENTER);
        bottomPanel.setLayout(bottomLayout);
        bottomPanel.add(actionPanel);
        bottomPanel.add(extraPanel);
        contentPanel.add(noteField);
        checkPanel.add(pointsCheck);
        checkPanel.add(relocCheck);
        contentPanel.add(checkPanel);
        centerPanel.add(contentPanel, BorderLayout.CENTER);
        centerPanel.add(bottomPanel, BorderLayout.SOUTH);
        this.add(eastPanel, BorderLayout.EAST);
        this.add(centerPanel, BorderLayout.CENTER);
    }

    public void stopTool() {
        // Only asks the spacing controls to focus their positions.
        controls.focusPositions();
    }

    @Override
    public void refresh() {
        // Saves only the spacing controls' settings.
        controls.saveSettings();
    }

    /**
     * Shows the view panel and widens the panel to fit it.
     */
    public void expand() {
        // Shows the view first, then widens the panel to the width computed in buildUi. The height
        // stays the same.
        viewPanel.setVisible(true);
        this.setSize(expandedWidth, height);
    }

    /**
     * Returns whether the relocate-handle option is selected.
     *
     * @return a boolean
     */
    public boolean isRelocEnabled() {
        // This state is also saved to session state by SketchToolRelocListener whenever the button
        // fires.
        return relocCheck.isSelected();
    }

    /**
     * Returns whether the points-to-places option is selected.
     *
     * @return a boolean
     */
    public boolean isPointsToPlaces() {
        return pointsCheck.isSelected();
    }

    /**
     * Get command name.
     *
     * @return a string of command name
     */
    @Override
    public String getCommandName() {
        // Returns the same localized key as SpiralToolPanel.getCommandName, so both panels report
        // the same command name.
        return LocalizedStrings.getString("toolPanelCommandToString.1");
    }
}
