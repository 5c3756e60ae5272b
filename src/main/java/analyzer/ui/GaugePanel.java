/*
 * Draws a preview of the owner's current size: a red disc owner.sizeIndex pixels across, a black
 * centre dot whose size the owner's converter derives from 0.25, and a label to the right. The
 * label is the size passed through cmToInches, rounded and formatted by formatFeetInches. Every
 * value is read from the owning panel at paint time, so a repaint shows the latest size.
 */
package analyzer.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

class GaugePanel extends JPanel {
    final CollisionAnalyzerPanel2 owner;

    public GaugePanel(CollisionAnalyzerPanel2 owner) {
        this.owner = owner;
        try {
            setupPanel();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    void setupPanel() {
        setOpaque(true);
        setFont(new Font("Dialog", Font.PLAIN, 11));
    }

    @Override
    public void paint(Graphics graphics) {
        super.paint(graphics);
        int centerX = 40;
        int centerY = 25;
        graphics.setColor(Color.red);
        // The red dot is owner.sizeIndex across, centered on (40, 25); a size of 20 spans x 30 to
        // 50.
        int outerRadius = owner.sizeIndex / 2;
        graphics.fillOval(centerX - outerRadius, centerY - outerRadius, owner.sizeIndex, owner.sizeIndex);
        graphics.setColor(Color.black);
        int innerSize = owner.sizeConverter.scaleToPixels(0.25F);
        int innerRadius = innerSize / 2;
        graphics.fillOval(centerX - innerRadius, centerY - innerRadius, innerSize, innerSize);
        // The text starts at 50 plus the red radius, just past the disc's right edge at 40 plus
        // that radius.
        graphics.drawString(owner.formatFeetInches(
                Math.round(owner.cmToInches(owner.size))), 50 + outerRadius, centerY + 5);
    }
}
