package app.ui;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import app.core.DisplayUtil;
import app.widgets.IntegerField;

/**
 * KeyForwardingButton is a text box that passes arrow-key events on to its parent instead of
 * handling them itself.
 */
public class KeyForwardingButton extends IntegerField
{
    /**
     * A fixed 18 pixels, unlike the other controls, which use ToolHost.rowHeight.
     */
    private final int rowHeight = 18;        //  NOTE: Make into a ScalableInt.
    private float scale = 1.0F;

    public KeyForwardingButton()
    {
        try
        {
            
            setScale(DisplayUtil.getUiScale());
            installFocusListener();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Sets the size limits of the field.
     */
    private void installFocusListener()
    {
        // Sets only the size limits, despite the method name; no focus listener is added.
        setMinimumSize(new Dimension(1, rowHeight));
        setMaximumSize(new Dimension(10000, rowHeight));
    }

    public void setFixedWidth(int width)
    {
        setScaledSize(new Dimension(width, rowHeight));
    }

    /**
     * All three sizes get the scaled value, e.g. 40x18 at scale 2 becomes 80x36.
     */
    public void setScaledSize(Dimension size)
    {
        Dimension scaledSize = new Dimension( Math.round( size.width * this.scale ), Math.round( size.height * this.scale ) );

        this.setMaximumSize( scaledSize );
        this.setMinimumSize( scaledSize );
        this.setPreferredSize( scaledSize );
    }

    public void setScale(float scale)
    {
        this.scale = scale;
        setFont(new java.awt.Font("Dialog",java.awt.Font.PLAIN, Math.round(9 * scale)));
    }

    /**
     * Arrow-key events are handed to the parent container instead of this text field;
     * all other key events are processed normally.
     */
    public void processKeyEvent(KeyEvent keyEvent)
    {
        if (app.util.Utils.isArrowKey(keyEvent.getKeyCode()))
        {
            // Arrow keys go to the parent, so the field never moves its caret with them; this
            // fails if the field has no parent.
            getParent().dispatchEvent(keyEvent);
            return;
        }

        super.processKeyEvent(keyEvent);
    }
}
