/*
 * Check box that cannot take keyboard focus, so clicking it leaves focus where it was; paint needs
 * a Graphics2D context.
 */
package app.widgets;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JCheckBox;

public class NoFocusCheckBox extends JCheckBox {

    final long unit = 1L;

    public NoFocusCheckBox() {
        super();
        setFocusable(false);
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        super.paint(g);
    }
}
