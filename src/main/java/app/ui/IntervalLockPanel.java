package app.ui;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.borland.jbcl.layout.BoxLayout2;

import R.MenuItemButton;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import model2.Axis;

public class IntervalLockPanel extends JPanel
{
    private ToolHost app;

    private MenuItemButton horzLock;
    private MenuItemButton vertLock;

    private final BoxLayout2 layout = new BoxLayout2();
    private final ScaledLabel label = new ScaledLabel();
    private IntervalMode mode = IntervalMode.Stride;

    private float scale = 1.0F;
    
    /**
     * Creates a new, empty panel without UI-generated controls.
     */
    public IntervalLockPanel()
    {
        try
        {
            buildUi();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Creates a panel for locking the horizontal or vertical interval.
     * @param app   Main frame that is notified of lock changes.
     * @param mode  Stride or spacing mode.
     */
    public IntervalLockPanel(ToolHost app, IntervalMode mode)
    {
        try
        {
            // Any failure, such as a missing icon resource, is printed and leaves the lock buttons
            // null; buildUi then fails.
            this.mode = mode;
            this.app = app;
            scale = DisplayUtil.getUiScale();
            
            // Dark themes use the ".dark" icon variants.
            if (DisplayUtil.isDarkTheme())
            {
                horzLock = new MenuItemButton(this.app.getController().getProfile().resolveImagePath("lockIntHorz.dark.png"));
                vertLock = new MenuItemButton(this.app.getController().getProfile().resolveImagePath("lockIntVert.dark.png"));    
            }
            else {
                horzLock = new MenuItemButton(this.app.getController().getProfile().resolveImagePath("lockIntHorz.png"));
                vertLock = new MenuItemButton(this.app.getController().getProfile().resolveImagePath("lockIntVert.png"));
            }
            
            buildUi();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    private void buildUi()
    {
        setLayout(layout);
        setOpaque(true);

        label.setScale(this.scale);
        label.setHorizontalAlignment(SwingConstants.LEFT);
        // Spacing mode uses the "controlPanel.2" label and stride mode uses "controlPanel.1".
        label.setText(mode == IntervalMode.Spacing ? LocalizedStrings.getString("controlPanel.2") : LocalizedStrings.getString("controlPanel.1"));
        label.setWidth(60);

        vertLock.setScale(this.scale);
        vertLock.setOpaque(false);
        vertLock.setSize(new Dimension(18, 18));
        vertLock.addMouseListener(new VertLockPressListener(this));

        horzLock.setScale(this.scale);
        horzLock.setOpaque(false);
        horzLock.setSize(new Dimension(18, 18));
        horzLock.addMouseListener(new HorzLockPressListener(this));

        add(label);

        add(vertLock);
        add(horzLock);
    }

    /**
     * Handles the "lock" of the horizontal (x-ordinate) grid-spacing.
     */
    void handleHorzPress(MouseEvent e)
    {
        // Announces the change before the buttons are updated, then reports it as "HVSpacingLock"
        // afterwards.
        app.logAction("IntervalLock");

        // In spacing mode a press always locks the axis; in stride mode it toggles, so an axis can
        // be unlocked.
        if (mode == IntervalMode.Spacing)
            horzLock.check();
        else
            horzLock.toggleChecked();

        // The two locks act like radio buttons: locking one always clears the other.
        vertLock.uncheck();
        app.logEvent("HVSpacingLock");
    }

    /**
     * Handles the "lock" of the vertical (y-ordinate) grid-spacing.
     */
    final void handleVertPress(MouseEvent e)
    {
        app.logAction("IntervalLock");

        if (mode == IntervalMode.Spacing)
            vertLock.check();
        else
            vertLock.toggleChecked();

        horzLock.uncheck();
        app.logEvent("HVSpacingLock");
    }

    /**
     * Returns the current fill-grid locked axis, if applicable, or Axis.None,
     * if neither direction is locked.
     * @return Locked axis.
     */
    public Axis getLockedAxis()
    {
        // Horizontal is checked first, so it wins if both are ever selected.
        if (horzLock.isSelected())
            return Axis.Horz;

        if (vertLock.isSelected())
            return Axis.Vert;

        return Axis.None;
    }

    /**
     * Returns the index of the grid axis locked-in, or 0 if neither axis is locked.
     * @return 1 for horizontal, 2 for vertical, 0 for none.
     */
    public int getLockedAxisIndex()
    {
        if (horzLock.isSelected())
            return 1;

        if (vertLock.isSelected())
            return 2;

        return 0;
    }

    /**
     * Initializes which "radio" button is down according to the given index.
     * @param axisIndex 1 for horizontal, 2 for vertical, anything else for none.
     */
    public void setLockedAxis(int axisIndex)
    {
        // Sets the state directly, without the notifications that a press triggers.
        horzLock.setSelected(axisIndex == 1);
        vertLock.setSelected(axisIndex == 2);
    }

    /**
     * Does not call super, so the panel itself stays enabled; only the two lock buttons change.
     */
    public void setEnabled(boolean enabled)
    {
        vertLock.setEnabled(enabled);
        horzLock.setEnabled(enabled);
    }
}
