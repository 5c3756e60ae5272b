/*
 * Relays each property change event, unchanged, to the HelpWindow given at construction through
 * handlePropertyChange.
 */
package ui.help;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class HelpPropertyForwarder implements PropertyChangeListener {
   
    final HelpWindow window;
	
    HelpPropertyForwarder(HelpWindow window)
	{
		this.window = window;
	}

	public void propertyChange(PropertyChangeEvent propertychangeevent) {
        window.handlePropertyChange(propertychangeevent);
		
	}

}
