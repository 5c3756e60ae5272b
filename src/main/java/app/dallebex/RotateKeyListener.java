/*
 * Calls applyRotation after every key release in the rotation field, so each keystroke records the
 * field's current value.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RotateKeyListener extends KeyAdapter
{
	  PropsToolPanel owner;
	  RotateKeyListener(PropsToolPanel adaptee)
	  {
	    owner = adaptee;
	  }
	  public void keyReleased(KeyEvent e)
	  {
	    owner.applyRotation();
	  }
	}
