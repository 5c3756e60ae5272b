/*
 * Draws a square preview of the owner's edit-handle slider value as a red outline, centered in a
 * panel whose fixed side is 24 pixels times the owner's UI scale.
 */
package app.settings.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class CrosshairPreviewPanel extends JPanel {
    final EaseOfAccessPanel owner;

    public CrosshairPreviewPanel(EaseOfAccessPanel owner) {
        this.owner = owner;
        // Rounded once at construction; for a scale of 1.5 the side is 36, and min, max and
        // preferred sizes all match it.
        crosshairSize = Math.round(24f * owner.uiScale);
        setBorder(BorderFactory.createLoweredBevelBorder());
        setMaximumSize(new Dimension(crosshairSize, crosshairSize));
        setMinimumSize(new Dimension(crosshairSize, crosshairSize));
        setPreferredSize(new Dimension(crosshairSize, crosshairSize));
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        g.setColor(Color.red);
        int x0 = crosshairSize / 2;
        int y0 = crosshairSize / 2;
        int size = this.owner.editHandleSlider.getValue();
        // A slider value of 10 in a 24-pixel panel draws a 10-pixel square from (7,7).
        g.drawRect(x0 - size / 2, y0 - size / 2, size, size);
    }

    private int crosshairSize;
}
