/*
 * Stand-in for the jazz3d renderer's base: draws the faces of one object into a shared colour
 * buffer (sbuff) and depth buffer (zbuff) of width x height pixels. The vertices' screen
 * positions must have been projected before draw is called.
 */
package com.sygem.jazz3d3;

public class Render
{
	protected Object3d obj;

	protected int col;

	protected int lred = 255, lgreen = 255, lblue = 255;

	protected Vertex v1, v2;

	protected int width, height;

	protected float[] zbuff;

	protected int[] sbuff;

	protected int ymin, ymax;

	protected double hither = 0.01, yon = 1000;

	protected boolean hidden = false;

	protected boolean fog_on = false;

	protected int fogr, fogg, fogb;

	public Render cloneRenderer()
	{
		return new Render();
	}

	public void draw(Object3d o, int[] colours, float[] depths, int w, int h)
	{
		obj = o;
		sbuff = colours;
		zbuff = depths;
		width = w;
		height = h;
		for (int i = 0; i < o.getNumFaces(); i++)
			draw_face(i);
	}

	/** Draws the edges of a face with the object's colour. */
	protected void draw_face(int iTriangle)
	{
		Shape face = obj.getFace(iTriangle);
		if (!obj.visible(face))
			return;
		col = (lred << 16) + (lgreen << 8) + lblue;
		for (int i = 0; i < face.size(); i++)
			line(obj.getVertex(face.getVertexID(i)), obj.getVertex(face.getVertexID((i + 1) % face.size())));
	}

	protected void plot(int x, int y, float z, int colour)
	{
		if (x < 0 || y < 0 || x >= width || y >= height)
			return;
		int offset = y * width + x;
		if (z < zbuff[offset])
		{
			zbuff[offset] = z;
			sbuff[offset] = 0xFF000000 | colour;
		}
	}

	protected void line(Vertex a, Vertex b)
	{
		int steps = (int) Math.max(Math.abs(b.screenx - a.screenx), Math.abs(b.screeny - a.screeny)) + 1;
		for (int i = 0; i <= steps; i++)
		{
			float t = (float) i / steps;
			plot(Math.round(a.screenx + (b.screenx - a.screenx) * t), Math.round(a.screeny + (b.screeny - a.screeny) * t),
					a.cz + (b.cz - a.cz) * t, col);
		}
	}
}
