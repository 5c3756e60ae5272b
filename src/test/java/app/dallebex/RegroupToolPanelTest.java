package app.dallebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.core.LocalizedStrings;
import app.ui.SettingEvent;

/**
 * The knife and glue tools read their panel through the tool host: every control must send the
 * key the tool compares (by reference) in onSettingChanged.
 */
class RegroupToolPanelTest
{
	private final List<SettingEvent> events = new ArrayList<SettingEvent>();
	private RegroupToolPanel panel;

	@BeforeEach
	void openPanel() throws Exception
	{
		// The panel uses the program's own host. Every event it sends from here on lands in
		// events.
		panel = new RegroupToolPanel(ToolPanelCommandsTest.recordingHost(events));
	}

	private SettingEvent last()
	{
		// The most recent event. This throws if the panel sent nothing.
		return events.get(events.size() - 1);
	}

	@Test
	void buttonsSendTheKnifeGlueCommands()
	{
		panel.knifeAllButton.doClick();
		// assertSame, not assertEquals: the tool compares keys by reference, so an equal but
		// distinct String would not match.
		assertSame("Knife All", last().getKey());
		panel.revertButton.doClick();
		assertSame("Revert", last().getKey());
		panel.undoButton.doClick();
		assertSame("UndoLast", last().getKey());
		panel.clickButton.doClick();
		assertSame("PredictAll", last().getKey());
		panel.secondaryButton.doClick();
		assertSame("2ndryGroup", last().getKey());
		panel.reverseButton.doClick();
		assertSame("ReverseGrouping", last().getKey());
		panel.visualsButton.doClick();
		assertSame("Visuals", last().getKey());
		// This button's command goes out on a mouse press, so a press event is dispatched instead
		// of doClick.
		panel.findNextButton.dispatchEvent(new MouseEvent(panel.findNextButton, MouseEvent.MOUSE_PRESSED,
				0L, 0, 1, 1, 1, false));
		assertSame("Predict", last().getKey());
	}

	@Test
	void splitChoiceCarriesTheTextTheToolMatches()
	{
		panel.splitBox.setSelectedIndex(2);
		assertSame("Split", last().getKey());
		// Index 2 carries the localized text of entry 33, the text the tool matches on.
		assertEquals(LocalizedStrings.getString("dalleBex.KnifeGlueToolPanel.33"), last().getStringValue());
	}

	@Test
	void knifeAndGlueStartInTheirModes()
	{
		// clear leaves the panel out of toggle mode and still sends Mode.
		panel.clear();
		assertFalse(panel.isToggleMode());
		assertSame("Mode", last().getKey());
		panel.knifeRadio.doClick();
		assertSame("Mode", last().getKey());
		assertTrue(panel.isToggleMode());
		// reset keeps toggle mode and leaves no pending changes.
		panel.reset();
		assertTrue(panel.isToggleMode());
		assertFalse(panel.hasChanges());
	}
}
