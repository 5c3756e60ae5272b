/*
 * Paints a fixed 22 by 22 swatch: a white square inside the bevel, with a dot in the owner's
 * performer color whose diameter comes from the owner's parsed performer size.
 */
package app.settings.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class ColorSwatchPanel extends JPanel {
    final EaseOfAccessPanel owner;

    public ColorSwatchPanel(EaseOfAccessPanel owner) {
        this.owner = owner;
        setBorder(BorderFactory.createLoweredBevelBorder());
        setPreferredSize(new Dimension(22, 22));
        setMaximumSize(new Dimension(22, 22));
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        int size = owner.parseNewPerformerSize();
        g.setColor(Color.white);
        g.fillRect(1, 1, 20, 20);
        g.setColor(owner.performerColorButton.initButton());
        // The dot is centered near (10,10); for a size of 8 it is drawn at (6,6), 8 pixels across.
        g.fillOval(10 - (size / 2), 10 - (size / 2), size, size);
    }
}
