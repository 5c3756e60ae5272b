package realview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class KeyInputTest
{
	@Test
	void keyOnTheCanvasBecomesASwingKeyPressWithItsModifiers()
	{
		Component target = new JPanel();
		// The two flags set here come out as the extended SHIFT_DOWN_MASK and CTRL_DOWN_MASK, not
		// the old SHIFT_MASK-style bits.
		KeyEvent e = new KeyInput(KeyEvent.VK_RIGHT, true, true, false, false).toKeyEvent(target);
		assertEquals(KeyEvent.KEY_PRESSED, e.getID());
		assertEquals(KeyEvent.VK_RIGHT, e.getKeyCode());
		assertEquals(KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK, e.getModifiersEx());
		assertEquals(target, e.getSource());
	}
}
