/*
 * The scale stored by setScale multiplies each later font size and fixed size. setScale itself
 * sets a 9-point Dialog base font, so a font set earlier by setScaledFontSize is replaced.
 */
package app.widgets;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

// Label whose font and fixed size follow a scale factor.

public class ScalableLabel extends JLabel {

    private float scale = 1.0f;

    public ScalableLabel() {
        super();
    }

    public ScalableLabel(String s, int align) {
        super(s, align);
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        super.paint(g);
    }

    public void setScale(float _scale) {
        this.scale = _scale;
        setFont(new Font("Dialog", Font.PLAIN, Math.round(9.0f * scale)));
    }

    public void setScaledFontSize(int size) {
        // Rounds size × scale, e.g. size 12 at scale 1.5 gives an 18-point font.
        setFont(new Font("Dialog", Font.PLAIN, Math.round(size * scale)));
    }

    public void setScaledSize(Dimension d) {
        // All three size hints get the same scaled value so layouts cannot stretch or shrink the
        // label; d itself is not changed.
        Dimension od = new Dimension(Math.round(d.width * scale), Math.round(d.height * scale));
        setMaximumSize(od);
        setMinimumSize(od);
        setPreferredSize(od);
    }
}
