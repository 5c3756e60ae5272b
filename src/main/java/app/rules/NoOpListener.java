package app.rules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpListener implements ActionListener {

	final DelayedMessage owner ;

	NoOpListener(DelayedMessage owner){
		this.owner= owner ;
	}

	@Override
	public void actionPerformed( ActionEvent event){
	}
}
