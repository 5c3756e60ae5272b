/*
 * Signed integer field built on SignedIntegerDocument, which passes digits and '-'; gaining focus
 * selects all text, and setFixedSize pins all three size hints to one value.
 */
package app.widgets;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class SignedIntegerField extends JTextField {

    public SignedIntegerField() {
        super();
        try {
            installFocusListener();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void installFocusListener() {
        this.addFocusListener(new SignedIntegerFieldFocusListener(this));
    }

    @Override
    protected Document createDefaultModel() {
        return new SignedIntegerDocument();
    }

    public int getIntValue() {
        try {
            // Text the document allows but Integer.parseInt rejects, e.g. "-", "1-2", "" or
            // out-of-range numbers, reads as 0.
            return Integer.parseInt( getText() );
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setIntValue(int value) {
        setText( Integer.toString(value) );
    }

    public void setFixedSize(Dimension d) {
        setPreferredSize(d);
        setMinimumSize(d);
        setMaximumSize(d);
    }
}
