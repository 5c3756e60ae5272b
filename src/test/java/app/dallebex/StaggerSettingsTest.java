package app.dallebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.ui.SettingEvent;

/**
 * The stagger panel keeps its options consistent and sends each change to the stagger tool under
 * the key the tool compares by reference.
 */
class StaggerSettingsTest
{
	private final List<SettingEvent> events = new ArrayList<SettingEvent>();
	private StaggerSettings settings;

	@BeforeEach
	void openPanel() throws Exception
	{
		settings = new StaggerSettings(ToolPanelCommandsTest.recordingHost(events));
	}

	private void type(javax.swing.JTextField field, String text)
	{
		field.setText(text);
		// One release of VK_0 is used for every text. The listener reads the field's text, not the
		// key.
		KeyEvent release = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_0, '0');
		for (KeyListener listener : field.getKeyListeners())
			listener.keyReleased(release);
	}

	@Test
	void buttonsReachTheStaggerTool()
	{
		settings.compoundBox.doClick();
		assertSame("compound", events.get(events.size() - 1).getKey());
		settings.leaderPerSegmentBox.doClick();
		assertSame("leaderPerSegment", events.get(events.size() - 1).getKey());
		// the program opens the panel with Dim Others switched off and disabled
		assertFalse(settings.dimOthersBox.isEnabled());
	}

	@Test
	void leaderPerSegmentFixesGroupsOfOne()
	{
		// The group size 4 typed here is overridden below.
		type(settings.groupSizeField, "4");
		assertEquals(4, settings.getGroupSize());
		// Leader per segment forces the group size to 1 and disables its field.
		settings.leaderPerSegmentBox.doClick();
		assertTrue(settings.isLeaderPerSegment());
		assertFalse(settings.groupSizeField.isEnabled());
		assertEquals(1, settings.getGroupSize());
		// Lead by distance switches leader per segment off.
		settings.leadByDistanceBox.doClick();
		assertFalse(settings.isLeaderPerSegment());
	}

	@Test
	void durationAndDropOffExcludeEachOther()
	{
		type(settings.dropOffField, "3");
		assertEquals(3, settings.getDropOff());
		// A duration of 2 forces drop-off to 0. Clearing the duration with 0 brings back the 3
		// typed before.
		type(settings.durationField, "2");
		assertEquals(0, settings.getDropOff());
		assertEquals(2, settings.getDuration());
		type(settings.durationField, "0");
		assertEquals("", settings.durationField.getText());
		assertEquals(3, settings.getDropOff());
		// A group size of 0 is read as 1.
		type(settings.groupSizeField, "0");
		assertEquals(1, settings.getGroupSize());
	}
}
