package app.ui;

import java.awt.Dimension;
import java.awt.Insets;

import app.core.DisplayUtil;
import app.widgets.NoFocusCheckBox;

/**
 * ScaledButton is a simple check box that honors the application-wide user-interface scaling factor.
 */
public class ScaledButton extends NoFocusCheckBox
{
    /**
     * Copied from ToolHost.rowHeight when the box is created.
     */
    private final int rowHeight = ToolHost.rowHeight;        //  NOTE: Make into a ScalableInt.
    private float scale = 1.0F;

    public ScaledButton()
    {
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
     * Sets up the opacity, focus behaviour, margin and size limits of the button.
     */
    private void configure()
    {
        setOpaque(true);
        setFocusable(false);

        setMargin(new Insets(0, 0, 0, 0));

        setMinimumSize(new Dimension(1, rowHeight));
        setMaximumSize(new Dimension(10000, rowHeight));
    }

    /**
     * Scales with this box's own factor, e.g. 100x18 at scale 1.5 becomes 150x27; all three size
     * limits are equal, so the size is fixed.
     */
    public void setScaledSize(Dimension size)
    {
        Dimension scaledSize = new Dimension( Math.round( size.width * this.scale ), Math.round( size.height * this.scale ) );

        this.setMaximumSize( scaledSize );
        this.setMinimumSize( scaledSize );
        this.setPreferredSize( scaledSize );
    }

    public void setFixedWidth(int width)
    {
        setScaledSize(new Dimension(width, rowHeight));
    }

    /**
     * Resets the font to the 9-point base, so any size set earlier through setScaledFont is lost.
     */
    public void setScale(float scale)
    {
        this.scale = scale;
        setScaledFont(9);
    }

    public void setScaledFont(int size)
    {
        setFont(new java.awt.Font("Dialog",java.awt.Font.PLAIN, Math.round(size * this.scale)));
    }
}
