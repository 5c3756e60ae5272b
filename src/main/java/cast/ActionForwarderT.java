package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to CastEditor2.onSkipBlankChanged without touching the event.
 */
class ActionForwarderT implements ActionListener {
    final CastEditor2 owner;

    ActionForwarderT(final CastEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
       owner.onSkipBlankChanged(e);
    }
}
