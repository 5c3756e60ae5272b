/*
 * On any action, turns off repeating on the window's repeat timer and then calls the window's
 * stopRepeating.
 */
package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RepeatStopListener2 implements ActionListener{

	final MainWindow window;
	RepeatStopListener2(MainWindow window){
		this.window = window;
	}
	
	public void actionPerformed(ActionEvent e) {
		window.repeatTimer.setRepeats(false);
		window.stopRepeating();
	}

}
