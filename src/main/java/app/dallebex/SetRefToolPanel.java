/*
 * Builds a small scaled panel showing a value label over help text, with an action bar and a Clear
 * button along the bottom; pressing Clear logs "Clear" to the host. The constructor stores the
 * host, reads the UI scale and creates the action bar before buildComponents runs, because layout
 * scales every control and adds the action bar to the bottom row. Any exception thrown during
 * construction is printed and stops the build at that point.
 */
package app.dallebex;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.ToolHost;
import app.widgets.ScalableLabel;

public class SetRefToolPanel extends ToolPanelBase {
    private ActionBar actionBar;
	ToolHost host;

    public SetRefToolPanel(ToolHost host) {
        try {
            this.host = host;
            // Read before buildComponents; otherwise every size would use the field's default of
            // 1.0.
            scale = DisplayUtil.getUiScale();
            this.actionBar = new ActionBar(this.host);
            this.buildComponents();
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private void buildComponents() {
        this.setBorder(_bevelBorderPanel);
        super.setOpaque(true);
        // Base size 210 by 61 is scaled and rounded, e.g. a scale of 1.5 gives 315 by 92.
        this.setSize(new Dimension(Math.round(210 * scale), Math.round(61 * scale)));
        this.setLayout(mainLayout);
        helpLabel.setScale(scale);
        helpLabel.setHorizontalAlignment(SwingConstants.LEFT);
        clearButton.setScale(scale);
        clearButton.setToolTipText(LocalizedStrings.getString("dalleBex.SetRefToolPanel.0"));
        clearButton.setText(LocalizedStrings.getString("dalleBex.SetRefToolPanel.1"));
        clearButton.setFixedWidth(70);
		clearButton.addActionListener(new ActionListener() {
		    @Override
		    public void actionPerformed(ActionEvent e) {
		        host.logEvent("Clear");
		    }
		});
		valuePanel.setLayout(_valueLayout);
        buttonPanel.setLayout(buttonLayout);
        valuePanel.setBorder(_borderNorth2Panel);
        valuePanel.setOpaque(true);
        valueField.setScale(scale);
        valueField.setText(LocalizedStrings.getString("dalleBex.SetRefToolPanel.4"));
        helpLabel.setText(LocalizedStrings.getString("dalleBex.SetRefToolPanel.5"));
        _valueLayout.setHgap(0);
        _valueLayout.setVgap(0);
        buttonPanel.setOpaque(true);
        // The button row is a BorderLayout: Clear sits at the east edge and the action bar at the
        // west.
        buttonPanel.add(clearButton, java.awt.BorderLayout.EAST);
        buttonPanel.add(actionBar, java.awt.BorderLayout.WEST);
        this.add(buttonPanel, java.awt.BorderLayout.SOUTH);
        this.add(valuePanel, java.awt.BorderLayout.CENTER);
        // The vertical flow stacks children in add order, so the value label sits above the help
        // text.
        valuePanel.add(valueField, null);
        valuePanel.add(helpLabel, null);
    }

	public void refresh5()
	{
	}

    private ScaledToggleButton clearButton = new ScaledToggleButton();
    private JPanel buttonPanel = new JPanel();
    private JPanel valuePanel = new JPanel();
    private BorderLayout mainLayout = new BorderLayout();
    private BorderLayout buttonLayout = new BorderLayout();
    private ScaledLabel helpLabel = new ScaledLabel();
    private Border _borderNorth2Panel = BorderFactory.createEmptyBorder(3, 3, 0, 3);

    private ScalableLabel valueField = new ScalableLabel();
    private VerticalFlowLayout _valueLayout = new VerticalFlowLayout();
    private Border _bevelBorderPanel = BorderFactory.createEmptyBorder(3, 3, 3, 3);

    /**
     * Overwritten by DisplayUtil.getUiScale() in the constructor before any control is sized.
     */
    private float scale = 1.0f;

}
