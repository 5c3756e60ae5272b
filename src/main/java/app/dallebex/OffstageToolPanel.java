/*
 * Builds the offstage tool's option panel: a column of five checkable buttons above a bar holding
 * the help button and a cancel button. Clicks go to listener classes in this package, which record
 * each change with the host, log the cancel, or save the RelocHandle choice to the shared
 * "AllTools" preferences. Only RelocHandle is restored from preferences at construction; the other
 * boxes start from their built-in state each time, with show-symbols preselected.
 */
package app.dallebex;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.ScaledButton;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.SmallButton;
import app.ui.ToolHost;

public class OffstageToolPanel extends ToolPanelBase
{

    /**
     * Unscaled base size, converted by DisplayUtil.scaleDimension in buildLayout.
     */
    private int                   width            = 160;
    private int                   height           = 120;
    /**
     * Package-visible host through which every listener class records or logs.
     */
    ToolHost                      app;
    private ActionBar             helpButton;
    private ScaledToggleButton    cancelButton     = new ScaledToggleButton();
    /**
     * The boxes are package-visible, and relocHandleBox public, so listeners and outside callers
     * can read their selection.
     */
    final ScaledButton            groupOrientationBox = new ScaledButton();
    public final ScaledButton     relocHandleBox    = new ScaledButton();
    final SmallButton             showLabelsBox     = new SmallButton();
    final ScaledButton            showSymbolsBox   = new ScaledButton();
    final SmallButton             showNamesBox     = new SmallButton();
    private final SizedPanel      optionsPanel     = new SizedPanel();
    private final SizedPanel      bottomPanel      = new SizedPanel();

    /**
     * Setup exceptions are printed and not rethrown, so a failure can leave the panel partly
     * built.
     */
    public OffstageToolPanel(ToolHost app)
    {
        try
        {
            this.app = app;
            helpButton = new ActionBar(app);
            buildLayout();
            // Restored after buildLayout has wired the box; the default passed is true.
            relocHandleBox.setSelected(app.getController().getSessionState().isControlPanelEnabled("AllTools", "RelocHandle", true));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout()
    {
        this.setLayout(new BorderLayout());
        this.setSize(DisplayUtil.scaleDimension(width, height));
        this.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
        this.setOpaque(true);
        // The help bar's action also saves the RelocHandle selection, so that preference is
        // written both from here and from the box's own listener.
        this.helpButton.setButtonWidth(70);
        this.helpButton.addActionListener(new RelocHandleActionListener2(this));
        this.cancelButton.setFixedWidth(60);
        this.cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
        this.cancelButton.addActionListener(new CancelActionListener(this));
        this.relocHandleBox.setText(LocalizedStrings.getString("dalleBex.MorphToolPanel.8"));
        this.relocHandleBox.setOpaque(true);
        this.relocHandleBox.addActionListener(new RelocHandleToggleListener2(this));
        this.relocHandleBox.setVisible(true);
        this.groupOrientationBox.setText(LocalizedStrings.getString("dalleBex.OffstageToolPanel.1"));
        this.groupOrientationBox.setOpaque(true);
        this.groupOrientationBox.addActionListener(new GroupOrientationActionListener(this));
        this.showSymbolsBox.setText(LocalizedStrings.getString("dalleBex.OffstageToolPanel.2"));
        this.showSymbolsBox.setOpaque(true);
        // Starts selected on each construction; no preference is read for it.
        this.showSymbolsBox.setSelected(true);
        this.showSymbolsBox.addActionListener(new OffstageShowSymbolsListener(this));
        // The names and labels listeners each clear the other box before recording, so after a
        // click on either one at most one of the two remains selected.
        this.showNamesBox.setText(LocalizedStrings.getString("dalleBex.OffstageToolPanel.3"));
        this.showNamesBox.setOpaque(true);
        this.showNamesBox.addActionListener(new ShowNamesActionListener(this));
        this.showLabelsBox.setText(LocalizedStrings.getString("dalleBex.OffstageToolPanel.4"));
        this.showLabelsBox.setOpaque(true);
        this.showLabelsBox.addActionListener(new ShowLabelsActionListener(this));
        // Options are stacked top to bottom in add order.
        this.optionsPanel.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
        this.optionsPanel.setBorder(BorderFactory.createEmptyBorder(0,3,0,0));
        this.optionsPanel.add(this.groupOrientationBox);
        this.optionsPanel.add(this.showSymbolsBox);
        this.optionsPanel.add(this.showNamesBox);
        this.optionsPanel.add(showLabelsBox);
        this.optionsPanel.add(this.relocHandleBox);
        this.bottomPanel.setLayout(new BorderLayout());
        this.bottomPanel.add(this.helpButton, "West");
        this.bottomPanel.add(this.cancelButton, "East");
        this.add(this.optionsPanel, "Center");
        this.add(this.bottomPanel, "South");
    }

    /**
     * Adds nothing to the base refresh; unlike the oblique panel, no preferences are written here.
     */
    @Override
    public void refresh()
    {
        super.refresh();
    }

    public boolean isRelocHandle()
    {
        return relocHandleBox.isSelected();
    }

    public boolean isShowNames()
    {
        return showNamesBox.isSelected();
    }

    public boolean isShowLabels()
    {
        return showLabelsBox.isSelected();
    }

    /**
     * Only sets the box's selection; this method makes no record call, unlike a click handled by
     * GroupOrientationActionListener.
     */
    public void setGroupOrientation(boolean b)
    {
        groupOrientationBox.setSelected(b);
    }

}
