/*
 * Casts the event source to NoFocusRadioButton and passes it to onRadioSelected of the owning
 * CastEditor2, so it must be attached only to such buttons.
 */
package cast;

import app.widgets.NoFocusRadioButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameSortListener implements ActionListener {
    final CastEditor2 owner;

    NameSortListener(final CastEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
       owner.onRadioSelected((NoFocusRadioButton)e.getSource());
    }
}
