/*
 * Stand-in for the jazz3d flat-shaded renderer: fills each face with the object's colour.
 */
package com.sygem.jazz3d3;

public class RenderSolid extends Render
{
	public Render cloneRenderer()
	{
		return new RenderSolid();
	}

	protected void draw_face(int iTriangle)
	{
		Shape face = obj.getFace(iTriangle);
		if (face.size() < 3)
		{
			super.draw_face(iTriangle);
			return;
		}
		if (!obj.visible(face))
			return;
		col = (lred << 16) + (lgreen << 8) + lblue;
		Vertex a = obj.getVertex(face.getVertexID(0));
		for (int k = 1; k + 1 < face.size(); k++)
		{
			Vertex b = obj.getVertex(face.getVertexID(k)), c = obj.getVertex(face.getVertexID(k + 1));
			int steps = (int) Math.max(Math.abs(c.screenx - b.screenx), Math.abs(c.screeny - b.screeny)) + 1;
			for (int i = 0; i <= steps; i++)
			{
				float t = (float) i / steps;
				Vertex p = new Vertex();
				p.screenx = b.screenx + (c.screenx - b.screenx) * t;
				p.screeny = b.screeny + (c.screeny - b.screeny) * t;
				p.cz = b.cz + (c.cz - b.cz) * t;
				line(a, p);
			}
		}
	}
}
