/*
 * Forwards every key release it receives to the profile page's name-key handler, passing the event
 * unchanged.
 */
package app.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseAdapter extends KeyAdapter
{
	KeyReleaseAdapter(ProfileCreatePage adaptee)
	{
		this.adaptee = adaptee;
	}

	public void keyReleased(KeyEvent e)
	{
		adaptee.onNameKeyTyped(e);
	}

	ProfileCreatePage adaptee;
}
