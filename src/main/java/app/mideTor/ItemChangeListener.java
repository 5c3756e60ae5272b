/*
 * Passes every item state change, selections and deselections alike, to the panel's onTabChanged.
 */
package app.mideTor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener {
	 final ProductionPanel panel;
	    
	    ItemChangeListener(ProductionPanel panel){
	        this.panel = panel;
	    }
	    public void itemStateChanged(ItemEvent e) {
	    	panel.onTabChanged(e);
	    }
	}
