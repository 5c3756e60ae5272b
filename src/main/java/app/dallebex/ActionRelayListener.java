/*
 * Builds the morph tool's option panel: checkboxes, a delete-half button, reset and spinner
 * buttons, and a lock-spacing row with an axis chooser and a step field. The constructor creates
 * the child panels, lays everything out in jbInit, then loads saved choices from the session's
 * ViewPreferences. refresh writes most of those choices back under the same keys. Small listener
 * classes in the package hold this panel and read its package-private buttons and its app host, so
 * the listeners shown record or log clicks through the host. getSpacingRatio turns the step count
 * into a grid-relative ratio for the host.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayListener implements ActionListener {

final RegroupToolPanel owner;

    ActionRelayListener(final RegroupToolPanel parentPanel)
    {
        this.owner = parentPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.primaryButtonActionPerformed(e);
    }
}
