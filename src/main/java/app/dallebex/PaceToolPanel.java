/*
 * Shows four mutually exclusive pace buttons above a help bar and maps the selection to an int. A
 * ButtonGroup keeps at most one button selected; getPaceValue turns that selection into 0, 2, 4 or
 * 6, and setPaceValue does the reverse, with any other value falling back to the off button. Each
 * button also has its own update listener class for clicks.
 */
package app.dallebex;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.SmallButton;
import app.ui.ToolHost;

public class PaceToolPanel extends ToolPanelBase
{
    private ActionBar          helpButton;
    ToolHost                   app;
    private final SmallButton  paceOff       = new SmallButton();
    private final SmallButton  paceTwo       = new SmallButton();
    private final SmallButton  paceFour      = new SmallButton();
    private final SmallButton  paceSix       = new SmallButton();
    private final JPanel       southPanel    = new JPanel();
    private final BorderLayout southLayout   = new BorderLayout();
    private final JPanel       centerPanel    = new JPanel();
    private final VerticalFlowLayout centerLayout = new VerticalFlowLayout();
    private final BorderLayout rootLayout    = new BorderLayout();
    private final ButtonGroup  paceGroup     = new ButtonGroup();
    private final Border       panelBorder   = BorderFactory.createEmptyBorder(3, 3, 3,
                                                 3);
    /**
     * Display scale, 1.0 until the constructor reads DisplayUtil.getUiScale; buildLayout uses it
     * for the panel size and for each button's scale.
     */
    private float uiScale = 1.0f;

    public PaceToolPanel(ToolHost app)
    {
        try
        {
            this.app = app;
            helpButton = new ActionBar(app);
            // Must be read before buildLayout, which multiplies every size by it.
            uiScale = DisplayUtil.getUiScale();
            buildLayout();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout()
    {
        // E.g. at scale 1.5 the panel is 294 by 189, from Math.round(196 * 1.5) and Math.round(126
        // * 1.5).
        this.setSize(new Dimension(Math.round(196f * uiScale), Math.round(126f * uiScale)));
        this.setLayout(rootLayout);
        this.paceOff.setScale(uiScale);
        this.paceOff.setOpaque(true);
        this.paceOff.setText(LocalizedStrings.getString("dalleBex.PaceToolPanel.0"));
        this.paceOff.addActionListener(new PaceOffUpdate(this));
        this.paceTwo.setScale(uiScale);
        this.paceTwo.setOpaque(true);
        this.paceTwo.setText(LocalizedStrings.getString("dalleBex.PaceToolPanel.2"));
        this.paceTwo.addActionListener(new PaceTwoUpdate(this));
        this.paceFour.setScale(uiScale);
        this.paceFour.setOpaque(true);
        this.paceFour.setText(LocalizedStrings.getString("dalleBex.PaceToolPanel.4"));
        this.paceFour.addActionListener(new PaceFourUpdate(this));
        this.paceSix.setScale(uiScale);
        this.paceSix.setOpaque(true);
        this.paceSix.setText(LocalizedStrings.getString("dalleBex.PaceToolPanel.6"));
        this.paceSix.addActionListener(new PaceSixUpdate(this));
        southPanel.setLayout(southLayout);
        southLayout.setHgap(0);
        southLayout.setVgap(0);
        centerPanel.setLayout(centerLayout);
        centerLayout.setAlignment(1);
        centerLayout.setHgap(0);
        centerLayout.setVgap(0);
        this.setBorder(panelBorder);
        this.setOpaque(true);
        centerPanel.setOpaque(true);
        southPanel.setOpaque(true);
        southPanel.add(helpButton, BorderLayout.WEST);
        centerPanel.add(paceOff);
        centerPanel.add(paceTwo);
        centerPanel.add(paceFour);
        centerPanel.add(paceSix);
        // Grouping makes selecting one button deselect the others, so getPaceValue gets a single
        // answer whichever order it checks them in.
        paceGroup.add(paceOff);
        paceGroup.add(paceTwo);
        paceGroup.add(paceFour);
        paceGroup.add(paceSix);
        this.add(centerPanel, BorderLayout.CENTER);
        this.add(southPanel, BorderLayout.SOUTH);
    }

    /**
     * Returns -1 when no button is selected, e.g. if neither a click nor setPaceValue has selected
     * one yet.
     */
    public int getPaceValue()
    {
        if(paceTwo.isSelected()) return 2;
        if(paceFour.isSelected()) return 4;
        if(paceSix.isSelected()) return 6;
        if(paceOff.isSelected()) return 0;
        return -1;
    }

    /**
     * Values other than 2, 4 and 6 select the off button, so setPaceValue(-1) and setPaceValue(3)
     * both make getPaceValue return 0.
     */
    public void setPaceValue(int b)
    {
        if(b == 2)
            paceTwo.setSelected(true);
        else if(b == 4)
            paceFour.setSelected(true);
        else if(b == 6)
            paceSix.setSelected(true);
        else
            paceOff.setSelected(true);
    }

    public void clear()
    {
    }

}
