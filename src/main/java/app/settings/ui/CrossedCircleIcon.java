/*
 * Draws a small fixed-size swatch that previews a colour and transparency taken from the owning
 * EaseOfAccessPanel. It paints a black cross, then fills a circle over it in the owner's colour at
 * the slider's opacity, so the cross shows through in proportion to the transparency chosen.
 */
package app.settings.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class CrossedCircleIcon extends JPanel {
    private int size;
    final EaseOfAccessPanel owner;

    public CrossedCircleIcon(EaseOfAccessPanel panel) {
        owner = panel;
        // The 24-pixel base is scaled by the owner's uiScale; for example, a scale of 1.5 gives
        // 36.
        size = Math.round(24F * owner.uiScale);
        setBorder(BorderFactory.createLoweredBevelBorder());
        setMaximumSize(new Dimension(size, size));
        setMinimumSize(new Dimension(size, size));
        setPreferredSize(new Dimension(size, size));
    }

    @Override
    public void paint(Graphics graphics) {
        super.paint(graphics);
        graphics.setColor(Color.black);
        graphics.drawLine(8, 8, 16, 16);
        graphics.drawLine(8, 16, 16, 8);
        Graphics2D g2d = (Graphics2D)graphics;
        graphics.setColor(owner.strideColorButton.initButton());
        // Slider value 0–100 becomes alpha 0.0–1.0; for example, 40 gives 0.4.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, owner.strideTransparencySlider.getValue() / 100F));
        g2d.fillOval(2, 2, 20, 20);
        // Restores full opacity so later painting on this Graphics is not translucent.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1F));
    }
}
