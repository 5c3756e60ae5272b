/*
 * Builds the paste-range tool panel: an info label on top, insert and overwrite choices with a
 * line-count label, an invert button and two rebuild options in the middle, and accept and cancel
 * buttons at the bottom. The constructor reads the display scale, lays out the components and then
 * calls updateOptions, which loads the three saved choices from the host controller's session
 * state. saveSettings writes them back when AcceptAction fires. updateLabels rewrites the choice
 * and info texts from a line selection and a RangeWorker, and the getters let callers read the
 * chosen options.
 */
package app.dallebex;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.range.RangeWorker;
import app.ui.ActionBar;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SmallButton;
import app.ui.ToolHost;

public class PasteRangeToolPanel extends ToolPanel
{
    ToolHost host;
    private ActionBar acceptButton;
    private final ScaledToggleButton cancelButton = new ScaledToggleButton();
    private final ScaledLabel infoLabel = new ScaledLabel();
    private final ScaledButton invertButton = new ScaledButton();
    private final SmallButton overwriteRadio = new SmallButton();
    private final SmallButton insertRadio = new SmallButton();
    private final JPanel mainPanel = new JPanel();
    private final BorderLayout mainLayout = new BorderLayout();
    private final BorderLayout buttonLayout = new BorderLayout();
    private final JPanel optionsPanel = new JPanel();
    private final ButtonGroup buttonGroup = new ButtonGroup();
    private final JPanel eastPanel = new JPanel();
    private final JPanel westPanel = new JPanel();
    private final VerticalFlowLayout westLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout optionsLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout eastLayout = new VerticalFlowLayout();
    private final JPanel northPanel = new JPanel();
    private final BorderLayout northLayout = new BorderLayout();
    private final javax.swing.border.Border optionsBorder = javax.swing.BorderFactory.createEmptyBorder(0, 3, 0, 0);
    private final javax.swing.border.Border panelBorder = javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3);
    private final javax.swing.border.Border northBorder = javax.swing.BorderFactory.createEmptyBorder(0, 0, 3, 0);
    private final ScaledButton rebuildBeforeBox = new ScaledButton();
    private final ScaledButton rebuildAfterBox = new ScaledButton();
    private final ScaledLabel countLabel = new ScaledLabel();
    /**
     * Multiplier for every pixel size in layoutComponents; it stays 1.0 only until the constructor
     * replaces it with the display's UI scale.
     */
    private float scale = 1.0f;

    public PasteRangeToolPanel(ToolHost parent)
    {
        try
        {
            // Order matters: scale and acceptButton must be set before layoutComponents, which
            // sizes by scale and configures acceptButton, and updateOptions runs last so saved
            // choices override the layout's defaults. Any exception is only printed, leaving a
            // partly built panel.
            host = parent;
            scale = DisplayUtil.getUiScale();
            acceptButton = new ActionBar(host);

            // Layout swing components.
            layoutComponents();
            updateOptions();
        }
        catch (Exception ex)
            { ex.printStackTrace(); }
    }

    // Set the options to the choices saved by saveSettings.
    public void updateOptions()
    {
        // The rebuild choices are read under the "AllTools" group while the insert choice is under
        // "PasteRangeTool", matching the keys saveSettings writes.
        boolean rebuildBefore = host.getController().getSessionState().isControlPanelEnabled("AllTools", "RebuildBefore", true);
        rebuildBeforeBox.setSelected(rebuildBefore);
        boolean rebuildAfter = host.getController().getSessionState().isControlPanelEnabled("AllTools", "RebuildAfter", true);
        rebuildAfterBox.setSelected(rebuildAfter);
        boolean insertMode = host.getController().getSessionState().isControlPanelEnabled(
                "PasteRangeTool", "Insert", true);
        insertRadio.setSelected(insertMode);
        // Overwrite is set as the inverse of insert, so exactly one of the pair is selected after
        // loading.
        overwriteRadio.setSelected(!insertMode);
    }

    // Save settings for the panel.
    final void saveSettings()
    {
        // Only the insert choice is stored for the pair, and updateOptions derives overwrite as
        // its inverse. CancelAction never calls this, so cancelling leaves the stored values as
        // they were.
        host.getController().getSessionState().setControlPanelBoolean("AllTools", "RebuildBefore", rebuildBeforeBox.isSelected());
        host.getController().getSessionState().setControlPanelBoolean("AllTools", "RebuildAfter", rebuildAfterBox.isSelected());
        host.getController().getSessionState().setControlPanelBoolean("PasteRangeTool", "Insert", insertRadio.isSelected());
    }

    private void layoutComponents()
    {
        // Sizes are unscaled pixels times scale; at scale 1.5 the width is 525, the host's base
        // height 188 (187.5 rounded) and the panel's own height 264.
        int width = Math.round(350 * scale);
        int height = Math.round(125 * scale);
        setSize(new Dimension(width + 0, Math.round(176 * scale)));
        // The host gets 3 more pixels in each direction than the base size, plus the header height
        // the host reports.
        host.setSize(new Dimension(width + 3, height + 3 + host.getHeaderSize()));
        setLayout(mainLayout);
        setBackground(Color.pink);
        setBorder(panelBorder);
        setOpaque(true);
        acceptButton.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.0"));
        acceptButton.addActionListener(new AcceptAction(this));
        infoLabel.setScale(scale);
        infoLabel.setText(LocalizedStrings.getString("dalleBex.PasteRangeToolPanel.1"));
        infoLabel.setHorizontalAlignment(SwingConstants.LEFT);
        cancelButton.setScale(scale);
        cancelButton.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.10"));
        cancelButton.setFixedWidth(70);
        cancelButton.addActionListener(new CancelAction(this));
        mainPanel.setLayout(buttonLayout);
        optionsPanel.setLayout(optionsLayout);
        optionsLayout.setVgap(0);
        westPanel.setLayout(westLayout);
        eastPanel.setLayout(eastLayout);
        eastLayout.setAlignment(2);
        eastLayout.setHgap(0);
        eastLayout.setVgap(0);
        westLayout.setAlignment(2);
        westLayout.setHgap(0);
        westLayout.setVgap(0);
        northPanel.setLayout(northLayout);
        optionsPanel.setBorder(optionsBorder);
        optionsPanel.setOpaque(true);
        mainPanel.setOpaque(true);
        northPanel.setBorder(northBorder);
        northPanel.setOpaque(true);
        westPanel.setOpaque(true);
        // Cancel goes east and accept west in the bottom strip, the options fill the center, and
        // the info label takes the north.
        eastPanel.add(cancelButton);
        westPanel.add(acceptButton);
        mainPanel.add(eastPanel, BorderLayout.EAST);
        mainPanel.add(westPanel, BorderLayout.WEST);
        northPanel.add(infoLabel, BorderLayout.CENTER);
        add(mainPanel, BorderLayout.SOUTH);
        add(optionsPanel, BorderLayout.CENTER);
        insertRadio.setScale(scale);
        insertRadio.setOpaque(true);
        optionsPanel.add(insertRadio, BorderLayout.SOUTH);
        // This default is replaced by the saved setting once updateOptions reads it.
        insertRadio.setSelected(true);
        // Placeholder text that updateLabels replaces once a selection is known; the count label
        // and overwrite text below start the same way.
        insertRadio.setText("<paste insert line>");
        insertRadio.addActionListener(new InsertAction(this));
        // Grouping insert and overwrite makes selecting one clear the other.
        buttonGroup.add(insertRadio);
        countLabel.setScale(scale);
        countLabel.setText("New JLabel");
        optionsPanel.add(countLabel);
        overwriteRadio.setScale(scale);
        overwriteRadio.setOpaque(true);
        optionsPanel.add(overwriteRadio, BorderLayout.WEST);
        overwriteRadio.setText("<paste overwrite line>");
        overwriteRadio.addActionListener(new OverwriteAction(this));
        buttonGroup.add(overwriteRadio);
        invertButton.setScale(scale);
        invertButton.setOpaque(true);
        optionsPanel.add(invertButton, BorderLayout.EAST);
        invertButton.setText(LocalizedStrings.getString("dalleBex.PasteRangeToolPanel.2"));
        invertButton.addActionListener(new InvertAction(this));
        optionsPanel.add(rebuildBeforeBox);
        rebuildBeforeBox.setScale(scale);
        // Zero margins and no focus painting keep the two rebuild buttons compact in the options
        // column.
        rebuildBeforeBox.setMargin(new Insets(0, 0, 0, 0));
        rebuildBeforeBox.setOpaque(true);
        rebuildBeforeBox.setFocusPainted(false);
        rebuildBeforeBox.setText(LocalizedStrings.getString("dalleBex.PasteRangeToolPanel.3"));
        optionsPanel.add(rebuildAfterBox);
        rebuildAfterBox.setScale(scale);
        rebuildAfterBox.setMargin(new Insets(0, 0, 0, 0));
        rebuildAfterBox.setOpaque(true);
        rebuildAfterBox.setFocusPainted(false);
        rebuildAfterBox.setText(LocalizedStrings.getString("dalleBex.PasteRangeToolPanel.4"));
        add(northPanel, BorderLayout.NORTH);
    }

    /**
     * Left empty: the panel keeps the size set in layoutComponents when the host resizes.
     */
    public void onResize()
    {
    }

    // Determine if Insert radio button is selected
    public boolean isInsertSelected()
        { return insertRadio.isSelected(); }

    // Determine if Invert button is pressed.
    public boolean isInvertSelected()
        { return invertButton.isSelected(); }

    public boolean isRebuildBeforeSelected()
        { return rebuildBeforeBox.isSelected(); }

    public boolean isRebuildAfterSelected()
        { return rebuildAfterBox.isSelected(); }

    public void updateLabels(int firstSelectionLine, int lastSelectionLine, RangeWorker range)
    {
        // Taking max and min makes the order of the two arguments irrelevant: first 9 and last 4
        // give start 4 and finish 9.
        int finishLine = Math.max(firstSelectionLine, lastSelectionLine);
        int startLine = Math.min(firstSelectionLine, lastSelectionLine);
        // Each text joins localized pieces around xxx and yyy markers, then swaps the markers for
        // numbers. String.replace changes every occurrence, so a localized piece containing xxx or
        // yyy would be altered too.
        String s1 = LocalizedStrings.getString("dalleBex.PasteRangeToolPanel.5")+" xxx "+LocalizedStrings.getString("dalleBex.PasteRangeToolPanel.6")+" yyy "+LocalizedStrings.getString("dalleBex.PasteRangeToolPanel.7");
        s1 = s1.replace("xxx", startLine + "");
        s1 = s1.replace("yyy", finishLine + "");
        overwriteRadio.setText(s1);
        s1 = LocalizedStrings.getString("dalleBex.PasteRangeToolPanel.8")+" xxx "+LocalizedStrings.getString("dalleBex.PasteRangeToolPanel.9");
        // The count is finish minus start plus one, so lines 4 to 9 show 6 and a single-line
        // selection shows 1.
        s1 = s1.replace("xxx", (finishLine - startLine + 1) + "");
        countLabel.setText("  "+s1);
        // The insert text carries the same two line numbers as the overwrite text, in
        // start-then-finish order.
        s1 = LocalizedStrings.getString("dalleBex.PasteRangeToolPanel.10")+" xxx "+LocalizedStrings.getString("dalleBex.PasteRangeToolPanel.11")+" yyy";
        s1 = s1.replace("xxx", startLine + "");
        s1 = s1.replace("yyy", finishLine + "");
        insertRadio.setText(s1);
        s1 = LocalizedStrings.getString("dalleBex.PasteRangeToolPanel.12")+" xxx.";
        // The info line ends with the range's own rangeLabel followed by a period.
        s1 = s1.replace("xxx", range.rangeLabel());
        infoLabel.setText(s1);
    }
}
