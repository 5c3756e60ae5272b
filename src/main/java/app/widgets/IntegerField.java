/*
 * Integer entry field on a DecimalDocument, so typing accepts digits, '-' and '.', and gaining
 * focus selects all text.
 */
package app.widgets;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class IntegerField extends JTextField {

    public IntegerField() {
        super();
        try {
            installFocusListener();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void installFocusListener() {
        this.addFocusListener(new IntegerFieldFocusListener(this));
    }

    @Override
    protected Document createDefaultModel() {
        return new DecimalDocument();
    }

    public int getIntValue() {
        try {
            // Text with a '.' passes the document but not Integer.parseInt, so e.g. "1.5", "" or
            // values beyond int range all read as 0.
            return Integer.parseInt( getText() );
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setIntValue(int value) {
        setText( Integer.toString(value) );
    }
}
