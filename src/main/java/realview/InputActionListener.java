/*
 * Turns named input actions into key events: the owner's key bindings map the action name to a key
 * code, and presses go to the owner with its modifier flags.
 */
package realview;

import com.jme3.input.controls.ActionListener;

class InputActionListener implements ActionListener {

	final AppContext owner;

	InputActionListener(AppContext owner) {
		this.owner = owner;
	}

	public void onAction(String name, boolean isPressed, float tpf) {

		KeyCodeInfo info = (KeyCodeInfo) owner.keyBindings.get(name);

		if (info == null)
			return;

		if (isPressed)
			owner.invokeKeyTarget(new KeyInput(info.keyCode, owner.shift, owner.ctrl, owner.alt, owner.meta));

		// Every bound action, press or release, clears all four modifier flags, so each flag only
		// affects one event.
		owner.meta = false;
		owner.alt = false;
		owner.shift = false;
		owner.ctrl = false;
	}

}
