package app.ui;

import java.awt.FlowLayout;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.LocalizedStrings;

/**
 * HvLockControlPanel holds the HV-lock toggle and its labels.
 */
public class HvLockControlPanel extends BoxPanel
{
    ToolHost app;
    private FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT, 4, 4);

    //  The HV-lock toggle:
    LockToggle lockToggle;
    private ScaledLabel titleLabel = new ScaledLabel();
    private ScaledLabel hintLabel = new ScaledLabel();

    public HvLockControlPanel(ToolHost app)
    {
        try
        {
            this.app = app;
            lockToggle = new LockToggle(this.app.getController());
            buildUi();
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    private void buildUi()
    {
        //  TODO: Figure out a layout manager that passes in-order tab-traversal, yet flows vertically.
        setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, false, false));
        setOpaque(true);

        lockToggle.addMouseListener(new MousePressListener(this));
        titleLabel.setText(LocalizedStrings.getString("controlPanel.CPHVLock.2"));
        hintLabel.setText(LocalizedStrings.getString("controlPanel.CPHVLock.3"));

        add(lockToggle);
        add(titleLabel);
        add(hintLabel);
    }

    /**
     * Replaces the vertical layout with a left-aligned flow layout with 4-pixel gaps, so the
     * components sit side by side.
     */
    public void useFlowLayout()
    {
        setLayout(flowLayout);
    }

    /**
     * Returns true if the HV-lock button is down.
     */
    public boolean isLocked()
    {
        return lockToggle.isOn();
    }
}
