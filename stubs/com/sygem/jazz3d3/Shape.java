/*
 * Stand-in for the jazz3d renderer's face: the indices of its vertices and a colour.
 */
package com.sygem.jazz3d3;

public class Shape
{
	protected int[] ids;

	protected int red, green, blue;

	protected boolean doubleSided = false;

	public Shape(int[] ids, int r, int g, int b)
	{
		this.ids = ids;
		red = r;
		green = g;
		blue = b;
	}

	/** Index (0-based position in the face) of a vertex in the object's vertex array. */
	public int getVertexID(int n)
	{
		return ids[n];
	}

	public int size()
	{
		return ids.length;
	}
}
