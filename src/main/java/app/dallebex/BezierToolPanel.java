/*
 * Builds the Swing control panel for the Bezier tool. The constructor creates four editor-bound
 * sub-panels and lays them out in a north row and a south row. It then hides the handle and
 * arrow-preference panels until showHandlePanel or showArrowPanel reveals them. The relocate
 * button's selection is first read from session state under AllTools/RelocHandle, and
 * RelocHandleListener writes it back there. setHandlesEnabled ties the delete-last button to the
 * inverse of the suspend selection.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.ActionButtons;
import app.ui.MatchPanel;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SpacingPanel;
import app.ui.ToolHost;

public class BezierToolPanel extends ToolPanelBase {

    ToolHost editor;
    public SpacingPanel arrowTypePanel;
    public ActionButtons arrowPreferences;
    public MatchPanel handlePanel;
    private ActionBar handleToolbar;
    private final ScaledLabel titleLabel = new ScaledLabel();
    public final ScaledButton relocCheckBox  = new ScaledButton();
    private final ScaledToggleButton delLastButton  = new ScaledToggleButton();
    final ScaledButton suspendCheckBox = new ScaledButton();
    private final JPanel spacerPanel = new JPanel();
    private final JPanel buttonPanel = new JPanel();
    private final JPanel northPanel = new JPanel();
    private final JPanel southPanel = new JPanel();
    
    /**
     * Sizes are unscaled and are passed through DisplayUtil.scaleDimension. The base pair is
     * applied once in initLayout and the expanded pair in showHandlePanel. The widths are not
     * final because initLayout widens them for Japanese.
     */
    private int baseWidth = 380;
    private int baseHeight = 105;
    private int expandedWidth = 545;
    private int expandedHeight = 116;
    /**
     * Despite its name, this value is only used as the fixed width of the delete-last toggle.
     */
    private int buttonHeight = 60;

    /**
     * Any exception during construction is printed and swallowed, so the caller still receives a
     * panel, possibly only partly built.
     */
    public BezierToolPanel(ToolHost editor) {
        try {
            this.editor = editor;
            handleToolbar = new ActionBar(editor);
            arrowTypePanel = new SpacingPanel(editor);
            handlePanel = new MatchPanel(editor);
            arrowPreferences = new ActionButtons(editor);

            // Must run after the four sub-panels exist, because initLayout configures them and
            // adds them to containers. It must also run before the visibility calls below, which
            // override its defaults.
            initLayout();

            handlePanel.setVisible(false);
            arrowPreferences.setVisible(false);

            arrowTypePanel.setHvVisible(true);
            arrowTypePanel.setIntervalOptionsVisible(true);
            // Passes true as the third argument when reading the stored AllTools/RelocHandle flag.
            relocCheckBox.setSelected(editor.getController().getSessionState()
                  .isControlPanelEnabled("AllTools", "RelocHandle", true));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * For Japanese, 400 and 585 replace 380 and 545 before the first setSize. Because the fields
     * themselves change, showHandlePanel later uses the widened 585 as well.
     */
    private void initLayout(){
        // adjust tool bar size for Japanese:
        if(LocalizedStrings.isJapanese()) {
            baseWidth = 400;
            expandedWidth = 585;
        }
        
        this.setSize(DisplayUtil.scaleDimension(baseWidth, baseHeight));

        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        this.setOpaque(true);

        arrowTypePanel.setAlignPanelVisible(true);
        arrowTypePanel.setConcentricVisible(false);
        titleLabel.setText(LocalizedStrings.getString("dalleBex.BezierToolPanel.3"));
        spacerPanel.setOpaque(true);

        spacerPanel.setPreferredSize(DisplayUtil.scaleDimension(8, 8));

        delLastButton.setFixedWidth(buttonHeight);
        delLastButton.setText(LocalizedStrings.getString("dalleBex.BezierToolPanel.0"));
        delLastButton.setToolTipText(LocalizedStrings.getString("dalleBex.BezierToolPanel.1"));
        delLastButton.addActionListener(new DelLastHandleListener(this));
        
        relocCheckBox.setText(LocalizedStrings.getString("dalleBex.MorphToolPanel.8"));
        relocCheckBox.setOpaque(true);
        relocCheckBox.addActionListener(new RelocHandleListener(this));
        relocCheckBox.setVisible(true);
        
        suspendCheckBox.setText(LocalizedStrings.getString("Common.Suspend"));
        suspendCheckBox.setOpaque(true);
        suspendCheckBox.addActionListener(new SuspendListener(this));
        
        // The title, the delete-last toggle and the suspend button are stacked vertically with
        // zero gaps.
        buttonPanel.setLayout(new VerticalFlowLayout(0, 0, 0, false, false));
        buttonPanel.setOpaque(true);
        buttonPanel.add(titleLabel);
        buttonPanel.add(delLastButton);
        buttonPanel.add(suspendCheckBox);
        
        // North row order: arrow-type panel, button column, 8x8 spacer, then the handle panel. The
        // south row holds the toolbar, the relocate button and the arrow preferences.
        northPanel.setLayout(new BoxLayout2());
        northPanel.setOpaque(true);
        northPanel.add(arrowTypePanel);
        northPanel.add(buttonPanel);
        northPanel.add(spacerPanel);
        northPanel.add(handlePanel);

        southPanel.setLayout(new BoxLayout2());
        southPanel.setOpaque(true);
        southPanel.add(handleToolbar);
        southPanel.add(relocCheckBox);
        southPanel.add(arrowPreferences);

        this.add(northPanel, BorderLayout.NORTH);
        this.add(southPanel, BorderLayout.SOUTH);
        
    }

    public void clearHandles() {
        arrowTypePanel.focusPositions();
    }
    
    /**
     * Grows the panel before showing the handle panel, for example to 545x116 before scaling, or
     * 585x116 in Japanese.
     */
    public void showHandlePanel() {
        this.setSize(DisplayUtil.scaleDimension(expandedWidth, expandedHeight));
        handlePanel.setVisible(true);
    }

    public void showArrowPanel() {
        arrowPreferences.setVisible(true);
    }

    /**
     * Passing true enables delete-last and clears suspend. Passing false disables delete-last and
     * selects suspend.
     */
    public void setHandlesEnabled(boolean flag) {
        delLastButton.setEnabled(flag);
        suspendCheckBox.setSelected(!flag);
    }

    @Override
    public void refresh(){
        // The base refresh runs first, then the handle panel is released and the arrow-type
        // settings are saved.
        super.refresh();
        handlePanel.release();
        arrowTypePanel.saveSettings();
    }
    
    public boolean isRelocEnabled(){
        return relocCheckBox.isSelected();
    }

    @Override
    public String getCommandName(){
        // Replaces the base class's shared command-name key with this tool's own localized key.
        return LocalizedStrings.getString("toolPanelCommandToString.1");
    }
        
}
