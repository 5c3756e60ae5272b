package app.dallebex;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.ViewPreferences;
import app.tool.RegroupPatternDialog;
import app.ui.ActionBar;
import app.ui.ScaledLabel;
import app.ui.SmallButton;
import app.ui.ToolHost;
import app.widgets.ScalableButton;

/**
 * Option panel of the knife and glue tools: toggle (knife) or connect (glue) mode, knife all,
 * split choices, regroup patterns, secondary grouping, reverse grouping and the view buttons.
 * Every control sends its command to the tool through the tool host.
 */
public class RegroupToolPanel extends ToolPanel {

    /** Split choices; the tool compares the chosen text with the same strings. */
    private static final int[] SPLIT_KEYS = {31, 32, 33, 34, 38, 35, 39, 36, 41, 37, 46};

    final SmallButton knifeRadio = new SmallButton();
    final SmallButton glueRadio = new SmallButton();
    private final ButtonGroup modeGroup = new ButtonGroup();
    final ScalableButton knifeAllButton = new ScalableButton();
    final ScalableButton revertButton = new ScalableButton();
    final ScalableButton undoButton = new ScalableButton();
    final ScalableButton findNextButton = new ScalableButton();
    /** Finds every remaining cut; a click on the status line runs it too. */
    final ScalableButton clickButton = new ScalableButton();
    final ScalableButton patternButton = new ScalableButton();
    final ScalableButton editPatternsButton = new ScalableButton();
    final ScalableButton secondaryButton = new ScalableButton();
    final ScalableButton reverseButton = new ScalableButton();
    final ScalableButton locationsButton = new ScalableButton();
    final ScalableButton visualsButton = new ScalableButton();
    final ScalableButton labelsButton = new ScalableButton();
    final JComboBox splitBox = new JComboBox();
    private final JComboBox patternBox = new JComboBox();
    private final ScaledLabel titleLabel = new ScaledLabel();
    private final ScaledLabel patternLabel = new ScaledLabel();
    private final ScaledLabel statusLabel = new ScaledLabel();
    private ActionBar acceptButton;

    private Vector patterns = new Vector();
    /**
     * Set only through setChanged; reset and clear drop it.
     */
    private boolean changed = false;

    public RegroupToolPanel(ToolHost host) {
        super(host);
        try {
            acceptButton = new ActionBar(host);
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        // 400 by 200 before scaling to the display.
        setSize(DisplayUtil.scaleDimension(400, 200));

        titleLabel.setText(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.0"));
        knifeRadio.setText(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.1"));
        glueRadio.setText(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.2"));
        // Both mode buttons share one group, so selecting one deselects the other.
        modeGroup.add(knifeRadio);
        modeGroup.add(glueRadio);
        knifeRadio.setSelected(true);
        knifeAllButton.setText(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.3"));
        revertButton.setText(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.4"));
        undoButton.setText(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.5"));
        findNextButton.setText(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.6"));
        clickButton.setText(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.7"));
        patternLabel.setText(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.8"));
        patternButton.setText(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.9"));
        editPatternsButton.setText("...");
        secondaryButton.setText(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.10"));
        reverseButton.setText(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.11"));
        locationsButton.setText(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.12"));
        visualsButton.setText(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.13"));
        labelsButton.setText(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.14"));
        // Items follow SPLIT_KEYS order, so combo index i shows key SPLIT_KEYS[i]; reordering the
        // array reorders the list.
        for (int i = 0; i < SPLIT_KEYS.length; i++)
            splitBox.addItem(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel." + SPLIT_KEYS[i]));

        ActionRelayListener relay = new ActionRelayListener(this);
        knifeRadio.addActionListener(relay);
        glueRadio.addActionListener(relay);
        knifeAllButton.addActionListener(relay);
        revertButton.addActionListener(relay);
        undoButton.addActionListener(relay);
        clickButton.addActionListener(relay);
        patternButton.addActionListener(relay);
        // Find next takes mouse events, not actions, unlike the other command buttons.
        findNextButton.addMouseListener(new RegroupFindNextListener(this));
        statusLabel.addMouseListener(new ClickRelayListener(this));
        patternLabel.addMouseListener(new MouseClickListener(this));
        editPatternsButton.addActionListener(new DelegateListener(this));
        secondaryButton.addActionListener(new SecondRelayListener(this));
        reverseButton.addActionListener(new ReverseGroupingListener(this));
        splitBox.addActionListener(new SplitListener(this));
        locationsButton.addActionListener(new LocationsListener(this));
        visualsButton.addActionListener(new VisualsListener(this));
        labelsButton.addActionListener(new LabelsListener(this));

        JPanel modeRow = new JPanel(new GridLayout(1, 3));
        modeRow.add(titleLabel);
        modeRow.add(knifeRadio);
        modeRow.add(glueRadio);

        // Three columns filled row by row, so the add order below fixes each control's cell; the
        // twelve cells make four rows.
        JPanel grid = new JPanel(new GridLayout(0, 3, 2, 2));
        grid.add(knifeAllButton);
        grid.add(findNextButton);
        grid.add(clickButton);
        grid.add(splitBox);
        grid.add(secondaryButton);
        grid.add(reverseButton);
        grid.add(patternLabel);
        grid.add(patternBox);
        JPanel patternRow = new JPanel(new BorderLayout());
        patternRow.add(patternButton, BorderLayout.CENTER);
        patternRow.add(editPatternsButton, BorderLayout.EAST);
        grid.add(patternRow);
        grid.add(locationsButton);
        grid.add(visualsButton);
        grid.add(labelsButton);

        JPanel south = new JPanel(new BorderLayout());
        JPanel undoRow = new JPanel(new GridLayout(1, 2, 2, 2));
        undoRow.add(undoButton);
        undoRow.add(revertButton);
        south.add(statusLabel, BorderLayout.NORTH);
        south.add(undoRow, BorderLayout.WEST);
        south.add(acceptButton, BorderLayout.EAST);

        add(modeRow, BorderLayout.NORTH);
        add(grid, BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
    }

    /**
     * Sends the command of the button pressed; the mode buttons send "Mode", and the tool reads
     * the mode back through isToggleMode.
     */
    void primaryButtonActionPerformed(ActionEvent e) {
        // Any source not matched below, the two mode buttons included, sends "Mode".
        Object source = e.getSource();
        if (source == knifeAllButton)
            workspace.logEvent("Knife All");
        else if (source == revertButton)
            workspace.logEvent("Revert");
        else if (source == undoButton)
            workspace.logEvent("UndoLast");
        else if (source == clickButton)
            workspace.logEvent("PredictAll");
        else if (source == patternButton) {
            // With an empty pattern list nothing is selected and nothing is sent.
            if (patternBox.getSelectedItem() != null)
                workspace.record("Pattern", (String) patternBox.getSelectedItem());
        }
        else
            workspace.logEvent("Mode");
    }

    /** Regroups by the secondary grouping. */
    void secondaryButtonActionPerformed(ActionEvent e) {
        workspace.logEvent("2ndryGroup");
    }

    /** A double click on the pattern caption opens the pattern editor. */
    void handleMouseClick(MouseEvent e) {
        // A single click does nothing; a double click or more opens the editor.
        if (e.getClickCount() > 1)
            delegate();
    }

    /** Hands the pattern list to the pattern editor and keeps the result when accepted. */
    void delegate() {
        // The editor works on a copy, so a cancelled edit leaves the panel's list as it was.
        Vector copy = new Vector(patterns);
        RegroupPatternDialog dialog = new RegroupPatternDialog(DisplayUtil.getMainFrame(), copy,
              workspace.getController());
        dialog.setVisible(true);
        if (dialog.isAccepted()) {
            setPatterns(dialog.getPatterns());
            // Accepted patterns are saved at once, not only when the panel closes.
            savePatterns();
        }
    }

    private void setPatterns(Vector list) {
        // Copied, so later changes to the caller's vector do not reach the panel.
        patterns = new Vector(list);
        patternBox.removeAllItems();
        for (int i = 0; i < patterns.size(); i++)
            patternBox.addItem(patterns.elementAt(i));
    }

    private void savePatterns() {
        // Patterns are joined with commas: "AB" and "ABC" give "AB,ABC". Because open splits on
        // commas, a pattern must not contain one.
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < patterns.size(); i++) {
            if (i > 0)
                text.append(',');
            text.append(patterns.elementAt(i));
        }
        // Stored under the same tool and key names that open reads.
        workspace.getController().getSessionState().setControlPanelString("KnifeGlueTool", "Patterns", text.toString());
    }

    /** True in toggle (knife) mode, false in connect (glue) mode. */
    public boolean isToggleMode() {
        return knifeRadio.isSelected();
    }

    /** Loads the saved patterns when the tool opens the panel. */
    public void open() {
        ViewPreferences prefs = workspace.getController().getSessionState();
        Vector list = new Vector();
        // With nothing saved, the list is AB and ABC. StringTokenizer skips empty tokens, so a
        // saved "" or ",," gives an empty list.
        StringTokenizer st = new StringTokenizer(prefs.getControlPanelString("KnifeGlueTool", "Patterns", "AB,ABC"), ",");
        while (st.hasMoreTokens())
            list.addElement(st.nextToken());
        setPatterns(list);
        // Clears any status left from the previous use.
        setStatus("");
    }

    public void close() {
        savePatterns();
    }

    /** Starts the panel in toggle (knife) mode; the tool redraws the grouping for it. */
    public void reset() {
        knifeRadio.setSelected(true);
        // Changes are forgotten here; the tool marks them again with setChanged.
        changed = false;
        setStatus("");
        // Sent so the tool reads the new mode through isToggleMode.
        workspace.logEvent("Mode");
    }

    /** Starts the panel in connect (glue) mode; the tool redraws the grouping for it. */
    public void clear() {
        glueRadio.setSelected(true);
        changed = false;
        setStatus("");
        workspace.logEvent("Mode");
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean hasChanges() {
        return changed;
    }

    /** A finished grouping has no cut left to find. */
    public void setFinished(boolean finished) {
        // Both find buttons change together; while the grouping is not finished, both are enabled.
        findNextButton.setEnabled(!finished);
        clickButton.setEnabled(!finished);
    }

    /** Enables the view buttons the user may use in a shared drill. */
    public void setPermissions(boolean locations, boolean visuals, boolean labels) {
        locationsButton.setEnabled(locations);
        visualsButton.setEnabled(visuals);
        labelsButton.setEnabled(labels);
    }

    public void setStatus(String text) {
        statusLabel.setText(text);
    }

    @Override
    public String getCommandName() {
        // The name comes from the shared tool panel texts, not from the KnifeGlueToolPanel keys.
        return LocalizedStrings.getString("toolPanelCommandToString.1");
    }
}
