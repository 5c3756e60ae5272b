/*
 * Non-negative integer field: its DigitsDocument accepts only 0-9, gaining focus selects all text,
 * and the scale from setScale sizes both the font and the fixed size set by setScaledSize.
 */
package app.widgets;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class ScalableIntegerField extends JTextField {

    /**
     * Read by setScaledSize at call time; sizes set before setScale keep the older scale and are
     * not updated.
     */
    private float scale = 1.0f;

    public ScalableIntegerField() {
        super();
        try {
            installFocusListener();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void installFocusListener() {
        this.addFocusListener(new ScalableFieldFocusListener(this));
    }

    @Override
    protected Document createDefaultModel() {
        return new DigitsDocument();
    }

    public int getIntValue() {
        try {
            // An empty field, or more digits than an int holds such as "99999999999", reads as 0.
            return Integer.parseInt( getText() );
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setIntValue(int value) {
        setText( Integer.toString(value) );
    }

    public void setScaledSize(Dimension d) {
        // A new Dimension is built, leaving the caller's object unchanged; e.g. 40×20 at scale 1.5
        // gives 60×30.
        d = new Dimension(Math.round(d.width * scale), Math.round(d.height * scale));
        setPreferredSize(d);
        setMinimumSize(d);
        setMaximumSize(d);
    }

    public void setScale(float scale) {
        this.scale = scale;
        setFont(new Font("Dialog", Font.PLAIN, Math.round(9.0f * scale)));
    }
}
