/*
 * Paints a 22-pixel bevelled preview dot sized by the owner's parseSecondarySize and coloured from
 * its secondary colour button on every repaint.
 */
package app.settings.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class LoweredBevelSwatch extends JPanel {
    final EaseOfAccessPanel owner;

    public LoweredBevelSwatch(EaseOfAccessPanel panel) {
        owner = panel;
        setBorder(BorderFactory.createLoweredBevelBorder());
        setPreferredSize(new Dimension(22, 22));
        setMaximumSize(new Dimension(22, 22));
    }

    @Override
    public void paint(Graphics graphics) {
        super.paint(graphics);
        int size = owner.parseSecondarySize();
        graphics.setColor(Color.white);
        graphics.fillRect(1, 1, 20, 20);
        // The colour is fetched from secondaryColorButton.initButton() at each paint and is not
        // cached here.
        graphics.setColor(owner.secondaryColorButton.initButton());
        graphics.fillOval(10 - size / 2, 10 - size / 2, size, size);
    }
}
