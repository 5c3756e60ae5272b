package app.dallebex;

import static render3d.TestApp.button;
import static render3d.TestApp.field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.ui.SettingEvent;
import app.ui.SettingListener;
import app.ui.ToolHost;
import render3d.TestApp;

/**
 * One control or command of each panel family, pressed as a user does, reaches the tool host
 * under the key its tool compares by reference; the host is the program's own.
 */
class ToolPanelCommandsTest
{
	private final List<SettingEvent> events = new ArrayList<SettingEvent>();
	private final SettingListener listener = new SettingListener() {
		@Override
		public void onChange(SettingEvent e)
		{
			events.add(e);
		}
	};
	private ToolHost host;

	/** The program's tool host, with every setting event it sends from now on added to the list. */
	static ToolHost recordingHost(List<SettingEvent> events) throws Exception
	{
		ToolHost host = TestApp.app().getModel().getToolView();
		host.addListener(new SettingListener() {
			@Override
			public void onChange(SettingEvent e)
			{
				events.add(e);
			}
		});
		return host;
	}

	@BeforeEach
	void openHost() throws Exception
	{
		host = TestApp.app().getModel().getToolView();
		host.addListener(listener);
	}

	@AfterEach
	void closeHost()
	{
		host.removeListener(listener);
	}

	private static void release(JTextField field, int code)
	{
		KeyEvent e = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0L, 0, code, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : field.getKeyListeners())
			l.keyReleased(e);
	}

	private String lastKey()
	{
		return events.get(events.size() - 1).getKey();
	}

	@Test
	void selectionIncludeAndExcludeReachTheProfileTool() throws Exception
	{
		ProfileSelToolPanel panel = new ProfileSelToolPanel(host);
		((AbstractButton) field(panel, "includeButton")).doClick();
		assertSame("Include", lastKey());
		((AbstractButton) field(panel, "excludeButton")).doClick();
		assertSame("Exclude", lastKey());
	}

	@Test
	void paceChoiceSendsThePace() throws Exception
	{
		PaceToolPanel panel = new PaceToolPanel(host);
		((AbstractButton) field(panel, "paceOff")).doClick();
		assertSame("Pace", lastKey());
		assertEquals(panel.getPaceValue(), events.get(events.size() - 1).getIntValue());
	}

	@Test
	void aPressOnTheCompassSendsItsHandlesFacing() throws Exception
	{
		FacingToolPanel panel = new FacingToolPanel(host, 8, 0);
		Component compass = (Component) field(panel, "compass");
		int s = Math.round(55 * (Float) field(panel, "scale")), t = Math.round(31 * (Float) field(panel, "scale"));
		compass.dispatchEvent(new MouseEvent(compass, MouseEvent.MOUSE_PRESSED, 0L, 0, s, t, 1, false, MouseEvent.BUTTON1));
		assertSame("Compass", lastKey());
		assertEquals(Math.PI / 2, panel.getAngle(), 1e-9);
	}

	@Test
	void blockIntervalTogglesRedrawAndCloneCountIsCapped() throws Exception
	{
		BlockToolPanel panel = new BlockToolPanel(host);
		Component rise = (Component) field(panel, "riseField");
		rise.dispatchEvent(new MouseEvent(rise, MouseEvent.MOUSE_PRESSED, 0L, 0, 1, 1, 1, false));
		assertSame("Interval Change", lastKey());
		JTextField count = (JTextField) field(panel, "cloneCountField");
		count.setText("25");
		assertEquals(10, panel.readCloneCount());
		count.setText("x");
		assertEquals(0, panel.readCloneCount());
	}

	@Test
	void aRiseWithOneFractionalDigitKeepsIt() throws Exception
	{
		BlockToolPanel panel = new BlockToolPanel(host);
		panel.setRiseValue(1.5f);
		assertEquals(1.5f, panel.getRiseValue());
	}

	@Test
	void aPressOnTheLabelCompassLeavesNoContourChosen() throws Exception
	{
		LabelToolPanel panel = new LabelToolPanel(host, 8, 0, new java.util.Vector());
		((AbstractButton) field(panel, "contourARadio")).doClick();
		Component compass = (Component) field(panel, "contourPad");
		compass.dispatchEvent(new MouseEvent(compass, MouseEvent.MOUSE_PRESSED, 0L, 0, 10, 10, 1, false, MouseEvent.BUTTON1));
		assertFalse(panel.isContourASelected());
	}

	@Test
	void aRouteAppliedWithA3375SlopeComesBackWithIt() throws Exception
	{
		TraditionalToolPanel panel = new TraditionalToolPanel(host, null);
		javax.swing.JComboBox routes = (javax.swing.JComboBox) field(panel, "routeChooser");
		routes.addItem("A");
		routes.addItem("B");
		routes.setSelectedItem("A");
		((javax.swing.JComboBox) field(panel, "slopeChooser")).setSelectedItem("33.75");
		panel.onApplyRoute(null);
		routes.setSelectedItem("B");
		routes.setSelectedItem("A");
		assertEquals(6, panel.getSlopeIndex());
	}

	@Test
	void rotateRevertReachesTheRotateTool() throws Exception
	{
		RotateToolPanel panel = new RotateToolPanel(host);
		((AbstractButton) field(panel, "resetButton")).doClick();
		assertSame("Revert", lastKey());
	}

	@Test
	void aRotationFarBelowATenthOfADegreeShowsAsNone() throws Exception
	{
		RotateToolPanel panel = new RotateToolPanel(host);
		panel.setAngleRadians(1e-7);
		assertEquals(0f, panel.getAngleDegrees(), 0.01f);
	}

	@Test
	void gateTurnsAndStrideButNotArrowKeys() throws Exception
	{
		GateToolPanel panel = new GateToolPanel(host, null);
		button(panel, "90").doClick();
		assertSame("90", lastKey());
		JTextField stride = (JTextField) field(panel, "valueField");
		int before = events.size();
		release(stride, KeyEvent.VK_LEFT);
		assertEquals(before, events.size());
		release(stride, KeyEvent.VK_5);
		assertSame("Stride", lastKey());
	}

	@Test
	void arrowHeadsReachTheArrowTool() throws Exception
	{
		ArrowToolPanel panel = new ArrowToolPanel(host);
		((AbstractButton) field(panel, "headStartToggle")).doClick();
		assertSame("ArrowHead1", lastKey());
	}

	@Test
	void pasteRangeCancelAndInsertReachTheTool() throws Exception
	{
		PasteRangeToolPanel panel = new PasteRangeToolPanel(host);
		((AbstractButton) field(panel, "cancelButton")).doClick();
		assertSame("Cancel", lastKey());
		((AbstractButton) field(panel, "insertRadio")).doClick();
		assertSame("Insert", lastKey());
		assertTrue(panel.isInsertSelected());
	}

	@Test
	void floorCoverDeleteReachesTheTool() throws Exception
	{
		FloorCoverToolPanel panel = new FloorCoverToolPanel(host);
		((AbstractButton) field(panel, "deleteButton")).doClick();
		assertSame("Delete", lastKey());
	}
}
