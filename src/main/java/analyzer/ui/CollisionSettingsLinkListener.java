/*
 * Opens the help topic keyed "CollisionAnalyzerSettings" through the owner project's clock on each
 * click of the watched component, and ignores other mouse events.
 */
package analyzer.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CollisionSettingsLinkListener extends MouseAdapter {
    final CollisionAnalyzerPanel2 owner;

    CollisionSettingsLinkListener(CollisionAnalyzerPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        owner.project.getClock().showHelper("CollisionAnalyzerSettings");
    }
}
