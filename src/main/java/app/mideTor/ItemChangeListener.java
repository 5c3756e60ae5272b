package app.mideTor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener {
	 final ProductionPanel send;
	    
	    ItemChangeListener(ProductionPanel send){
	        this.send = send;
	    }
	    /**
	     * Called for both the selected and deselected item of one change.
	     */
	    public void itemStateChanged(ItemEvent e) {
	    	send.onTabChanged(e);
	    }
	}
