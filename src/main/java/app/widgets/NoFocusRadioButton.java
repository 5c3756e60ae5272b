/*
 * Radio button made non-focusable in both constructors, so clicking it never moves keyboard focus;
 * paint needs a Graphics2D context and otherwise draws normally.
 */
package app.widgets;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JRadioButton;

public class NoFocusRadioButton extends JRadioButton {

    public NoFocusRadioButton() {
        super();
        setFocusable(false);
    }

    public NoFocusRadioButton(String label) {
        super(label);
        setFocusable(false);
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        super.paint(g);
    }
}
