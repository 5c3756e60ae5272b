/*
 * Check box menu item whose scaled constructor sets a font of 11 × scale points, rounded (scale 2
 * gives 22); the other constructors keep the default font.
 */
package app.widgets;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JCheckBoxMenuItem;

public class ScalableCheckBoxMenuItem extends JCheckBoxMenuItem {

    public ScalableCheckBoxMenuItem() {
        super();
    }

    public ScalableCheckBoxMenuItem(String s, float scale) {
        super(s);
        setFont(new Font("", Font.PLAIN, Math.round(11.0f * scale)));
    }

    public ScalableCheckBoxMenuItem(String s) {
        super(s);
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        super.paint(g);
    }
}
