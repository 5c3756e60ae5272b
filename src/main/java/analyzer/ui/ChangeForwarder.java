/*
 * Passes each Swing change event it receives, unchanged, to the owning collision analyzer panel's
 * sliderChanged method, which does all the handling.
 */
package analyzer.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeForwarder implements ChangeListener {
    final CollisionAnalyzerPanel2 owner;

    ChangeForwarder(CollisionAnalyzerPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        owner.sliderChanged(event);
    }
}
