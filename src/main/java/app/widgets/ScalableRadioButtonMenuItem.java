/*
 * Radio button menu item whose scaled constructors set an 11 × scale point font, rounded; the
 * three-argument form also joins the given ButtonGroup, so only one item of that group stays
 * selected.
 */
package app.widgets;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButtonMenuItem;

public class ScalableRadioButtonMenuItem extends JRadioButtonMenuItem {

    public ScalableRadioButtonMenuItem() {
        super();
    }

    public ScalableRadioButtonMenuItem(String s, float scale) {
        super(s);
        setFont(new Font("", Font.PLAIN, Math.round(11.0f * scale)));
    }

    public ScalableRadioButtonMenuItem(String s, ButtonGroup g, float scale) {
        super(s);
        setFont(new Font("", Font.PLAIN, Math.round(11.0f * scale)));
        // The group must not be null, as add is called on it directly; the item joins after its
        // font is set.
        g.add(this);
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        super.paint(g);
    }
}
