/*
 * Hands every action event it receives, unchanged, to the owning collision analyzer panel's cancel
 * method.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {
    final CollisionAnalyzerPanel2 owner;

    ActionForwarder(CollisionAnalyzerPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.cancel(event);
    }
}
