package app.ui;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * An 11x11 hit area, scaled, at unscaled dial coordinates; it holds the angle the needle takes
 * when it is selected.
 */
class CompassHandle extends Rectangle
{
    private double angle = 0D;
    final CompassDial owner;

    /**
     * Creates a clickable node on the compass.
     * @param x Display coordinates.
     * @param y Display coordinates.
     * @param angle Angle that the needle takes when this node is selected.
     */
    public CompassHandle(CompassDial owner, int x, int y, double angle)
    {
        this.owner = owner;

        setSize(Math.round(11 * owner.scale), Math.round(11 * owner.scale));
        setLocation(Math.round(x * owner.scale), Math.round(y * owner.scale));

        this.angle = angle;
    }

    public double getAngle()
    {
        return angle;
    }

    /**
     * Draws nothing; the dial background image shows the handles.
     */
    public void paint(Graphics g)
    {
    }
}
