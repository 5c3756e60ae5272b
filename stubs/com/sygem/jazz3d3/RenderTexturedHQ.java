/*
 * Stand-in for the jazz3d textured renderer: draws the current frame of a film strip of textures
 * over the screen rectangle that the object covers (sprites face the viewer).
 */
package com.sygem.jazz3d3;

import java.util.Vector;

public class RenderTexturedHQ extends Render
{
	private final Vector frames = new Vector();

	private int frame = 0;

	private int mode = 0;

	public Render cloneRenderer()
	{
		RenderTexturedHQ r = new RenderTexturedHQ();
		r.frames.addAll(frames);
		r.frame = frame;
		r.mode = mode;
		return r;
	}

	/** Adds a frame to the film strip. */
	public void setTexture(Texture t)
	{
		frames.add(t);
	}

	/** Selects the frame of the film strip to draw. */
	public void setTexture(int index)
	{
		frame = index;
	}

	public void setDrawingMode(int mode)
	{
		this.mode = mode;
	}

	public void draw(Object3d o, int[] colours, float[] depths, int w, int h)
	{
		obj = o;
		sbuff = colours;
		zbuff = depths;
		width = w;
		height = h;
		if (frames.isEmpty() || o.getNumVertices() == 0)
			return;
		Texture t = (Texture) frames.get(Math.min(Math.max(frame, 0), frames.size() - 1));
		float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y1 = -Float.MAX_VALUE, z = 0;
		for (int i = 0; i < o.getNumVertices(); i++)
		{
			Vertex v = o.getVertex(i);
			if (v.cz <= 0)
				return;
			x0 = Math.min(x0, v.screenx);
			x1 = Math.max(x1, v.screenx);
			y0 = Math.min(y0, v.screeny);
			y1 = Math.max(y1, v.screeny);
			z += v.cz;
		}
		z /= o.getNumVertices();
		int size = t.getSize();
		// Pixels inside the rectangle only: a pixel left of x0 (or above y0) has no texel.
		for (int y = (int) Math.ceil(y0); y <= (int) y1; y++)
		{
			for (int x = (int) Math.ceil(x0); x <= (int) x1; x++)
			{
				int u = (int) ((x - x0) / Math.max(x1 - x0, 1) * (size - 1));
				int v = (int) ((y - y0) / Math.max(y1 - y0, 1) * (size - 1));
				int p = t.getPixel(u, v);
				if ((p >>> 24) > 0)
					plot(x, y, z, p & 0xFFFFFF);
			}
		}
	}
}
