/*
 * Builds a small panel that stacks two red labels above the equalize and hole toggles, with a
 * cancel toggle at the bottom left. Each toggle click logs its own named event through the host.
 * enableEqualize and enableHole switch which of the two toggles can be used, and setMessage
 * replaces the second label's text.
 */
package app.dallebex;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.ToolHost;

public class RewriteToolPanel extends ToolPanelBase
{
    ToolHost host;

    private final VerticalFlowLayout verticalLayout = new VerticalFlowLayout();

    private final ScaledToggleButton equalizeButton = new ScaledToggleButton();

    private final ScaledToggleButton holeButton = new ScaledToggleButton();

    private final ScaledToggleButton cancelButton = new ScaledToggleButton();

    private final ScaledLabel warningLabel = new ScaledLabel();

    private final ScaledLabel messageLabel = new ScaledLabel();

    private final SizedPanel centerPanel = new SizedPanel();

    private final SizedPanel southPanel = new SizedPanel();

    /**
     * Exceptions thrown while building the panel are printed and swallowed, leaving a partly built
     * panel rather than failing the caller.
     */
    public RewriteToolPanel(ToolHost host)
    {
        try
        {
            this.host = host;

            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout()
    {
        // Leaves a 2-pixel vertical gap between the labels and toggles stacked in centerPanel.
        verticalLayout.setVgap(2);

        equalizeButton.setText(LocalizedStrings.getString("dalleBex.RewriteToolPanel.0"));
        equalizeButton.addActionListener(new RewriteEqualizeListener(this));

        holeButton.setText(LocalizedStrings.getString("dalleBex.RewriteToolPanel.2"));
        holeButton.addActionListener(new RewriteHoleListener(this));

        cancelButton.setText(LocalizedStrings.getString("dalleBex.RewriteToolPanel.4"));
        cancelButton.setFixedWidth(70);
        cancelButton.addActionListener(new RewriteCancelListener(this));

        warningLabel.setForeground(Color.red);
        warningLabel.setText(LocalizedStrings.getString("dalleBex.RewriteToolPanel.7"));

        messageLabel.setText(LocalizedStrings.getString("dalleBex.RewriteToolPanel.8"));
        messageLabel.setForeground(Color.red);

        centerPanel.setLayout(this.verticalLayout);
        centerPanel.add(warningLabel);
        centerPanel.add(messageLabel);
        centerPanel.add(equalizeButton);
        centerPanel.add(holeButton);

        southPanel.setLayout(new BorderLayout());
        southPanel.add(cancelButton, BorderLayout.WEST);

        this.setLayout(new BorderLayout());
        // 180 by 120 logical units, scaled by DisplayUtil to the current UI scale.
        this.setSize(DisplayUtil.scaleDimension(180, 120));

        this.add(southPanel, BorderLayout.SOUTH);
        this.add(centerPanel, BorderLayout.CENTER);
    }

    /**
     * Disables the equalize toggle and enables the hole toggle; enableHole does the reverse, so
     * after either call exactly one of the two can be clicked.
     */
    public void enableEqualize()
    {
        equalizeButton.setEnabled(false);
        holeButton.setEnabled(true);
    }

    public void enableHole()
    {
        equalizeButton.setEnabled(true);
        holeButton.setEnabled(false);
    }

    /**
     * Overwrites the red second label, replacing the localized text set in buildLayout.
     */
    public void setMessage(String message)
    {
        messageLabel.setText(message);
    }
}
