package solmenix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//S: ;Version3Listener
//P: Version 3 selector button listener.

class Version3Listener implements ActionListener {
	final UpdaterWindow _window;


//S: ;Version3Listener
//F: Version3Listener(UpdaterWindow) -> Version3Listener
//P: Records the UpdaterWindow in which the listener's associated button will live.

	Version3Listener(UpdaterWindow win)
	{
		_window = win;
	}


//S: ;actionPerformed
//F: ActionPerformed(ActionEvent) -> [None]
//P: Enables the "Update" button since the user has made a selection.

  public void actionPerformed(ActionEvent e) {
		// Any version choice enables Update; the selected version is read later from the radio
		// buttons.
		_window.updateButton.setEnabled(true);
	}
};
