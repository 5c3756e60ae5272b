package solmenix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//S: ;UpdateButtonListener
//P: "Update" button listener.

class UpdateButtonListener implements ActionListener {
	final UpdaterWindow _window;


//S: ;UpdateButtonListener
//F: UpdateButtonListener(UpdaterWindow) -> UpdateButtonListener
//P: Records the window in which the listener's associated button will be pushed.

	UpdateButtonListener(UpdaterWindow win)
	{
		_window = win;
	}


//S: ;actionPerformed
//F: ActionPerformed(ActionEvent) -> [None]
//P: Performs the update action.

  public void actionPerformed(ActionEvent e) {
		// Runs the whole update on the event thread; it ends by exiting the application.
		_window.performUpdate(e);
	}
};
