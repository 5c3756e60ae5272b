/*
 * Paints an X-shaped button on a light-gray panel. Presses reach the ActionListeners added through
 * addClickListener by way of CrossButtonMouseListener, which reads the listeners vector directly.
 * The scale is applied only by setScaledSize, so setScale has to be called before it to take
 * effect.
 */
package R;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import app.core.PathConfig;

public class CrossButtonPanel extends JPanel {
    /**
     * Holds the ActionListeners that CrossButtonMouseListener notifies, in the order they were
     * added.
     */
    Vector listeners = new Vector();
    private float scale = 1.0f;

    public CrossButtonPanel(PathConfig logoIcon) {
        this.setOpaque(true);
        this.setBackground(Color.lightGray);
        try {
            installMouseListener();
        }
        catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    private void installMouseListener() {
        addMouseListener(new CrossButtonMouseListener(this));
    }
    private void drawCross(Graphics g, int xWiggle, int yWiggle) {
        //Draw an X.
        g.drawLine(2 + xWiggle, 2 + yWiggle,
                   getWidth() - 4 + xWiggle, getHeight() - 4 + yWiggle);
        g.drawLine(2 + xWiggle,
                   getHeight() - 4 + yWiggle,
                   getWidth() - 4 + xWiggle,
                   2 + yWiggle);
    }

    public void paint(Graphics g) {
        super.paint(g); //paints background
        // A white X drawn one pixel left, right, down and up, with the black X on top, gives the
        // black cross a white outline.
        g.setColor(Color.white);
        drawCross(g, -(1), 0);
        drawCross(g, 1, 0);
        drawCross(g, 0, 1);
        drawCross(g, 0, -(1));
        g.setColor(Color.black);
        drawCross(g, 0, 0);
    }

    public void addClickListener(ActionListener aListener) {
        listeners.add(aListener);
    }

    public void setScaledSize(Dimension dim) {
        // Example: 20x20 at scale 1.5 becomes 30x30. Setting the minimum, maximum and preferred
        // sizes to the same value pins the size in layouts.
        Dimension scaled = new Dimension(Math.round(dim.width * this.scale),Math.round(dim.height * this.scale));
        this.setMaximumSize(scaled);
        this.setMinimumSize(scaled);
        this.setPreferredSize(scaled);
    }

    public void setScale(float s) {
        this.scale = s;
    }

}
