/*
 * Text field that accepts only letters A to Z, uppercasing typed lowercase ones through its
 * UpperCaseLetterDocument, and selects its whole text on focus gain.
 */
package app.widgets;

import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class UpperCaseLetterField extends JTextField {

    public UpperCaseLetterField() {
        super();
        try {
            installFocusListener();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void installFocusListener() {
        this.addFocusListener(new SelectAllOnFocusListener(this));
    }

    /**
     * Called by SelectAllOnFocusListener on each focus gain; selecting from 0 to the text length
     * makes the next typed letter replace the content.
     */
    final void onFocusGained(FocusEvent e) {
        this.setSelectionStart(0);
        this.setSelectionEnd(this.getText().length());
    }

    @Override
    protected Document createDefaultModel() {
        return new UpperCaseLetterDocument();
    }
}
