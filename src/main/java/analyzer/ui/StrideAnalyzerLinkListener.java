/*
 * When the stride dialog's helper button is clicked, asks the main controller's clock to show the
 * help topic keyed "StrideAnalyzerSettings".
 */
package analyzer.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class StrideAnalyzerLinkListener extends MouseAdapter {
    final StrideSettingsDialog dialog;

    StrideAnalyzerLinkListener(StrideSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        this.dialog.settings.getClock().showHelper("StrideAnalyzerSettings");
    }
}
