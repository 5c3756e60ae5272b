/*
 * Text field whose document drops chars reserved in file names, and which selects its whole text
 * whenever it gains focus.
 */
package app.widgets;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class FilenameField extends JTextField {

    public FilenameField() {
        super();
        try {
            // A failure here is only printed, so the field is still built, just without
            // select-on-focus.
            installFocusListener();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void installFocusListener() {
        this.addFocusListener(new TextFieldFocusListener(this));
    }

    @Override
    protected Document createDefaultModel() {
        return new FilenameFilterDocument();
    }

}
