/*
 * Stand-in for the jazz3d pyramid primitive: a pyramid of unit height with a regular base of the
 * given number of sides, standing on the x/y plane at a position.
 */
package com.sygem.jazz3d3.primitive;

import com.sygem.jazz3d3.Object3d;
import com.sygem.jazz3d3.Triangle;

public class Pyramid3d extends Object3d
{
	public Pyramid3d(int sides, double x, double y, double z)
	{
		super(x, y, z);
		addVertex(0, 0, 0, 1);
		for (int i = 0; i < sides; i++)
		{
			double a = 2 * Math.PI * i / sides;
			addVertex(i + 1, (float) Math.cos(a), (float) Math.sin(a), 0);
		}
		for (int i = 0; i < sides; i++)
		{
			Triangle t = new Triangle(0, i + 1, (i + 1) % sides + 1, 255, 255, 255);
			t.setDoubleSided(true);
			addTriangle(t);
		}
		cleanUp();
	}
}
