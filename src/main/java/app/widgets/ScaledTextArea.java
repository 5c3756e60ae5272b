/*
 * Word-wrapping, non-focusable, opaque text area that draws antialiased text and keeps inner
 * padding as an empty border. setPadding and setMargin store that padding and nest it inside any
 * existing outer border. The overridden setBorder then rebuilds a new compound border from its
 * outside part and the stored padding. The font helpers pick a font family by Utils.isMac and size
 * it by a scale factor.
 */
package app.widgets;

import app.util.Utils;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class ScaledTextArea extends JTextArea {

    /**
     * Null until setPadding runs; once set, setBorder keeps it as the inner part of compound
     * borders.
     */
    private Border paddingBorder = null;

    public ScaledTextArea() {
        super();
        initTextArea();
    }

    public ScaledTextArea(String s) {
        super(s);
        initTextArea();
    }

    private void initTextArea() {
        setLineWrap(true);
        setWrapStyleWord(true);
        setBorder(null);
        setFocusable(false);
        setOpaque(true);
    }

    public void setPadding(int top, int left, int bottom, int right) {
        Border b = getBorder();
        // Only the outside part of an existing compound border is kept, so repeated setPadding
        // calls replace the old padding instead of nesting another layer.
        if (b!=null && CompoundBorder.class.isInstance(b)) {
            b = ((CompoundBorder)b).getOutsideBorder();
        }
        paddingBorder = BorderFactory.createEmptyBorder(top, left, bottom, right);
        if (b!=null) {
            // Calls super.setBorder directly, bypassing this class's re-wrapping override.
            super.setBorder(BorderFactory.createCompoundBorder(b, paddingBorder));
        }
        else {
            super.setBorder(paddingBorder);
        }
    }

    @Override
    public void setBorder(Border b) {
        // keep the padding as the inner part of a compound border
        if (paddingBorder!=null && b!=null && CompoundBorder.class.isInstance(b)) {
            // Only compound borders are rebuilt; a plain border, or any border set before padding
            // exists, replaces the padding outright.
            b = ((CompoundBorder)b).getOutsideBorder();
            b = BorderFactory.createCompoundBorder(b, paddingBorder);
        }
        super.setBorder(b);
    }

    @Override
    public void setMargin(Insets m) {
        // A null margin is ignored and leaves the border as it is; the insets become padding
        // through setPadding instead of the margin property.
        if(m != null) {
            setPadding(m.top, m.left, m.bottom, m.right);
        }
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        // Set on the given Graphics before the standard painting so all text drawn by super.paint
        // is antialiased.
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        super.paint(g);
    }

    public void setScaledFontSize(float scale, int size) {
        if (Utils.isMac()) {
            // Size is size × scale rounded, e.g. 12 at scale 1.25 gives 15.
            setFont(new Font("Arial", Font.PLAIN, Math.round(size * scale)));
        } else {
            setFont(new Font("arialuni", Font.PLAIN, Math.round(size * scale)));
        }
    }

    public void setScaledFont(float scale) {
        if (Utils.isMac()) {
            // Base size is 9 points, so scale 2 gives an 18-point font.
            setFont(new Font("Arial", Font.PLAIN, Math.round(9.0f * scale)));
        } else {
            setFont(new Font("arialuni", Font.PLAIN, Math.round(9.0f * scale)));
        }
    }
}
