/*
 * Builds a non-focusable string dropdown whose font and height follow the UI scale factor. The
 * constructor stores the scale before configure runs, because configure multiplies the 9-point
 * font and rowHeight by it.
 */
package app.ui;

import java.awt.Dimension;

import app.core.DisplayUtil;
import app.widgets.StringComboBox;

public class ScaledControl extends StringComboBox
{
    private float scale = 1.0F;
    /**
     * Static, so it is read from ToolHost.rowHeight once, when the class loads.
     */
    private static int rowHeight = ToolHost.rowHeight;

    public ScaledControl()
    {
        try
        {
            setScale(DisplayUtil.getUiScale());
            configure();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the font, focus behaviour and size limits of the dropdown.
     */
    private void configure()
    {
        setFont(new java.awt.Font("Dialog",java.awt.Font.PLAIN, Math.round(9 * scale)));
        setFocusable(false);

        // With a rowHeight of 20 and a scale of 1.5, the height is pinned to 30 while the width
        // stays nearly free.
        setMinimumSize(new Dimension(1, Math.round(rowHeight * scale)));
        setMaximumSize(new Dimension(10000, Math.round(rowHeight * scale)));
    }

    public void setFixedWidth(int width)
    {
        // The unscaled rowHeight is passed here because setScaledSize applies the scale to both
        // axes.
        setScaledSize(new Dimension(width, rowHeight));
    }

    public void setScaledSize(Dimension size)
    {
        // This scales the caller's Dimension in place, so the object that was passed in is changed
        // as well.
        size.width = Math.round( size.width * this.scale );
        size.height = Math.round(size.height * this.scale );

        this.setMaximumSize(size);
        this.setMinimumSize(size);
        this.setPreferredSize(size);
    }

    public void setScale(float scale)
    {
        this.scale = scale;
        setFont(new java.awt.Font("Dialog",java.awt.Font.PLAIN, Math.round(9 * scale)));
    }
}
