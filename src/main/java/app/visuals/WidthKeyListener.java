/*
 * After each key release on its component, zeroes the height field when the selected asset id is
 * 12004 or 12002, and zeroes the depth field when it is 12003 or 12005. It then marks the props
 * panel dirty and enables the owner's apply control.
 */
package app.visuals;

import realview.PropAsset;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class WidthKeyListener extends KeyAdapter{
    final VisualsPropsPanel panel;
    WidthKeyListener(VisualsPropsPanel panel) {
        this.panel = panel;
    }


	public void keyReleased(KeyEvent e) {
		if (((PropAsset) panel.smallSizeBox.getSelectedItem()).getId() == 12004 || ((PropAsset) panel.smallSizeBox.getSelectedItem()).getId() == 12002) panel.heightField.setValue(0.0);
		if (((PropAsset) panel.smallSizeBox.getSelectedItem()).getId() == 12003 || ((PropAsset) panel.smallSizeBox.getSelectedItem()).getId() == 12005) panel.depthField.setValue(0.0);
		panel.dirty = true;
		panel.owner.enableApply();
	}
}
