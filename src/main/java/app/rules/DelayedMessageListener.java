/*
 * Each time its timer fires, asks the owning DelayedMessage to show its stored failure on the
 * dialog.
 */
package app.rules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelayedMessageListener implements ActionListener {

	final DelayedMessage owner ;

	DelayedMessageListener(DelayedMessage owner){
		this.owner= owner ;
	}

	@Override
	public void actionPerformed( ActionEvent event){
		owner.show();
	}
}
