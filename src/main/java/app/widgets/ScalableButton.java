/*
 * Button that never takes focus or paints a focus ring, and whose font size is 10 points times the
 * scale given to setScale.
 */
package app.widgets;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;

// Button whose font size follows a scale factor.

public class ScalableButton extends JButton {

    final long unit = 1L;

    public ScalableButton() {
        super();
        initButton();
    }

    private void initButton() {
        setFocusable(false);
        setFocusPainted(false);
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        super.paint(g);
    }

    public void setScale(float scale) {
        // Size is 10 × scale rounded, e.g. scale 1.5 gives 15 and 1.26 gives 13.
        setFont(new Font("", Font.PLAIN, Math.round(10.0f * scale)));
    }
}
