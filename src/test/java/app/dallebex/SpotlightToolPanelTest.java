package app.dallebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import app.ui.SettingEvent;

/**
 * Typing in the spotlight fields sends the typed text to the spotlight tool; keys that add no
 * text send nothing.
 */
class SpotlightToolPanelTest
{
	private static void release(javax.swing.JTextField field, int code, char ch)
	{
		// The key listeners are called directly. The field's text is set beforehand, because the
		// sent value is the whole text, not the key char.
		KeyEvent release = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0L, 0, code, ch);
		for (KeyListener listener : field.getKeyListeners())
			listener.keyReleased(release);
	}

	@Test
	void typedTextReachesTheTool() throws Exception
	{
		final List<SettingEvent> events = new ArrayList<SettingEvent>();
		SpotlightToolPanel panel = new SpotlightToolPanel(ToolPanelCommandsTest.recordingHost(events));

		panel.nameField.setText("A");
		release(panel.nameField, KeyEvent.VK_A, 'A');
		// nameField sends LabelTyped and valueField sends NameTyped. The value is the full text,
		// "Kim" after the 'm'.
		assertSame("LabelTyped", events.get(0).getKey());
		assertEquals("A", events.get(0).getStringValue());

		panel.valueField.setText("Kim");
		release(panel.valueField, KeyEvent.VK_M, 'm');
		assertSame("NameTyped", events.get(1).getKey());
		assertEquals("Kim", events.get(1).getStringValue());

		// Backspace and the left arrow add no text, so the count stays at the two events above.
		release(panel.valueField, KeyEvent.VK_BACK_SPACE, '\b');
		release(panel.valueField, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
		assertEquals(2, events.size());
	}
}
