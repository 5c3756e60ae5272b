/*
 * Menu whose scaled constructor sets a font of 11 × scale points, rounded, e.g. 16.5 becomes 17 at
 * scale 1.5; the no-argument constructor keeps the default font.
 */
package app.widgets;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JMenu;

public class ScalableMenu extends JMenu {

    public ScalableMenu() {
        super();
    }

    public ScalableMenu(String s, float scale) {
        super(s);
        setFont(new Font("", Font.PLAIN, Math.round(11.0f * scale)));
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        super.paint(g);
    }
}
