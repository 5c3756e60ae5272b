/*
 * Combo box of strings whose setItems swaps in a new DefaultComboBoxModel built from the array,
 * dropping the old items and their selection.
 */
package app.widgets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class StringComboBox extends JComboBox {

    public StringComboBox(String[] items) {
        super(items);
    }

    public StringComboBox() {
        super();
    }

    public void setItems(String[] items) {
        setModel(new DefaultComboBoxModel<String>(items));
    }
}
