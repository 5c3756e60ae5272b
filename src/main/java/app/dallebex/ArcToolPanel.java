/*
 * Builds the arc tool's option panel: a north row with the dash and spacing controls, a title over
 * a data-points field, and a hidden radius panel, above a south row with the path bar, the
 * RelocHandle toggle and hidden extra buttons. User edits go back to the ToolHost through small
 * listener classes that read this panel's package-private fields. The hidden parts appear later
 * through expand and showExtraPanel, and the toggle's starting state comes from the session state.
 */
package app.dallebex;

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

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ArcToolPanel extends ToolPanelBase {
    /**
     * Set once in the constructor; the listener classes reach the host through this field.
     */
    ToolHost owner = null;

    public SpacingPanel dashPanel;
    public ActionButtons extraPanel;
    public MatchPanel radiusPanel;
    public ActionBar pathButton;

    private final ScaledLabel titleLabel = new ScaledLabel();

    /**
     * Package-private so the data-points key and mouse listeners can read its integer value.
     */
    final KeyForwardingField dataPointsField = new KeyForwardingField();

    public final ScaledButton relocHandleBox = new ScaledButton();

    private final JPanel spacerPanel = new JPanel();
    private final JPanel dataPanel = new JPanel();
    private final JPanel northPanel = new JPanel();
    private final JPanel southPanel = new JPanel();

    /**
     * These are unscaled sizes that go through DisplayUtil.scaleDimension, and buildLayout swaps
     * in 400 and 575 for Japanese text, so a Japanese panel grows from 400x105 to 575x120 when
     * expanded.
     */
    private int baseWidth = 382;  // default width
    private int expandedWidth = 533;  // width with radius panel shown
    private int baseHeight = 105;  // default height
    private int expandedHeight = 120;  // height with radius panel shown


    public ArcToolPanel(ToolHost owner) {
        try {
            this.owner = owner;

            // The sub-panels must exist before buildLayout runs, because it adds them to the rows
            // and calls dashPanel setters on them.
            pathButton = new ActionBar(this.owner);
            dashPanel = new SpacingPanel(this.owner);
            radiusPanel = new MatchPanel(this.owner);
            extraPanel = new ActionButtons(this.owner);

            buildLayout();

            radiusPanel.setVisible(false);
            extraPanel.setVisible(false);
            dashPanel.setHvVisible(true);
            dashPanel.setIntervalOptionsVisible(true);

            // The toggle starts from the session's "AllTools" and "RelocHandle" flag, selected by
            // default, which is the same key RelocHandleActionListener3 writes on each click.
            relocHandleBox.setSelected(this.owner.getController().getSessionState().isControlPanelEnabled("AllTools", "RelocHandle", true));
        } catch (Exception e) {
            // Any failure here is only printed, so the panel may be left partly built.
            e.printStackTrace();
        }
    }

    private void buildLayout() {
        // The widths must change before the setSize call below reads baseWidth.
        if ( LocalizedStrings.isJapanese()) {
            baseWidth = 400;
            expandedWidth = 575;
        }

        setSize(DisplayUtil.scaleDimension(baseWidth, baseHeight));
        setLayout( new BorderLayout());
        setBorder( BorderFactory.createEmptyBorder(3, 3, 3, 3));
        setOpaque( true);

        spacerPanel.setOpaque( true);
        spacerPanel.setPreferredSize(DisplayUtil.scaleDimension(8, 8));

        titleLabel.setText(LocalizedStrings.getString( "dalleBex.ArcToolPanel.2"));

        dashPanel.setAlignPanelVisible( true);
        dashPanel.setConcentricVisible( true);

        dataPointsField.setWidth( 35);
        dataPointsField.addMouseListener( new DataPointsMouseListener(this));
        dataPointsField.addKeyListener( new DataPointsKeyListener(this));

        relocHandleBox.setText(LocalizedStrings.getString( "dalleBex.MorphToolPanel.8"));
        relocHandleBox.setOpaque( true);
        relocHandleBox.addActionListener( new RelocHandleActionListener3(this));
        relocHandleBox.setVisible( true);

        // Stacks the title above the field, which is 35 wide, with no gaps between them.
        dataPanel.setLayout( new VerticalFlowLayout(0, 0, 0, false, false));
        dataPanel.setOpaque( true);
        dataPanel.add( titleLabel);
        dataPanel.add( dataPointsField);
        DisplayUtil.prepareComponent( dataPanel);

        northPanel.setLayout( new BoxLayout2());
        northPanel.setOpaque( true);
        northPanel.add(dashPanel);
        northPanel.add(dataPanel);
        northPanel.add(spacerPanel);
        northPanel.add(radiusPanel);

        southPanel.setLayout( new BoxLayout2());
        southPanel.setOpaque( true);
        southPanel.add( pathButton);
        southPanel.add( relocHandleBox);
        southPanel.add( extraPanel);

        add( northPanel, BorderLayout.NORTH);
        add( southPanel, BorderLayout.SOUTH);
    }

    public void expand() {
        // widen the panel and show the radius controls
        setSize(DisplayUtil.scaleDimension(expandedWidth, expandedHeight));
        radiusPanel.setVisible(true);
    }

    public void showExtraPanel() {
        extraPanel.setVisible(true);
    }

    public void setDataPointCount( int count) {
        dataPointsField.setIntValue( count);
    }

    public boolean isRelocHandleSelected() {
        return relocHandleBox.isSelected();
    }

    @Override
    public void refresh() {
        super.refresh();
        radiusPanel.release();
        dashPanel.saveSettings();
    }

    public void clearSelection() {
        dashPanel.focusPositions();
    }

    @Override
    public String getCommandName() {
        return LocalizedStrings.getString( "toolPanelCommandToString.1");
    }
}
