package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

import app.core.DisplayUtil;
import app.core.MainController;
import app.geom.Vector2;

/**
 * A compass dial that supports mouse-interaction, for modifying a global angle value.
 */
public class CompassDial extends BoxPanel
{
    /**
     * Pixel offset of the needle pivot from the top-left corner, for an unscaled 64-pixel dial;
     * scaled in the constructor and reset by setCompassSize.
     */
    private int center = 32;

    /**
     * Starts at pi/2 radians, a quarter turn away from the downward zero direction.
     */
    private double angle = Math.PI / 2D;
    private ImageIcon compassIcon;
    private ImageIcon disabledIcon;
    private ImageIcon rolloverIcon = null;
    boolean hovered = false;
    boolean dragging = false;
    private boolean needleVisible = true;

    /**
     * The handles stay null until setCompassSize fills them; selectHandleAt and paint index all 16
     * entries.
     */
    private int handleCount = 16;
    private final CompassHandle[] handles = new CompassHandle[handleCount];

    float scale = 1.0F;
    private MainController context = null;
    
    /**
     * Creates a new compass-dial interface on the given application context.
     * @param context   Application context that supplies the compass images.
     */
    public CompassDial(MainController context)
    {
        try
        {
            // Any failure here, such as a missing resource, is printed and the dial is left partly
            // set up.
            this.context = context;
            //  Initialize the UI scaling factor:
            scale = DisplayUtil.getUiScale();

            //  The center point should be adjusted by the scale-factor as well:
            center = Math.round(center * scale);

            //  The images are looked up through the resource lookup of the application context.
            compassIcon = new ImageIcon(context.getProfile().resolveImagePath("compass.png"));
            disabledIcon = new ImageIcon(context.getProfile().resolveImagePath("compass.disabled.png"));
            rolloverIcon = new ImageIcon(context.getProfile().resolveImagePath("compass.rollover.png"));

            init();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    private void init()
    {
        setLayout(null);
        setOpaque(true);

        // Default 64-pixel square, scaled; setCompassSize replaces these limits.
        setMaximumSize(new Dimension(Math.round(64 * this.scale), Math.round(64 * this.scale)));
        setMinimumSize(new Dimension(Math.round(64 * this.scale), Math.round(64 * this.scale)));
        setPreferredSize(new Dimension(Math.round(64 * this.scale), Math.round(64 * this.scale)));

        addMouseListener(new CompassPressListener(this));
        addMouseMotionListener(new CompassDragListener(this));
    }

    /**
     * Returns the current angle.
     * @return Angle from center.  Zero points straight down.
     */
    public double getAngle()
    {
        return angle;
    }

    /**
     * Repaints only when the angle really changes, which avoids needless repaints while dragging.
     */
    public void setAngle(double angle)
    {
        //  Don't bother doing anything if the values don't differ:
        if (this.angle == angle)
            return;

        this.angle = angle;
        repaint();
    }

    /**
     * Sets the angle according to whether the given point is "inside" one or another
     * dial handle.
     * @param location  Mouse location.
     */
    public void selectHandleAt(Point location)
    {
        // The first handle containing the point wins; a point outside every handle leaves the
        // angle unchanged.
        for (int i = 0; i < handleCount; i++)
        {
            if (handles[i].contains(location))
            {
                setAngle(handles[i].getAngle());
                return;
            }
        }
    }

    /**
     * Sets the angle of the needle to that between the two given points.
     * @param start     Center, probably where the player clicked.
     * @param end       Current position.
     */
    public void updateAngle(Vector2 start, Vector2 end)
    {
        // Coincident points give no direction, so the angle is left alone.
        if (!start.equalsPoint(end))
            setAngle(angleBetween(start, end));
    }

    /**
     * Returns the angle of the line between the two given points.
     * @param start Start point.
     * @param end   End point.
     * @return Angle in radians, or zero if both points coincide.
     */
    public static double angleBetween(Vector2 start, Vector2 end)
    {
        if (start.equalsPoint(end))
            return 0D;
        
        double localAngle;

        // Atan of dx/dy makes zero point down (+y); a horizontal line (dy = 0) takes pi/2.
        if (end.y - start.y != 0)
            localAngle = Math.atan((end.x - start.x) / (end.y - start.y));
        else
            localAngle = Math.PI / 2D;

        // Corrects the quadrant that atan cannot tell apart; e.g. from (0,0) to (0,5), atan(0) = 0
        // plus pi gives pi.
        if (end.x - start.x >= 0 && end.y - start.y >= 0)
            localAngle += Math.PI;
        else if (end.x - start.x < 0 && end.y - start.y > 0)
            localAngle += Math.PI;

        return localAngle;
    }

    /**
     * Paints the compass dial, and optionally a needle.
     * @param g
     */
    public void paint(Graphics g)
    {
        super.paint(g);

        // Picks one background: disabled first, then rollover when hovered, else the normal image.
        if (!isEnabled() && disabledIcon != null)
            disabledIcon.paintIcon(this, g, 0, 0);
        else if (hovered && rolloverIcon != null)
            rolloverIcon.paintIcon(this, g, 0, 0);
        else if (compassIcon != null)
            compassIcon.paintIcon(this, g, 0, 0);

        // Requires setCompassSize to have run first; otherwise the handles are null and this
        // throws.
        for (int i = 0; i < 16; i++)
            handles[i].paint(g);

        if (!needleVisible)
            return;

        // Needle length is 24 unscaled pixels; e.g. angle 0 at scale 1 ends at (center, center +
        // 24).
        Double x = new Double(Math.sin(angle) * (24 * scale));    //  TODO: abstract this size.
        Double y = new Double(Math.cos(angle) * (24 * scale));    //  TODO: abstract this size.

        int centerX = center + x.intValue();
        int centerY = center + y.intValue();

        g.setColor(new Color(218, 32, 40));

        // Five offset lines draw a needle about 3 pixels thick in a plus shape.
        g.drawLine(center, (center - 1), centerX, (centerY - 1));
        g.drawLine(center, center, centerX, centerY);
        g.drawLine((center - 1), center, (centerX - 1), centerY);
        g.drawLine(center, (center + 1), centerX, (centerY + 1));
        g.drawLine((center + 1), center, (centerX + 1), centerY);
    }

    public void setNeedleVisible(boolean needleVisible)
    {
        this.needleVisible = needleVisible;
        repaint();
    }

    public boolean isNeedleVisible()
    {
        return needleVisible;
    }

    /**
     * Clears hovered because the mouse listeners ignore exit events while the dial is disabled.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        //  Don't keep the rollover on if we are being disabled:
        if (!enabled)
            hovered = false;
    }

    public void setCompassSize(int size)
    {
        // The size is in unscaled pixels; e.g. 64 at scale 1.5 becomes 96 and the center becomes
        // 48.
        size = Math.round( size * this.scale );
        
        setMaximumSize(new Dimension(size, size));
        setMinimumSize(new Dimension(size, size));
        setPreferredSize(new Dimension(size, size));

        center = Math.round(size / 2);

        // Handle positions assume a 64-pixel dial and are scaled by CompassHandle, not by the size
        // given here; handle i sets angle i times pi/8.
        handles[0] = new CompassHandle(this, Math.round(26), Math.round(50), 0D);
        handles[1] = new CompassHandle(this, Math.round(32), Math.round(40), Math.PI / 8D);
        handles[2] = new CompassHandle(this, Math.round(44), Math.round(44), Math.PI / 4D);
        handles[3] = new CompassHandle(this, Math.round(40), Math.round(33), 3D * (Math.PI / 8D));
        handles[4] = new CompassHandle(this, Math.round(50), Math.round(26), Math.PI / 2D);
        handles[5] = new CompassHandle(this, Math.round(40), Math.round(21), 5D * (Math.PI / 8D));
        handles[6] = new CompassHandle(this, Math.round(44), Math.round(10), 6D * (Math.PI / 8D));
        handles[7] = new CompassHandle(this, Math.round(32), Math.round(14), 7D * (Math.PI / 8D));
        handles[8] = new CompassHandle(this, Math.round(26), Math.round(4), Math.PI);
        handles[9] = new CompassHandle(this, Math.round(21), Math.round(14), 9D * (Math.PI / 8D));
        handles[10] = new CompassHandle(this, Math.round(10), Math.round(10), 10D * (Math.PI / 8D));
        handles[11] = new CompassHandle(this, Math.round(14), Math.round(21), 11D * (Math.PI / 8D));
        handles[12] = new CompassHandle(this, Math.round(4), Math.round(26), 12D * (Math.PI / 8D));
        handles[13] = new CompassHandle(this, Math.round(14), Math.round(32), 13D * (Math.PI / 8D));
        handles[14] = new CompassHandle(this, Math.round(10), Math.round(44), 14D * (Math.PI / 8D));
        handles[15] = new CompassHandle(this, Math.round(21), Math.round(40), 15D * (Math.PI / 8D));    //  16 pts.

        Image compassImage = Toolkit.getDefaultToolkit().getImage(context.getProfile().resolveImagePath("compass.png"));
        // A width of -1 keeps the image's aspect ratio, and replaces the icons loaded by the
        // constructor.
        compassIcon = new ImageIcon(compassImage.getScaledInstance(Math.round(size), -1, Image.SCALE_SMOOTH));
        Image compassDisabledImage = Toolkit.getDefaultToolkit().getImage(context.getProfile().resolveImagePath("compass.disabled.png"));
        disabledIcon = new ImageIcon(compassDisabledImage.getScaledInstance(Math.round(size), -1, Image.SCALE_SMOOTH));
        Image compassRolloverImage = Toolkit.getDefaultToolkit().getImage(context.getProfile().resolveImagePath("compass.rollover.png"));
        rolloverIcon = new ImageIcon(compassRolloverImage.getScaledInstance(Math.round(size), -1, Image.SCALE_SMOOTH));
    }

    public void setScale(float scale)
    {
        this.scale = scale;
    }
}
