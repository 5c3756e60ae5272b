package app.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.drill.PerformerVisuals;

import org.junit.jupiter.api.Test;

class VisualPresetTest
{
	private static PerformerVisuals dressed()
	{
		PerformerVisuals v = new PerformerVisuals();
		v.setBodyTypeId(7);
		v.setHatType(3);
		v.setFaceStyle(2);
		v.setFaceAngle(1.5f);
		return v;
	}

	/**
	 * A preset pastes only the aspects its flags enable: the copy keeps the hat, clears the rest,
	 * and the stored visuals stay whole; a performer the preset has no visuals for gets none.
	 */
	@Test
	void presetAppliesOnlyTheAspectsItEnables()
	{
		VisualPreset preset = new VisualPreset(null, "hats.preset", dressed());
		preset.hat = true;

		PerformerVisuals pasted = preset.getVisualCopy(0);
		assertEquals(3, pasted.getHatType());
		assertEquals(0, pasted.getBodyTypeId());
		assertEquals(0, pasted.getFaceStyle());
		// A cleared face angle becomes Float.MAX_VALUE, not 0.
		assertEquals(Float.MAX_VALUE, pasted.getFaceAngle());
		// Taking a copy leaves the stored visuals whole.
		assertEquals(7, preset.getVisual(0).getBodyTypeId());
		// The preset has no visuals for index 1.
		assertNull(preset.getVisualCopy(1));

		// What the preset leaves alone is what a performer keeps of its own visuals.
		PerformerVisuals own = preset.stripEnabled(dressed());
		assertEquals(0, own.getHatType());
		assertEquals(7, own.getBodyTypeId());
		assertEquals(1.5f, own.getFaceAngle());
	}
}
