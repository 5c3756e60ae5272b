package realview;

import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import lombok.SneakyThrows;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One camera key frame. write emits a "CAM1" tag, a length, then position, focus and duration as
 * big-endian floats.
 */
public class CameraKeyframe
{

	/** Location of the camera */
	public Vector3f position;
	/** The direction to look at */
	public Vector3f focus;
	/** The time span for this key frame */
	public float duration = 0.0f;

	public CameraKeyframe()
	{
	}


	public void reset()
	{
	}


	/**
	 * Expects the stream to be positioned after the "CAM1" tag that write emits; only the length
	 * and the seven floats are read here.
	 */
	@SneakyThrows
	public CameraKeyframe(DataInputStream stream)
	{
		// chunk length, not needed here
		stream.readInt();
		position = new Vector3f(stream.readFloat(),
				stream.readFloat(),
				stream.readFloat());

		focus = new Vector3f(stream.readFloat(),
				stream.readFloat(),
				stream.readFloat());

		duration = stream.readFloat();

	}


	/**
	 * Reads t[0] to t[5]; the array must hold at least six values. duration stays 0.
	 */
	public CameraKeyframe(float[] t)
	{
		position = new Vector3f(t[0], t[01], t[2]);
		focus = new Vector3f(t[3], t[4], t[5]);
	}


	public CameraKeyframe(Vector3f position, Vector3f focus)
	{
		this.position = position.clone();
		this.focus = focus.clone();
	}


	public CameraKeyframe(Vector3f position)
	{
		this.position = position.clone();
		this.focus = new Vector3f(0.0f, 0.0f, 0.0f);
	}


	public void write(DataOutputStream dos)
			throws IOException
	{
		dos.writeBytes("CAM1");
		// 3 floats of position, 3 of focus and 1 of duration, at 4 bytes each, give 28 bytes.
		int chunklen = 3 * 4 + 3 * 4 + 1 * 4;
		dos.writeInt(chunklen);

		// A null vector is written as zeros, so it reads back as the origin rather than null.
		if (this.position == null)
		{
			dos.writeFloat(0.0f);
			dos.writeFloat(0.0f);
			dos.writeFloat(0.0f);
		}
		else
		{
			dos.writeFloat(this.position.x);
			dos.writeFloat(this.position.y);
			dos.writeFloat(this.position.z);
		}

		if (this.focus == null)
		{
			dos.writeFloat(0.0f);
			dos.writeFloat(0.0f);
			dos.writeFloat(0.0f);
		}
		else
		{
			dos.writeFloat(this.focus.x);
			dos.writeFloat(this.focus.y);
			dos.writeFloat(this.focus.z);
		}

		dos.writeFloat(this.duration);
	}


	/**
	 * Linearly interpolate position and focus toward the next key frame.
	 * The duration is not carried over.
	 */
	public CameraKeyframe interpolate(float value, CameraKeyframe nextSpatialTimeData)
	{

		Vector3f pos = FastMath.interpolateLinear(value, this.position, nextSpatialTimeData.position);
		Vector3f foc = FastMath.interpolateLinear(value, this.focus, nextSpatialTimeData.focus);
		return new CameraKeyframe(pos, foc);
	}


	/**
	 * Clones both vectors, so it throws if position or focus is null.
	 */
	public CameraKeyframe copy()
	{
		CameraKeyframe ka = new CameraKeyframe();
		ka.position = this.position.clone();
		ka.focus = this.focus.clone();
		ka.duration = this.duration;
		return ka;
	}


	public String toString()
	{
		return "Position: " + this.position.toString() + " focus " + this.focus.toString() + " Duration " + this.duration;
	}


	public Object clone()
	{
		return this.copy();
	}


	/**
	 * Same camera pose: equal position and focus (the duration is not part of the pose). Lets the
	 * view window find the stored preset that matches the current camera.
	 */
	@Override
	public boolean equals(Object other)
	{
		if (!(other instanceof CameraKeyframe))
			return false;
		CameraKeyframe k = (CameraKeyframe) other;
		return java.util.Objects.equals(position, k.position) && java.util.Objects.equals(focus, k.focus);
	}


	@Override
	public int hashCode()
	{
		return java.util.Objects.hash(position, focus);
	}


}
