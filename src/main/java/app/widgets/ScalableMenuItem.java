/*
 * Menu item whose scaled constructor sets an 11 × scale point font, rounded, e.g. scale 1.2 gives
 * 13; the no-argument constructor keeps the default font.
 */
package app.widgets;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JMenuItem;

public class ScalableMenuItem extends JMenuItem {

    public ScalableMenuItem() {
        super();
    }

    public ScalableMenuItem(String s, float scale) {
        super(s);
        setFont(new Font("", Font.PLAIN, Math.round(11.0f * scale)));
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        super.paint(g);
    }
}
