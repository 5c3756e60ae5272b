/*
 * Marks the owning SymbolInputDialog as confirmed and hides it, which releases a caller blocked in
 * the modal setVisible(true).
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymbolOkListener implements ActionListener {
    final SymbolInputDialog dialog;

    SymbolOkListener(SymbolInputDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        this.dialog.confirmed = true;
        this.dialog.setVisible(false);
    }
}
