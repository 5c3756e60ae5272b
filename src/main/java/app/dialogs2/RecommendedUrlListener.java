package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
  *  If there is a recommended URL, the "use recommended" button replaces the 
  *  contents of the text box with it.
  */
class RecommendedUrlListener implements ActionListener {
    
    final ExporterSetupDialog dialog;
    
    RecommendedUrlListener(ExporterSetupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Hands the event to the dialog, which changes the field only when a recommendation
        // exists.
        dialog.onUseRecommended(e);
    }
}
