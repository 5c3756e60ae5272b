package app.camera;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;

class ViewOptionsPanelTest
{
	/** The 3D view always shows a camera: turning the last view off turns the sky view on. */
	@Test
	void lastViewTurnedOffBringsBackTheSkyView()
	{
		ViewOptionsPanel panel = new ViewOptionsPanel();
		// Relies on the component order: sky view first, ground view second.
		JCheckBox sky = (JCheckBox) panel.getComponent(0);
		JCheckBox ground = (JCheckBox) panel.getComponent(1);

		// Turning on the ground view turns the sky view off.
		ground.doClick();
		assertTrue(ground.isSelected());
		assertFalse(sky.isSelected());

		ground.doClick();
		assertFalse(ground.isSelected());
		assertTrue(sky.isSelected());

		// Clicking the only view on would leave none, so the sky view stays selected.
		sky.doClick();
		assertTrue(sky.isSelected());
	}
}
