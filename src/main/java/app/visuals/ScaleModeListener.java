/*
 * When a scale-mode choice becomes selected, rescales the props panel's depth, width and height
 * fields together. Index 1 multiplies each by 3 and any other index divides each by 3, and every
 * result is rounded to three places.
 */
package app.visuals;

import app.util.Utils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ScaleModeListener implements ItemListener {
    final VisualsPropsPanel panel;
    ScaleModeListener(VisualsPropsPanel panel) {
        this.panel = panel;
    }


	public void itemStateChanged(ItemEvent e) {
		// Deselection events are ignored, so switching the choice rescales once, not twice.
		if (e.getStateChange()==ItemEvent.SELECTED){
			// If any of the three fields is empty, nothing is rescaled, so the three fields always
			// change together.
			if (panel.depthField.getText().length()<=0 || panel.widthField.getText().length()<=0 || panel.heightField.getText().length()<=0) return;
			float depth = Float.parseFloat(panel.depthField.getText());
			float width = Float.parseFloat(panel.widthField.getText());
			float height = Float.parseFloat(panel.heightField.getText());
			// For example, width 2 becomes 6 on increase, and width 1 becomes 0.333 on decrease.
			if (panel.scaleModeChoice.getSelectedIndex()==1) {
				//Increase
				panel.depthField.setText( String.valueOf(Utils.roundFloat(depth * 3,3)) );
				panel.widthField.setText( String.valueOf(Utils.roundFloat(width * 3,3)) );
				panel.heightField.setText( String.valueOf(Utils.roundFloat(height * 3,3)) );
			} else {
				//Decrease
				panel.depthField.setText( String.valueOf(Utils.roundFloat(depth / 3,3)) );
				panel.widthField.setText( String.valueOf(Utils.roundFloat(width / 3,3)) );
				panel.heightField.setText( String.valueOf(Utils.roundFloat(height / 3,3)) );
			}
		}
		
	}

}
