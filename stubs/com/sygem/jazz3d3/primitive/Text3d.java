/*
 * Stand-in for the jazz3d text primitive: the glyph outlines of a string as line faces, scaled to
 * the given character width and height, lying in the x/y plane at a position.
 */
package com.sygem.jazz3d3.primitive;

import com.sygem.jazz3d3.Object3d;
import com.sygem.jazz3d3.Shape;

import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.PathIterator;

public class Text3d extends Object3d
{
	private int count = 0;

	public Text3d(String text, Font3d font, double width, double height, double depth, double x, double y, double z)
	{
		super(x, y, z);
		GlyphVector gv = font.font.createGlyphVector(new FontRenderContext(null, true, true), text);
		PathIterator it = gv.getOutline().getPathIterator(null, 0.01);
		float[] c = new float[6];
		float sx = 0, sy = 0, lx = 0, ly = 0;
		while (!it.isDone())
		{
			int seg = it.currentSegment(c);
			float px = (float) (c[0] * width), py = (float) (-c[1] * height);
			if (seg == PathIterator.SEG_MOVETO)
			{
				sx = px;
				sy = py;
			}
			else if (seg == PathIterator.SEG_LINETO)
			{
				segment(lx, ly, px, py);
			}
			else if (seg == PathIterator.SEG_CLOSE)
			{
				segment(lx, ly, sx, sy);
				px = sx;
				py = sy;
			}
			lx = px;
			ly = py;
			it.next();
		}
		cleanUp();
	}

	private void segment(float x0, float y0, float x1, float y1)
	{
		addVertex(count, x0, y0, 0);
		addVertex(count + 1, x1, y1, 0);
		addTriangle(new Shape(new int[] { count, count + 1 }, 255, 255, 255));
		count += 2;
	}
}
