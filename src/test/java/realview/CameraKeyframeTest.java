package realview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.jme3.math.Vector3f;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

class CameraKeyframeTest
{
	@Test
	void keyframeIsWrittenAsCam1ChunkAndReadBack() throws Exception
	{
		CameraKeyframe kf = new CameraKeyframe(new Vector3f(1.5f, 0.7f, 70f), new Vector3f(-10f, 0f, 25f));
		kf.duration = 4f;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		kf.write(new DataOutputStream(bytes));

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		byte[] tag = new byte[4];
		in.readFully(tag);
		assertEquals("CAM1", new String(tag, "US-ASCII"));
		// The mark and reset let the test check the length and then leave it in the stream,
		// because the reading constructor starts at the length, just after the tag.
		in.mark(4);
		// 28 bytes fits seven 4-byte floats: two vectors of three, plus the duration.
		assertEquals(28, in.readInt());
		in.reset();
		CameraKeyframe back = new CameraKeyframe(in);
		assertEquals(kf, back);
		assertEquals(4f, back.duration);
	}

	@Test
	void storedPresetMatchesTheSamePoseOnly()
	{
		// The order is position x, y, z, then focus x, y, z, matching the two vectors below.
		float[] preset = { 1.5f, 0.7f, 70f, -10f, 0f, 25f };
		CameraKeyframe current = new CameraKeyframe(new Vector3f(1.5f, 0.7f, 70f), new Vector3f(-10f, 0f, 25f));
		assertEquals(current, new CameraKeyframe(preset));
		// A change of one focus component by 1 is enough to break equality.
		current.focus.x = -9f;
		assertNotEquals(current, new CameraKeyframe(preset));
	}

	@Test
	void cameraMovesLinearlyBetweenKeyframes()
	{
		CameraKeyframe a = new CameraKeyframe(new Vector3f(0, 0, 10), new Vector3f(0, 0, 0));
		CameraKeyframe b = new CameraKeyframe(new Vector3f(2, 1, 30), new Vector3f(10, 0, -20));
		// At 0.5 each component is the midpoint. For example, position z is (10 + 30) / 2 = 20 and
		// focus z is (0 + -20) / 2 = -10.
		CameraKeyframe half = a.interpolate(0.5f, b);
		assertEquals(new Vector3f(1, 0.5f, 20), half.position);
		assertEquals(new Vector3f(5, 0, -10), half.focus);
	}
}
