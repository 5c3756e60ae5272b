package solmenix;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.SwingUtilities;

//S: ;Updater2
//P: Security updater main application class.

public class Updater2 {
  /**
   * With packWindow false, the frame keeps the 625x400 size set in buildUi instead of being shrunk
   * or grown to its preferred size.
   */
  boolean packWindow = false;


//S: ;Updater2
//F: Constructor
//P: Initializes the main updater window and displays it.

  public Updater2() {

	// create the main updater window
    UpdaterWindow frame = new UpdaterWindow();

    //Valider les tailles de cadre fourn&iuml;es via setSize()
    if (packWindow) {
      frame.pack();
    }
    else {
      frame.validate();
    }

    //Afficher la fenêtre centrée sur l'&eacute;cran
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The frame size is clamped to the screen so the centering offsets below never go negative; a
    // 625-wide frame on an 800-wide screen lands at x = 87.
    Dimension frameSize = frame.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    frame.setVisible(true);
  }


//S: ;main
//F: Instantiates the updater inside the SWING event dispatching thread.
//P: Creates the updater on the SWING event dispatching thread.

  public static void main(String[] args) {
    // main starts UpdaterStarter on the event thread, not Updater2 directly.
    SwingUtilities.invokeLater(new UpdaterStarter());
  }
}
