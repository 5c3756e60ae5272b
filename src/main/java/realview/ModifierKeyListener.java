/*
 * Mirrors modifier key state into the host's shift, ctrl, alt and meta flags as input actions
 * arrive. Left and right keys share one flag, so releasing either clears it even while the other
 * is still held.
 */
package realview;

import com.jme3.input.controls.ActionListener;

class ModifierKeyListener implements ActionListener {
	final AppContext host;

	ModifierKeyListener(AppContext host) {
		this.host = host;
	}

	public void onAction(String name, boolean pressed, float tpf) {
		if (name.equals("RSHIFT") || name.equals("LSHIFT"))
			host.shiftDown = pressed;
		else if (name.equals("RCONTROL") || name.equals("LCONTROL")) {
			host.ctrlDown = pressed;
		} else if (name.equals("RMENU") || name.equals("LMENU")) {
			host.altDown = pressed;
		} else if (name.equals("RMETA") || name.equals("LMETA")) {
			host.metaDown = pressed;
		}
	}

}
