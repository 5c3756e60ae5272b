package app.ui;

import java.awt.Dimension;
import java.awt.Insets;

import app.core.DisplayUtil;
import app.widgets.ScalableButton;

/**
 * ScaledToggleButton is a simple toggle button.
 * ScaledToggleButton honors the application-wide user-interface scaling factor.
 */
public class ScaledToggleButton extends ScalableButton
{
    /**
     * Copied from ToolHost.rowHeight once per instance, so later changes to that value do not
     * reach existing buttons.
     */
    private final int rowHeight = ToolHost.rowHeight;        //  NOTE: Make into a ScalableInt.
    private float scale = 1.0F;

    public ScaledToggleButton()
    {
        // Scale is set before configure so the font built there uses the UI scale, e.g. scale 1.5
        // gives round(13.5) = 14 pt.
        setScale(DisplayUtil.getUiScale());

        try
        {
            configure();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the font, margin, focus behaviour and size limits of the button.
     */
    private void configure()
    {
        setFont(new java.awt.Font("Dialog",java.awt.Font.PLAIN, Math.round(9 * scale)));
        setMargin(new Insets(3, 2, 2, 2));
        setFocusPainted(false); //  Get rid of ugly dashed border.
        setFocusable(false);

        // Height is fixed to the unscaled row height while width may range from 1 to 10000 pixels.
        setMinimumSize(new Dimension(1, rowHeight));
        setMaximumSize(new Dimension(10000, rowHeight));
    }

    public void setFixedWidth(int width)
    {
        setScaledSize(new Dimension(width, rowHeight));
    }

    /**
     * Width and height are scaled by DisplayUtil, and minimum, maximum and preferred all get the
     * same value, so layouts cannot stretch the button.
     */
    public void setScaledSize(Dimension size)
    {
        size = DisplayUtil.scaleDimension(size.width, size.height);

        this.setMaximumSize(size);
        this.setMinimumSize(size);
        this.setPreferredSize(size);
    }

    @Override
    public void setScale(float scale)
    {
        this.scale = scale;
        setFont(new java.awt.Font("Dialog",java.awt.Font.PLAIN, Math.round(9 * this.scale)));
    }

    /**
     * The size is in unscaled points; e.g. 12 at scale 1.25 becomes 15.
     */
    public void setScaledFont(float size)
    {
        setFont(new java.awt.Font("Dialog",java.awt.Font.PLAIN, Math.round(size * scale)));
    }

    public void initButton()
    {
        setSelected(true);
    }

    public void deselect()
    {
        setSelected(false);
    }

    /**
     * Selecting goes through initButton and clearing through deselect, so overriding either also
     * changes toggle.
     */
    public void toggle()
    {
        if (isOn())
            deselect();
        else initButton();
    }

    /**
     * Returns whether the selection is on or off.
     * @return  true or false.
     */
    public boolean isOn()
    {
        return isSelected();
    }
}
