/*
 * Text field for a float value whose AllowedCharsDocument accepts any char until setAllowedChars
 * supplies a set; gaining focus selects all text.
 */
package app.widgets;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class FloatTextField extends JTextField {

    public FloatTextField() {
        super();
        try {
            installFocusListener();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void installFocusListener() {
        this.addFocusListener(new FloatFieldFocusListener(this));
    }

    @Override
    protected Document createDefaultModel() {
        return new AllowedCharsDocument();
    }

    public float getFloatValue() {
        try {
            // Any text Float.parseFloat rejects, including an empty field, reads as 0, so a typed
            // 0 and bad input give the same result.
            return Float.parseFloat( getText() );
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setIntValue(int value) {
        setText( Integer.toString(value) );
    }

    /**
     * Pins preferred, minimum and maximum size to d so layout managers keep the field at exactly
     * that size.
     */
    public void setFixedSize(Dimension d) {
        setPreferredSize(d);
        setMinimumSize(d);
        setMaximumSize(d);
    }

    public void setAllowedChars(char[] chars) {
        // Works only while the document is still the AllowedCharsDocument made by
        // createDefaultModel; any other document type makes this cast throw ClassCastException.
        AllowedCharsDocument d = (AllowedCharsDocument)getDocument();
        d.setAllowedChars(chars);
    }
}
