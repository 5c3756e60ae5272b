/*
 * Stand-in for the jazz3d quad primitive: a unit square in the x/y plane at a position, drawn in
 * outline until it gets another renderer.
 */
package com.sygem.jazz3d3.primitive;

import com.sygem.jazz3d3.Object3d;
import com.sygem.jazz3d3.Triangle;

public class Quad3d extends Object3d
{
	public Quad3d(double x, double y, double z)
	{
		super(x, y, z);
		addVertex(0, -0.5f, -0.5f, 0);
		addVertex(1, 0.5f, -0.5f, 0);
		addVertex(2, 0.5f, 0.5f, 0);
		addVertex(3, -0.5f, 0.5f, 0);
		Triangle a = new Triangle(0, 1, 2, 255, 255, 255);
		Triangle b = new Triangle(0, 2, 3, 255, 255, 255);
		a.setDoubleSided(true);
		b.setDoubleSided(true);
		addTriangle(a);
		addTriangle(b);
		cleanUp();
	}
}
