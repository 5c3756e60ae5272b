/*
 * Builds a spiral tool panel with the spacing controls beside a reverse-direction button and a
 * loops field. An action bar, a relocate-handle button and action buttons sit below, and a
 * MatchPanel sits on the east side. The view panel and the action buttons start hidden: expand()
 * grows the panel and shows the view, and showActionButtons() reveals the buttons. Callers read
 * the settings through isReverseDirection, getLoops and isRelocEnabled. The relocate state uses
 * the same "AllTools"/"RelocHandle" session key as SketchToolPanel.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.ActionButtons;
import app.ui.KeyForwardingField;
import app.ui.MatchPanel;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.SpacingPanel;
import app.ui.ToolHost;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SpiralToolPanel extends ToolPanelBase {
    ToolHost app;
    public SpacingPanel controls;
    public ActionButtons actionButtons;
    public MatchPanel viewPanel;
    private ActionBar actionPanel;
    private VerticalFlowLayout itemLayout = new VerticalFlowLayout();
    private ScaledLabel loopsLabel = new ScaledLabel();
    private ScaledButton reverseCheck = new ScaledButton();
    private KeyForwardingField loopsField = new KeyForwardingField();
    public final ScaledButton relocCheck = new ScaledButton();
    private JPanel mainPanel = new JPanel();
    private JPanel bottomPanel = new JPanel();
    private JPanel centerPanel = new JPanel();
    private JPanel loopsPanel = new JPanel();
    private JPanel loopsRowPanel = new JPanel();
    /**
     * These are unscaled design sizes. DisplayUtil.scaleDimension is applied each time they are
     * used, so they are only ever changed by the Japanese width override in buildUi.
     */
    private int baseWidth = 355;
    private int baseHeight = 105;
    private int expandedWidth = 520;
    private int expandedHeight = 120;

    /**
     * Creates a new SpiralToolPanel and initializes its UI components.
     *
     * @param app The tool host application.
     */
    public SpiralToolPanel(ToolHost app) {
        super();
        try {
            this.app = app;
            actionPanel = new ActionBar(app);
            viewPanel = new MatchPanel(app);
            actionButtons = new ActionButtons(app);
            // Interval options are hidden here, before buildUi adds the controls. The align panel
            // is made visible here and again in buildUi.
            controls = new SpacingPanel(app);
            controls.setIntervalOptionsVisible(false);
            controls.setAlignPanelVisible(true);
            buildUi();
            // Both panels are hidden only after they have been added by buildUi, so they already
            // have their place in the layout.
            viewPanel.setVisible(false);
            actionButtons.setVisible(false);
            // Restores the shared relocate option, falling back to true when session state has no
            // value.
            relocCheck.setSelected(app.getController().getSessionState().isControlPanelEnabled("AllTools", "RelocHandle", true));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Builds and lays out the panel's components.
     */
    private void buildUi() {
        // For Japanese text the widths grow to 400 and 585, and the heights stay the same. This
        // must run before the setSize call just below, which reads baseWidth.
        if (LocalizedStrings.isJapanese()) {
            this.baseWidth = 400;
            this.expandedWidth = 585;
        }
        this.setLayout(new BorderLayout());
        setSize(DisplayUtil.scaleDimension(baseWidth, baseHeight));
        this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        this.setOpaque(true);
        itemLayout.setHgap(0);
        itemLayout.setVgap(0);
        controls.setAlignPanelVisible(true);
        controls.setConcentricVisible(false);
        reverseCheck.setText(LocalizedStrings.getString("dalleBex.SpiralToolPanel.0"));
        reverseCheck.setOpaque(true);
        reverseCheck.setToolTipText(LocalizedStrings.getString("dalleBex.SpiralToolPanel.1"));
        reverseCheck.addActionListener(new SpiralReverseListener(this));
        // Limits the loops field to two characters. getLoops parses whatever is there.
        loopsField.setMaxLength(2);
        loopsField.setWidth(25);
        loopsField.setToolTipText(LocalizedStrings.getString("dalleBex.SpiralToolPanel.3"));
        // Logs a change on every key release, including keys that do not alter the value.
        loopsField.addKeyListener(new SpiralLoopsKeyListener(this));
        loopsLabel.setHorizontalAlignment(SwingConstants.LEFT);
        loopsLabel.setText(LocalizedStrings.getString("dalleBex.SpiralToolPanel.5"));
        loopsLabel.setWidth(35);
        relocCheck.setText(LocalizedStrings.getString("dalleBex.MorphToolPanel.8"));
        relocCheck.setOpaque(true);
        relocCheck.addActionListener(new SpiralRelocListener(this));
        relocCheck.setVisible(true);
        loopsRowPanel.setLayout(new BoxLayout2());
        loopsRowPanel.setOpaque(true);
        loopsRowPanel.add(loopsLabel);
        loopsRowPanel.add(loopsField);
        loopsPanel.setLayout(itemLayout);
        loopsPanel.setOpaque(true);
        loopsPanel.add(reverseCheck);
        loopsPanel.add(loopsRowPanel);
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setOpaque(true);
        // The bottom row holds the action bar, the relocate button and the action buttons, in that
        // order, under the centre row of controls and loops options.
        mainPanel.add(bottomPanel, BorderLayout.SOUTH);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        centerPanel.setLayout(new BoxLayout2());
        centerPanel.setOpaque(true);
        centerPanel.add(controls);
        centerPanel.add(loopsPanel);
        bottomPanel.setLayout(new BoxLayout2());
        bottomPanel.setOpaque(true);
        bottomPanel.add(actionPanel);
        bottomPanel.add(relocCheck);
        bottomPanel.add(actionButtons);
        this.add(mainPanel, BorderLayout.CENTER);
        // The view panel goes straight onto the east side of this panel. It takes up no space
        // until expand() makes it visible.
        this.add(viewPanel, BorderLayout.EAST);
    }

    public void stopTool() {
        controls.focusPositions();
    }

    /**
     * Returns whether the reverse-direction option is selected.
     *
     * @return a boolean
     */
    public boolean isReverseDirection() {
        return reverseCheck.isSelected();
    }

    /**
     * Get loops used in the spiral.
     *
     * @return a int of the loops
     */
    public int getLoops() {
        // Returns the value that loopsField.getIntValue() gives for the field's current text.
        return loopsField.getIntValue();
    }

    /**
     * Enlarges the panel and shows the view panel.
     */
    public void expand() {
        // Grows to the scaled 520x120, or 585x120 for Japanese, and then shows the view.
        this.setSize(DisplayUtil.scaleDimension(expandedWidth, expandedHeight));
        viewPanel.setVisible(true);
    }

    /**
     * Shows the action buttons.
     */
    public void showActionButtons() {
        actionButtons.setVisible(true);
    }

    @Override
    public void refresh() {
        // Runs the base refresh first, then releases the view panel, then saves the spacing
        // controls' settings.
        super.refresh();
        viewPanel.release();
        controls.saveSettings();
    }

    /**
     * Returns whether the relocate-handle option is selected.
     *
     * @return a boolean
     */
    public boolean isRelocEnabled() {
        return relocCheck.isSelected();
    }

    /**
     * Get command name.
     *
     * @return a string of command name
     */
    @Override
    public String getCommandName() {
        return LocalizedStrings.getString("toolPanelCommandToString.1");
    }
}
