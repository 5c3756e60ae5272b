/*
 * Menu bar whose paint needs a Graphics2D context, as it casts before delegating to standard
 * JMenuBar painting.
 */
package app.widgets;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JMenuBar;

public class Graphics2DMenuBar extends JMenuBar {

    public Graphics2DMenuBar() {
        super();
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        super.paint(g);
    }
}
