package solmenix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//S: ;Version21Listener
//P: Version 2.1 selector button listener.

class Version21Listener implements ActionListener {
	final UpdaterWindow _window;


//S: ;Version21Listener
//F: Version21Listener(UpdaterWindow) -> Version21Listener
//P: Records the UpdaterWindow in which this button is displayed.

	Version21Listener(UpdaterWindow win)
	{
		_window = win;
	}


//S: ;actionPerformed
//F: ActionPerformed(ActionEvent) -> [None]
//P: Enables the "Update" button since the user has made a selection.

  public void actionPerformed(ActionEvent e) {
		// Same as the version 3 listener: selecting either version is enough to allow the update.
		_window.updateButton.setEnabled(true);
	}
};
