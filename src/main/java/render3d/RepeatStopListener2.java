package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops the repeat timer of the window it was built for.
 */
class RepeatStopListener2 implements ActionListener{

	final MainWindow send;
	RepeatStopListener2(MainWindow send){
		this.send = send;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Turned off before stopRepeating so the timer fires no further cycles.
		send.repeatTimer.setRepeats(false);
		send.stopRepeating();
	}

}
