package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to CastEditor2.exportPdf without touching the event.
 */
class PdfExportListener implements ActionListener {
    final CastEditor2 owner;

    PdfExportListener(final CastEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
       owner.exportPdf(e);
    }
}
