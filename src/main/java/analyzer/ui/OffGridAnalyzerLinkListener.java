/*
 * When the off-grid dialog's helper button is clicked, asks the main controller's clock to show
 * the help topic keyed "OffGridAnalyzerSettings".
 */
package analyzer.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OffGridAnalyzerLinkListener extends MouseAdapter {
    final OffGridSettingsDialog dialog;

    OffGridAnalyzerLinkListener(OffGridSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        this.dialog.settings.getClock().showHelper("OffGridAnalyzerSettings");
    }
}
